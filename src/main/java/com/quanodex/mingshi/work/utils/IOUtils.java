/*
 * Reads a whole file into memory and returns it either as a byte array or wrapped in a
 * ByteArrayInputStream. Both methods return null when the path does not exist or an IOException
 * occurs, printing the exception. Both close the file stream in finally, so the returned stream
 * holds no file handle.
 */
package com.quanodex.mingshi.work.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
    /**
     * 根据给定的路径返回文件内容的输入流，如果文件不存在，返回空
     *
     * @param path 文件路径
     * @return 如果文件不存在，则返回空，如果文件存在则返回输入流
     */
    public static InputStream getInputStream(String path) {

        // A null path makes the File constructor throw NullPointerException, which is not caught
        // here.
        File file = new File(path);
        ByteArrayInputStream bais = null;
        if (file.exists()) {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(file));
                ByteArrayOutputStream byteMessage = new ByteArrayOutputStream();
                int len;
                byte[] buffers = new byte[1024];
                // Copies up to 1024 bytes per read into memory until read returns -1, so the whole
                // file is held in memory at once.
                while ((len = bis.read(buffers)) != -1) {
                    byteMessage.write(buffers, 0, len);
                }
                // The stream is created only after the full read, so a read failure yields null
                // rather than a partial stream.
                bais = new ByteArrayInputStream(byteMessage.toByteArray());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        // Null for a missing file or a failed read; an empty file yields an empty stream, not
        // null.
        return bais;
    }

    public static byte[] getByteArray(String path) {
        byte[] buffer = null;
        File file = new File(path);
        if (file.exists()) {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(file));
                ByteArrayOutputStream byteMessage = new ByteArrayOutputStream();
                int len;
                byte[] buffers = new byte[1024];
                while ((len = bis.read(buffers)) != -1) {
                    byteMessage.write(buffers, 0, len);
                }
                // An empty file gives a zero-length array, which callers can tell apart from the
                // null returned for a missing file.
                buffer = byteMessage.toByteArray();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return buffer;
    }

}
