/*
 * Selected mini-class for an order line: read-only fields, equality by class id, and a copy method
 * for editing.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 订单里选的小班：consume 是已消耗的课时，剩余课时 = 产品总课时 - consume。
 * Identity is miniClassId alone, like OrderEntity's id, so an order line matches by product and class.
 */
public class MiniClassEntity implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private String miniClassId;
	private String name;
	private String teacherName;
	private String startDate;
	/**
	 * For example, a product of 40 hours with consume 12.5 leaves 27.5 hours.
	 */
	private double consume;

	public String getMiniClassId() {
		return miniClassId;
	}

	public String getName() {
		return name;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getStartDate() {
		return startDate;
	}

	public double getConsume() {
		return consume;
	}

	/**
	 * Entries with the same miniClassId are equal even when name or consume differ; a null id
	 * equals only another null id.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof MiniClassEntity)) return false;
		MiniClassEntity other = (MiniClassEntity) o;
		return miniClassId == null ? other.miniClassId == null : miniClassId.equals(other.miniClassId);
	}

	@Override
	public int hashCode() {
		return miniClassId == null ? 0 : miniClassId.hashCode();
	}

	/**
	 * Field-by-field copy from Object.clone, which works because the class implements Cloneable.
	 */
	@Override
	public MiniClassEntity clone() throws CloneNotSupportedException {
		return (MiniClassEntity) super.clone();
	}
}
