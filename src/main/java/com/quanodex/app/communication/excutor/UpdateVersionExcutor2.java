package com.quanodex.app.communication.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.entity.UpdateEntity;
import com.quanodex.app.communication.jsonclient.FormServiceClientExecutor;
import com.quanodex.app.communication.param.UpdateVersionParams2;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * 获取版本信息
 */
public class UpdateVersionExcutor2 extends FormServiceClientExecutor<UpdateVersionParams2, UpdateEntity> {

    /**
     * An absolute address passed to super as is. Unlike the other executors, no base URL is
     * prefixed.
     */
    private static final String endpoint = "https://www.pgyer.com/apiv1/app/viewGroup";
    /**
     * Instance field, so each executor creates its own token.
     */
    private TypeToken<UpdateEntity> typeToken = new TypeToken<UpdateEntity>(){};

    @Override
    protected Type getResultType() {
        return typeToken.getType();
    }

    public UpdateVersionExcutor2(UpdateVersionParams2 params) {
        super(endpoint, params);
    }

    @Override
    protected Header[] headers() {
        return null;
    }

    @Override
    protected void header(Header[] loginResultHeaders) {
    }
}
