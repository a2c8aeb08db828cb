package com.quanodex.app.communication;

public final class R {
    public static final class string {
    	public static final int at_err_connection_server = 0x7f09009b;
        public static final int at_err_as_protocol_illegal404 = 0x7f090099;
        public static final int at_err_as_protocol_illegal401 = 0x7f090098;
        public static final int at_err_as_protocol_illegal400 = 0x7f090097;
        public static final int at_err_as_protocol_illegalentity = 0x7f09009a;
        public static final int at_btn_cancel = 0x7f090095;
        public static final int at_err_network_abnormal = 0x7f09009c;
        public static final int at_err_as_internal = 0x7f090096;
        public static final int ___app_name = 0x7f09003d;
    };
    public static final class id{
    	public static final int o_gifview = 0x7f1000f1;
    };
    public static final class style {
        public static final int at_dialog = 0x7f0c01c6;
    };
    public static final class layout{
    	public static final int asynctask_gifview=0x7f04002a;
    }
    public static final class drawable{
    	public static final int loading01=0x7f0205c9;
    }
}
