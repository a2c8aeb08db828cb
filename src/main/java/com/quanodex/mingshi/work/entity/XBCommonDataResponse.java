package com.quanodex.mingshi.work.entity;

import java.util.List;

/**
 * 带列表的通用返回：resultCode/resultMessage 之外，列表按接口放在 data、datas 或 rows 里
 * (getUserSimpleInfoByContact 和保存评价用 data，评价列表用 datas，审批列表和跟进类型用 rows)。
 * Gson leaves the keys an endpoint does not send null.
 */
public class XBCommonDataResponse<T> extends EduCommResponse {

	private List<T> data;
	private List<T> datas;
	private List<T> rows;

	public List<T> getData() {
		return data;
	}

	public List<T> getDatas() {
		return datas;
	}

	public List<T> getRows() {
		return rows;
	}
}
