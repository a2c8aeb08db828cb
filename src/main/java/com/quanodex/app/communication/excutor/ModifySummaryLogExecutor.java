/*
 * Posts a ModifySummaryLogParam as a form to modifySummaryLog.do and reads the reply as
 * EduCommResponse. The class adds no headers and ignores any that are passed back.
 */
package com.quanodex.app.communication.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.FormServiceClientExecutor;
import com.quanodex.app.communication.param.ModifySummaryLogParam;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class ModifySummaryLogExecutor extends
		FormServiceClientExecutor<ModifySummaryLogParam, EduCommResponse> {

	private static final String endpoint = "modifySummaryLog.do";

	public static final TypeToken<EduCommResponse> EduCommResponseType = new TypeToken<EduCommResponse>() {
	};

	@Override
	protected Type getResultType() {
		return EduCommResponseType.getType();
	}

	/**
	 * discoverUrl is prefixed by plain concatenation, so it must end with the path separator that
	 * precedes modifySummaryLog.do.
	 */
	public ModifySummaryLogExecutor(String discoverUrl,
			ModifySummaryLogParam eduRequestParam) {
		super(discoverUrl + endpoint, eduRequestParam);
	}

	@Override
	protected Header[] headers() {
		return null;
	}

	@Override
	protected void header(Header[] loginResultHeaders) {

	}

}
