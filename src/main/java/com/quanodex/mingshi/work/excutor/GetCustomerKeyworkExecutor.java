/*
 * Configures a GET executor for the customer keyword endpoint, whose reply is typed as an array of
 * strings.
 */
package com.quanodex.mingshi.work.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.jsonclient.EduGetServiceClientExecutor;
import com.quanodex.mingshi.work.network.ManagerApi;

import java.lang.reflect.Type;

/**
 * 获取客户关键词的executor
 */
public class GetCustomerKeyworkExecutor extends EduGetServiceClientExecutor<String[]> {
    private static final String endpoint = "getCustomerKeywork.do";
    private static final TypeToken<String[]> type = new TypeToken<String[]>() {};
    public GetCustomerKeyworkExecutor() {
        // The URL is the ManagerApi base text with the endpoint name appended directly, so any
        // separator has to be at the end of the base already.
        super(new StringBuffer(ManagerApi.getEndpoint()).append(endpoint).toString());
    }

    @Override
    protected Type getResultType() {
        return type.getType();
    }
}
