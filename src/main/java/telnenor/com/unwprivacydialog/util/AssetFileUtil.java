/*
 * Reads a whole asset into memory through a 4 KB buffer and decodes it as UTF-8.
 */
package telnenor.com.unwprivacydialog.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetFileUtil {

    /** The asset's text as UTF-8, or "" when it cannot be read. */
    public static String getAssertsFileData(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Only the count that was read is written, so a short final read adds no stale
                // bytes from the buffer.
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            // A missing asset, a read error or a null context all give "" instead of an exception.
            return "";
        } finally {
            // The stream is closed on every path, and an error while closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
