/*
 * Holds a shared Gson TypeToken, created once, for deserialising JSON into EduCommResponse
 * objects.
 */
package com.quanodex.mingshi.work.utils;

import com.google.gson.reflect.TypeToken;
import com.quanodex.mingshi.work.entity.EduCommResponse;

public class TypeTokenUtils {

    public static final TypeToken<EduCommResponse> EduCommResponseType = new TypeToken<EduCommResponse>() {
    };

}
