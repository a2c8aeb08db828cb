/*
 * Binds saveNewCustomer.do to the form-posting client base, sending an AddCustomerParam and
 * reading the reply as EduCommResponse.
 */
package com.quanodex.app.communication.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.FormServiceClientExecutor;
import com.quanodex.app.communication.param.AddCustomerParam;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class AddUpdateCustomerExecutor extends
		FormServiceClientExecutor<AddCustomerParam, EduCommResponse> {

	/**
	 * Static but not final, so reassigning it at runtime changes the path for every later
	 * instance.
	 */
	private static String endpoint = "saveNewCustomer.do";

	private static final TypeToken<EduCommResponse> type = new TypeToken<EduCommResponse>() {
	};

	@Override
	protected Type getResultType() {
		return type.getType();
	}

	/**
	 * The base URL and endpoint are concatenated directly, so the base needs a trailing slash.
	 */
	public AddUpdateCustomerExecutor(String discoverUrl, AddCustomerParam eduRequestParam) {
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
