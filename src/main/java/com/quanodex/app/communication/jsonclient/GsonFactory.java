/*
 * Keeps one shared GsonBuilder, preset with a Date adapter, which create turns into Gson
 * instances; adapters registered later apply only to Gson created afterwards.
 */
package com.quanodex.app.communication.jsonclient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Date;

public enum GsonFactory {
    SingleTon;
    private GsonBuilder builder = new GsonBuilder().registerTypeAdapter(Date.class, new GsonDateAdapter());

    public Gson create() {
        return builder.create();
    }

    public void registerTypeAdapter(Type type, Object typeAdapter) {
        builder.registerTypeAdapter(type, typeAdapter);
    }

}
