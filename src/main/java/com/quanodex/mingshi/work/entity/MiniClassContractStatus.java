package com.quanodex.mingshi.work.entity;

/**
 * 小班课学生合同产品状态。value is the server's contractProductStatus; name is the label.
 */
public enum MiniClassContractStatus {
	NORMAL("NORMAL", "正常"),
	STARTED("STARTED", "已开课"),
	FROZEN("FROZEN", "冻结"),
	REFUNDED("REFUNDED", "已退费"),
	ENDED("ENDED", "已结课"),
	CLOSE_PRODUCT("CLOSE_PRODUCT", "已关闭");

	public String value;
	public String name;

	MiniClassContractStatus(String value, String name) {
		this.value = value;
		this.name = name;
	}
}
