/*
 * Declares a single close operation that may throw an IOException.
 */
package com.quanodex.app.communication.jsonclient;

import java.io.IOException;

public interface ICloseable {
    void close() throws IOException;
}
