/*
 * Shows remote images in ImageView widgets and keeps decoded bitmaps in a cache keyed by
 * normalised url. setImageUrl parses the url, adds an https scheme when none is given, and then
 * either sets a cached bitmap at once or starts a DownloadImageTask. That task fetches and decodes
 * the image in doInBackground, then in onPostExecute sets it on the view and stores it in the map
 * it was given, which is this loader's cache. As in other classes here, each method defers to
 * ipc$dispatch when $ipChange holds an IpChange.
 */
package com.taobao.pha.core.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.IImageLoader;
import com.taobao.pha.core.utils.LogUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class DefaultImageLoader implements IImageLoader {
  public static transient volatile IpChange $ipChange;

  private final static String TAG = "DefaultImageLoader";

  /**
   * Keys are held weakly, so an entry can disappear once nothing else references its url string;
   * download tasks receive this map and write their results into it.
   */
  private final WeakHashMap<String, Bitmap> mBitmapCache = new WeakHashMap<>();

  @Override
  public void setImageUrl(final ImageView imageView, String url, ImageQuality quality,
                          ImageStrategy strategy) {
    IpChange ipChange$ = $ipChange;
    if (ipChange$ instanceof IpChange) {
      ipChange$.ipc$dispatch("setImageUrl.(Landroid/widget/ImageView;Ljava/lang/String;Lcom/taobao/pha/core/IImageLoader$ImageQuality;Lcom/taobao/pha/core/IImageLoader$ImageStrategy;)V", new Object[]{this, imageView, url, quality, strategy});
      return;
    }
    // A null view or url is ignored without any callback, as is a url that normalizeUri cannot
    // parse.
    if (null == imageView || null == url) {
      return;
    }
    Uri uri = this.normalizeUri(url);
    if (null == uri) {
      return;
    }

    // The cache key is the url after the scheme is filled in, not the string the caller passed.
    String normalUrl = uri.toString();

    if (mBitmapCache.containsKey(normalUrl)) {
      imageView.setImageBitmap(mBitmapCache.get(normalUrl));
    } else {
      // Each cache miss starts its own task, so two calls for the same url made before the first
      // download finishes fetch it twice.
      DownloadImageTask task = new DownloadImageTask(imageView, mBitmapCache);
      task.execute(uri.toString());
    }
  }

  @Override
  public void setImageUrl(ImageView imageView, String url) {
    IpChange ipChange$ = $ipChange;
    if (ipChange$ instanceof IpChange) {
      ipChange$.ipc$dispatch("setImageUrl.(Landroid/widget/ImageView;Ljava/lang/String;)V", new Object[]{this, imageView, url});
      return;
    }
    // Delegates with ORIGINAL quality and a freshly built default ImageStrategy.
    this.setImageUrl(imageView, url, ImageQuality.ORIGINAL, new ImageStrategy());
  }

  private Uri normalizeUri(@NonNull String uriStr) {
    IpChange ipChange$ = $ipChange;
    if (ipChange$ instanceof IpChange) {
      return (Uri)ipChange$.ipc$dispatch("normalizeUri.(Ljava/lang/String;)Landroid/net/Uri;", new Object[]{this, uriStr});
    }
    Uri uri;
    try {
      uri = Uri.parse(uriStr);
    } catch (Throwable throwable) {
      LogUtils.loge(TAG, "parse uri error");
      throwable.printStackTrace();
      return null;
    }

    // Only a missing scheme is filled in; a url that already has one, such as http, keeps it.
    if (null == uri.getScheme()) {
      uri = uri.buildUpon().scheme("https").build();
    }

    return uri;
  }

  public static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    public static transient volatile IpChange $ipChange;

    public String url;
    public ImageView imageView;
    public Map<String, Bitmap> cache;

    public DownloadImageTask(@NonNull ImageView imageView, Map<String, Bitmap> cache) {
      this.imageView = imageView;
      this.cache = cache;
    }

    @Override
    public Bitmap doInBackground(String... urls) {
      IpChange ipChange$ = $ipChange;
      if (ipChange$ instanceof IpChange) {
        return (Bitmap)ipChange$.ipc$dispatch("doInBackground.([Ljava/lang/String;)Landroid/graphics/Bitmap;", new Object[]{this, urls});
      }
      // Only the first url is used; it is saved in the field so onPostExecute caches the bitmap
      // under the same key.
      url = urls[0];
      Bitmap mIcon = null;
      // try-with-resources closes the stream whether or not decoding succeeds; a bad url, network
      // error or undecodable data leaves the result null after logging.
      try (InputStream in = new URL(this.url).openStream()) {
        mIcon = BitmapFactory.decodeStream(in);
      } catch (Throwable e) {
        LogUtils.loge(TAG, e.getMessage());
        e.printStackTrace();
      }
      return mIcon;
    }

    @Override
    public void onPostExecute(Bitmap result) {
      IpChange ipChange$ = $ipChange;
      if (ipChange$ instanceof IpChange) {
        ipChange$.ipc$dispatch("onPostExecute.(Landroid/graphics/Bitmap;)V", new Object[]{this, result});
        return;
      }
      imageView.setImageBitmap(result);
      if (null != url && null != cache) {
        cache.put(this.url, result);
      }
      // Dropping the view reference once it is used lets the widget be collected even if the task
      // object stays reachable.
      imageView = null;
    }

    public static Object ipc$super(DownloadImageTask task, String methodName, Object... args) {
      try {
        // With no method names to match, every call ends in the exception naming the requested
        // method and its hash code.
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
            methodName, Integer.valueOf(methodName.hashCode()),
            "com/taobao/pha/core/image/DefaultImageLoader$DownloadImageTask"));
      } catch (Throwable undeclared$) {
        // The helper lets the exception leave a method that declares no throws clause.
        throw rethrow$(undeclared$);
      }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the throwable propagates unchanged; the
      // RuntimeException return type only lets callers write throw rethrow$(...).
      throw (T) thrown;
    }
  }


}
