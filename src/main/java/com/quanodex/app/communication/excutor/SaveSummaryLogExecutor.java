/*
 * Posts an AddWorkDiaryParam as a form to saveSummaryLog.do and reads the reply as
 * EduCommResponse. ModifySummaryLogExecutor does the same for modifySummaryLog.do.
 */
package com.quanodex.app.communication.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.FormServiceClientExecutor;
import com.quanodex.app.communication.param.AddWorkDiaryParam;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class SaveSummaryLogExecutor extends
		FormServiceClientExecutor<AddWorkDiaryParam, EduCommResponse> {

	private static final String endpoint = "saveSummaryLog.do";

	public static final TypeToken<EduCommResponse> EduCommResponseType = new TypeToken<EduCommResponse>() {
	};

	@Override
	protected Type getResultType() {
		return EduCommResponseType.getType();
	}

	/**
	 * @param disUrl
	 *            接口根路径
	 * @param eduRequestParam
	 */
	public SaveSummaryLogExecutor(String disUrl, AddWorkDiaryParam eduRequestParam) {
		// No separator is added between disUrl and the endpoint, so the root path must end with
		// one.
		super(disUrl + endpoint, eduRequestParam);
	}

	@Override
	protected Header[] headers() {
		return null;
	}

	/**
	 * Passed-in headers are discarded.
	 */
	@Override
	protected void header(Header[] loginResultHeaders) {

	}

}
