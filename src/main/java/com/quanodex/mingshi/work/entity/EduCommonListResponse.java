package com.quanodex.mingshi.work.entity;

import java.util.ArrayList;

/**
 * A reply whose payload is a plain list. The back-end sends it as a bare JSON array, which Gson
 * reads straight into this list; a failed call never gets here, because the back-end answers
 * failures with an HTTP error status (500 with {"resultCode", "resultMessage"}) that the observers
 * handle in onError. So a list that arrived is a successful reply and carries no message.
 */
public class EduCommonListResponse<T> extends ArrayList<T> {

    /** Always true: only successful replies are read into a list (see the class comment). */
    public boolean isSuccess() {
        return true;
    }

    /** Always null: a bare list carries no server message. */
    public String getResultMessage() {
        return null;
    }
}
