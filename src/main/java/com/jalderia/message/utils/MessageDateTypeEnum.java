/*
 * Enumerates the two message content kinds, image and text, each returning its own constant name
 * as its IValue string.
 */
package com.jalderia.message.utils;

import com.quanodex.mingshi.work.inter.IValue;

public enum MessageDateTypeEnum implements IValue{
     IMAGE("IMAGE"),
     TEXT("TEXT");

    private String value;

    private MessageDateTypeEnum(String value) {
        this.value = value;
    }

    @Override
    public String value() {
        return this.value;
    }
}
