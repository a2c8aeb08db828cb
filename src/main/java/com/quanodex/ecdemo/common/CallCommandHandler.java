/*
 * Declares access to a Handler, posting of Runnable commands, and a destroy call.
 */
package com.quanodex.ecdemo.common;

import android.os.Handler;

public interface CallCommandHandler {

    public Handler getCommandHandler();

    public void postCommand(Runnable command);

    public void destroy();
}
