/*
 * Computes a 16-bit ones'-complement checksum: big-endian byte pairs summed with end-around carry,
 * then inverted.
 */
package com.quanodex.app.communication.packet;

public class ChecksumHelper {
    /**
     * 计算校验和
     */
    public static long calculateChecksum(byte buf[]) {
        int length = buf.length;
        int i = 0;

        long sum = 0;
        long data;

        while (length > 1) {
            data = (buf[i] << 8 & 0xFF00) | (buf[i + 1] & 0xFF);
            sum += data;
            // End-around carry: 0xFFFF + 0x0002 = 0x10001 folds to 0x0001 + 1 = 0x0002.
            if ((sum & 0xFFFF0000) > 0) {
                sum = sum & 0xFFFF;
                sum += 1;
            }

            i += 2;
            length -= 2;
        }

        // An odd final byte counts as a high half with a zero low byte.
        if (length > 0) {
            sum += (buf[i] << 8 & 0xFF00);
            if ((sum & 0xFFFF0000) > 0) {
                sum = sum & 0xFFFF;
                sum += 1;
            }
        }

        return ~(sum & 0xFFFF) & 0xFFFF;
    }
}
