package telnenor.com.unwbase.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Saves pictures to the device gallery.
 */
public class MediaStoreUtil {

    /**
     * Inserts the bitmap into the gallery and gives the content URL of the new image, or an
     * empty string when the insert failed.
     */
    public static String insertImage(Context context, Bitmap bitmap, String title, String description) {
        try {
            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, description);
            return url == null ? "" : url;
        } catch (Throwable e) {
            UNWLog.error("MediaStoreUtil", "insertImage failed: " + e.getMessage());
            return "";
        }
    }
}
