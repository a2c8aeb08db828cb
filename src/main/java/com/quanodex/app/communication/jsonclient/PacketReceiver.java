package com.quanodex.app.communication.jsonclient;

import com.quanodex.app.communication.packet.ChecksumHelper;
import com.quanodex.app.communication.packet.PacketConstants;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

/**
 * Reads a stream of packets from a response body and hands each one to the listener as it arrives.
 * A packet is framed as
 * <pre>
 * SOH | type (1 byte, the PacketType ordinal) | length (4 bytes, big-endian) | STX | payload | ETX
 *     | checksum (2 bytes, big-endian, ChecksumHelper over the payload)
 * </pre>
 * The stream ends cleanly between packets; anything else (a bad marker, an unknown type, a short
 * payload or a wrong checksum) is an IOException.
 */
public class PacketReceiver {

    /** What a packet-streaming call reports. */
    public interface IStateListener {
        /** Before the request is sent; closing the handle cancels the call. */
        void onStart(ICloseable request);

        /** One packet's payload (a STRING or JSON payload is UTF-8 text). */
        void onPacket(PacketType type, byte[] data);

        /** After the call, whether it succeeded or not. */
        void onEnd();
    }

    private final HttpEntity entity;
    private final IStateListener listener;

    public PacketReceiver(HttpEntity entity, IStateListener listener) {
        this.entity = entity;
        this.listener = listener;
    }

    /** Reads packets until the body ends, then closes it. */
    public void start() throws IOException {
        InputStream content = entity.getContent();
        DataInputStream in = new DataInputStream(content);
        try {
            while (true) {
                int soh = in.read();
                if (soh == -1) {
                    return;
                }
                if (soh != PacketConstants.SOH) {
                    throw new IOException("packet does not start with SOH");
                }
                PacketType[] types = PacketType.values();
                int type = in.readUnsignedByte();
                if (type >= types.length) {
                    throw new IOException("unknown packet type " + type);
                }
                int length = in.readInt();
                if (length < 0) {
                    throw new IOException("negative packet length");
                }
                if (in.readByte() != PacketConstants.STX) {
                    throw new IOException("packet payload does not start with STX");
                }
                byte[] payload = new byte[length];
                in.readFully(payload);
                if (in.readByte() != PacketConstants.ETX) {
                    throw new IOException("packet payload does not end with ETX");
                }
                int checksum = in.readUnsignedShort();
                if (checksum != ChecksumHelper.calculateChecksum(payload)) {
                    throw new IOException("packet checksum mismatch");
                }
                listener.onPacket(types[type], payload);
            }
        } catch (EOFException e) {
            throw new IOException("stream ended inside a packet", e);
        } finally {
            in.close();
        }
    }
}
