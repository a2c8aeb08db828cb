/*
 * Lists image formats an upload may declare: JPG, BMP and PNG.
 */
package com.quanodex.app.communication.packet;

public enum PacketUploadFileType {
    JPG,
    BMP,
    PNG
}
