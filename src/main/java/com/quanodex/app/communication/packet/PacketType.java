/*
 * Lists packet kinds: cancel, JSON and binary.
 */
package com.quanodex.app.communication.packet;

public enum PacketType {
    CANCEL,
    JSON,
    BINARY
}
