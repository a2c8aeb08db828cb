/*
 * Posts any UpdateCustomerParam subtype as a form to editCustomer.do, and the type parameter C
 * lets callers pass a specific param subclass. The result type is Void, whose only possible value
 * is null.
 */
package com.quanodex.app.communication.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.FormServiceClientExecutor;
import com.quanodex.app.communication.param.UpdateCustomerParam;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class UpdateCustomerExecutor<C extends UpdateCustomerParam> extends
		FormServiceClientExecutor<C, Void> {

	/**
	 * Static and not final, so reassigning it changes the path for all later instances.
	 */
	private static String endpoint = "editCustomer.do";

	private static final TypeToken<Void> type = new TypeToken<Void>() {
	};

	@Override
	protected Type getResultType() {
		return type.getType();
	}

	public UpdateCustomerExecutor(String discoverUrl, C eduRequestParam) {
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
