/*
 * Holds a page of contract rows on top of the shared response fields and hands the same rows to
 * generic list code through getList.
 */
package com.quanodex.mingshi.work.entity;

import com.quanodex.mingshi.work.inter.IListEntity;

import java.util.List;

public class ContractListEntity extends EduCommResponse implements IListEntity<List<ContractListItemEntity>> {

	private List<ContractListItemEntity> rows;

	public List<ContractListItemEntity> getRows() {
		return rows;
	}

	public void setRows(List<ContractListItemEntity> rows) {
		this.rows = rows;
	}

	@Override
	public List<ContractListItemEntity> getList() {
		// Returns the same list object as getRows, not a copy.
		return rows;
	}

}
