/* Stand-in for the old image binding library's ImageBinder (outside SDK): loads a URL into an
   ImageView in the background with plain Android code. */
package android.taobao.imagebinder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads each URL on a two-thread pool and sets the bitmap on the main thread only if the
 * view's tag still holds that URL; after destroy, setImageDrawable returns false.
 */
public class ImageBinder {

    private ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public boolean setImageDrawable(final String url, final ImageView imageView) {
        if (url == null || imageView == null || executor == null) {
            return false;
        }
        imageView.setTag(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
        return true;
    }

    private static Bitmap load(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** 不再加载，释放线程 */
    public void destroy() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}
