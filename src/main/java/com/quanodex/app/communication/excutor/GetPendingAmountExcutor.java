/*
 * Queries calculatePromotion.do through the GET-style client base with a GetPendingAmountParam.
 * The reply is read as PendingAmountEntity, holding the promotion, payable and original totals,
 * rather than as EduCommResponse.
 */
package com.quanodex.app.communication.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.entity.PendingAmountEntity;
import com.quanodex.app.communication.jsonclient.GetServiceClientExecutor;
import com.quanodex.app.communication.param.GetPendingAmountParam;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class GetPendingAmountExcutor extends GetServiceClientExecutor<GetPendingAmountParam,PendingAmountEntity> {

    private static final String endpoint = "calculatePromotion.do";

    /**
     * Despite its name, this token captures PendingAmountEntity.
     */
    public static final TypeToken<PendingAmountEntity> EduCommResponseType = new TypeToken<PendingAmountEntity>() {};

    @Override
    protected Type getResultType() {
        return EduCommResponseType.getType();
    }

    public GetPendingAmountExcutor(String discoverUrl , GetPendingAmountParam param) {
        super(discoverUrl+endpoint,param);
    }

    @Override
    protected Header[] headers() {
        return new Header[0];
    }

    @Override
    protected void header(Header[] header) {

    }
}
