/*
 * Sends its request param to updateChannelInfoForMobileUser.do through the GET-style client base
 * and reads the reply as EduCommResponse.
 */
package com.quanodex.app.communication.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;
import com.quanodex.app.communication.param.BindBaiduPushParam;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class UpdateChannelInfoForMobileUserExecutor
		extends
		GetServiceClientExecutor<BindBaiduPushParam, EduCommResponse> {

	private static final String endpoint = "updateChannelInfoForMobileUser.do";

	public static final TypeToken<EduCommResponse> EduCommResponseType = new TypeToken<EduCommResponse>() {
	};

	@Override
	protected Type getResultType() {
		return EduCommResponseType.getType();
	}

	public UpdateChannelInfoForMobileUserExecutor(String discoverUrl,
			BindBaiduPushParam eduRequestParam) {
		// discoverUrl is joined to the endpoint by concatenation alone, so it must end with a
		// slash.
		super(discoverUrl + endpoint, eduRequestParam);
	}

	@Override
	protected Header[] headers() {
		return null;
	}

	/**
	 * Incoming headers are ignored.
	 */
	@Override
	protected void header(Header[] loginResultHeaders) {

	}
	
}
