/*
 * Read-only holder for a single count of applications awaiting approval.
 */
package com.quanodex.mingshi.work.entity;

import java.io.Serializable;

/**
 * 待审批的申请数。
 */
public class WaitingApproveCount implements Serializable {
	private static final long serialVersionUID = 1L;

	private int count;

	public int getCount() {
		return count;
	}
}
