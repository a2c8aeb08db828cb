/*
 * IOException subtype that carries only a message, so Base64 data errors pass through existing
 * IOException handling.
 */
package com.quanodex.app.communication.base64;

import java.io.IOException;

/**
 * 定义了Base64异常处理类
 */
public class Base64DataException extends IOException
{
    private static final long serialVersionUID = -4536059049301767112L;

    public Base64DataException(String msg)
    {
        super(msg);
    }
}
