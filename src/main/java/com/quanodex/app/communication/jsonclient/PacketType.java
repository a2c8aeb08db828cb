/*
 * Lists three payload kinds: string, JSON and binary.
 */
package com.quanodex.app.communication.jsonclient;

public enum  PacketType {
    STRING,
    JSON,
    BINARY
}
