/*
 * Subclasses RequestParamsUtils only to change how a Date becomes a string, delegating the
 * conversion to DateUtils.convertYYMMDD.
 */
package com.quanodex.app.communication.utils;

import com.quanodex.app.communication.http.RequestParamsUtils;
import com.quanodex.app.communication.jsonclient.DateUtils;

import java.util.Date;

public class TmriRequestParamUtils extends RequestParamsUtils {
    @Override
    protected String convertDateToString(Date invoke) {
        return DateUtils.convertYYMMDD(invoke);
    }
}
