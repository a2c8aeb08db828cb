package com.zalvetra.gifview;

/** Automatically generated file. DO NOT MODIFY
 * 
 */
public final class R {
    public static final class drawable {
        public static final int loading01=0x7f0205c9;
    }
    public static final class id {
        public static final int o_gifview=0x7f1000f1;
    }
    public static final class layout {
        public static final int asynctask_gifview=0x7f04002a;
    }
    public static final class style {
        public static final int at_dialog=0x7f0c01c6;
    }
}
