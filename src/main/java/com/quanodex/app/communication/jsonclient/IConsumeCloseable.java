/*
 * Declares consume and close operations, each able to throw IOException.
 */
package com.quanodex.app.communication.jsonclient;

import java.io.IOException;

public interface IConsumeCloseable {
    void consume() throws IOException;
    void close() throws IOException;
}
