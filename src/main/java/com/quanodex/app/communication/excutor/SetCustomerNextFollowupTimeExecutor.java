/*
 * Sends a SetCustomerNextFollowupTimeParam through the GET-style client base to
 * setCustomerNextFollowupTime.do and reads EduCommResponse. SaveCustomerFollowExcutor and
 * SaveCustomerFollowExcutorNew target the same path with other request forms.
 */
package com.quanodex.app.communication.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;
import com.quanodex.app.communication.param.SetCustomerNextFollowupTimeParam;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class SetCustomerNextFollowupTimeExecutor
		extends
		GetServiceClientExecutor<SetCustomerNextFollowupTimeParam, EduCommResponse> {

	private static final String endpoint = "setCustomerNextFollowupTime.do";

	public static final TypeToken<EduCommResponse> EduCommResponseType = new TypeToken<EduCommResponse>() {
	};

	@Override
	protected Type getResultType() {
		return EduCommResponseType.getType();
	}

	/**
	 * @param discoverUrl
	 *            接口根路径
	 * @param eduRequestParam
	 */
	public SetCustomerNextFollowupTimeExecutor(String discoverUrl,
			SetCustomerNextFollowupTimeParam eduRequestParam) {
		// The endpoint is appended to discoverUrl unchanged, so the root must end with a slash.
		super(discoverUrl + endpoint, eduRequestParam);
	}

	@Override
	protected Header[] headers() {
		return null;
	}

	/**
	 * Headers given here by the base class are thrown away.
	 */
	@Override
	protected void header(Header[] loginResultHeaders) {

	}

}
