/*
 * Fetches version information by form post to an absolute address built from Constants.getServer()
 * and reads the reply as UpdateEntity. Unlike the other executors, it takes no base URL.
 */
package com.quanodex.app.communication.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.entity.UpdateEntity;
import com.quanodex.app.communication.jsonclient.FormServiceClientExecutor;
import com.quanodex.app.communication.param.UpdateVersionParams2;
import com.quanodex.mingshi.work.config.Constants;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * 获取版本信息
 */
public class UpdateVersionExcutor2 extends FormServiceClientExecutor<UpdateVersionParams2, UpdateEntity> {

    /**
     * An absolute address passed to super as is: the distribution service's, not the back-end's.
     */
    private static final String endpoint = Constants.getServer() + "apiv1/app/viewGroup";
    /**
     * An instance field, so each executor builds its own token. The static endpoint above, by
     * contrast, calls Constants.getServer() only once, at class initialisation, so a different
     * result from that call later on is not picked up.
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
