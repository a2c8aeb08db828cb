/* Stand-in for the Yuntongxun IM SDK's obfuscated record-timer callback (com.yuntongxun.ecsdk.core.b.a.c):
 * on each tick asks AudioRecordManager to pass the current amplitude on. Called members only. */
package com.yuntongxun.ecsdk.core.b.a;

import com.yuntongxun.ecsdk.core.h.i;

final class c implements i.a {

    private final AudioRecordManager manager;

    c(AudioRecordManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean a() {
        return manager.updateAmplitude();
    }
}
