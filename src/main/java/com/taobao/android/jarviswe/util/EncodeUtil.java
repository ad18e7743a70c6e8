/*
 * Returns configuration text as JSON. Text that starts with a brace or bracket after trimming is
 * passed through unchanged. Anything else is Base64-decoded and gunzipped as UTF-8, and any
 * failure yields "{}".
 */
package com.taobao.android.jarviswe.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

/**
 * 远程配置的压缩形式: Base64 编码的 gzip. 已是 JSON 文本的配置原样给出.
 */
public class EncodeUtil {

    /**
     * 解出的 JSON 文本; 解不出时为 "{}".
     */
    public static String decodeOrangeCompressConfigToJSON(String config) {
        if (config == null) {
            return "{}";
        }
        String trimmed = config.trim();
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
            return trimmed;
        }
        try {
            byte[] compressed = Base64.decode(trimmed, Base64.DEFAULT);
            // Bad Base64 or non-gzip data throws here or just above and lands in the catch, which
            // returns "{}". The stream is closed by try-with-resources.
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(compressed))) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            return "{}";
        }
    }
}
