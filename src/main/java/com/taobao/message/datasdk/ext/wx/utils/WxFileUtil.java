package com.taobao.message.datasdk.ext.wx.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * File helpers of the wx module.
 */
public class WxFileUtil {

    /**
     * The CRC32 of the file's bytes as a decimal string, or null when it cannot be read.
     */
    public static String getCRC32(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        CRC32 crc32 = new CRC32();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                crc32.update(buffer, 0, read);
            }
            return String.valueOf(crc32.getValue());
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
