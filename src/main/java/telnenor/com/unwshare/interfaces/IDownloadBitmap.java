/*
 * Loads an image from a URL at a requested size and reports the resulting bitmap, or a failure,
 * through the nested listener.
 */
package telnenor.com.unwshare.interfaces;

import android.content.Context;
import android.graphics.Bitmap;

public interface IDownloadBitmap {


    /**
     * asy load image
     */
    void downloadImage(Context context, String url, int width, int height, DownloadListener listener);

    void saveImage();
    interface DownloadListener {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }
}
