/* Stand-in for the ultron view framework's file helper (outside SDK): an asset's text in UTF-8. */
package com.alibaba.android.ultron.vfw.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class FileUtil {

    /** The asset's text, or null when it cannot be read. */
    public static String getAssetsFileStr(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
