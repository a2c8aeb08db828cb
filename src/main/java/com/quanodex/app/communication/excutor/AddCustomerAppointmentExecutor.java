/*
 * Binds addCustomerAppointment.do to the GET-style client base, pairing an
 * AddCustomerAppointmentParam request with an EduCommResponse result type.
 */
package com.quanodex.app.communication.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;
import com.quanodex.app.communication.param.AddCustomerAppointmentParam;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class AddCustomerAppointmentExecutor extends
		GetServiceClientExecutor<AddCustomerAppointmentParam, EduCommResponse> {

	private static final String endpoint = "addCustomerAppointment.do";

	public static final TypeToken<EduCommResponse> EduCommResponseType = new TypeToken<EduCommResponse>() {
	};

	@Override
	protected Type getResultType() {
		return EduCommResponseType.getType();
	}

	/**
	 * The endpoint is joined by plain concatenation with no separator inserted, so disUrl must
	 * already end with a slash.
	 */
	public AddCustomerAppointmentExecutor(String disUrl,
			AddCustomerAppointmentParam eduRequestParam) {
		super(disUrl + endpoint, eduRequestParam);
	}

	@Override
	protected Header[] headers() {
		return null;
	}

	/**
	 * Headers the base class passes in are discarded.
	 */
	@Override
	protected void header(Header[] header) {

	}

}
