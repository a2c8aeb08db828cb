package com.quanodex.mingshi.work.entity;

/**
 * Base of the request parameter beans: carries the signed-in user's token. The request helpers
 * (RequestParamsUtils) send every field of a param bean, this token included, as a request
 * parameter named after the field.
 */
public class EduCommRequest {

    private String token;

    public EduCommRequest() {
    }

    public EduCommRequest(String token) {
        this.token = token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
