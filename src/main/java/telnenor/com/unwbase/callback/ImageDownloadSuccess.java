package telnenor.com.unwbase.callback;

import java.util.Map;

/**
 * Told on the main thread that an image was loaded: the map holds the "url", the "bitmap" and the
 * "drawable" (a BitmapDrawable) of the image.
 */
public interface ImageDownloadSuccess {
    void callback(Map<String, Object> image);
}
