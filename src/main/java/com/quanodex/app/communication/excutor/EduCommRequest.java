package com.quanodex.app.communication.excutor;

/**
 * The same request base as {@link com.quanodex.mingshi.work.entity.EduCommRequest} (the token
 * carrier), under the name the communication package's param beans import.
 */
public class EduCommRequest extends com.quanodex.mingshi.work.entity.EduCommRequest {

    public EduCommRequest() {
        super();
    }

    public EduCommRequest(String token) {
        super(token);
    }
}
