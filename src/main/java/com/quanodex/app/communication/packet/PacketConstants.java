/*
 * Gathers protocol constants: control bytes 0x01 to 0x03, a fixed four-byte context marker,
 * version 1.0, a magic number and the no-encryption encoding type. The private constructor stops
 * instantiation.
 */
package com.quanodex.app.communication.packet;

public class PacketConstants {
    public static final byte SOH = 0x01;
    public static final byte STX = 0x02;
    public static final byte ETX = 0x03;
    public static final byte[] CTX = {0x0f, 0x0, 0x0f, 0x0};
    public static final byte VER_MAJOR = 0x1;
    public static final byte VER_MINOR = 0x0;
    public static final int MAGICNUMBER = 0x1234;

    /**
     * 加密类型
     */
    public static final byte ENCODETYPE_NONE = 0x0;

    private PacketConstants() {
    }
}
