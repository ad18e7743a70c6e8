/*
 * Launches the system camera to capture a photo into a fixed cache file. When the result comes
 * back, it decodes that file scaled toward 800 by 1400, rotates it by the angle ImageTool reports,
 * and saves it as a JPEG in the resource cache on a background task. doTakePhoto stores the
 * listener and target path that onBack later reads, so both must run on the same instance in that
 * order. Each method first forwards to $ipChange when it is set and returns without running its
 * own body.
 */
package com.taobao.message.uikit.media.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.uikit.media.Camera;
import com.taobao.message.uikit.media.ImageInfo;
import com.taobao.message.uikit.other.OnPageBackListener;
import com.taobao.message.uikit.util.BitmapUtil;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.message.uikit.util.UIEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one pending capture at a time: each doTakePhoto call overwrites mListener and
 * mImageCachePath.
 */
public class SystemCamera implements Camera, OnPageBackListener {
  public static transient volatile IpChange $ipChange;
  private static final String TAG = "SystemCamera";

  private Activity mActivity;
  private Camera.OnCaptureImageListener mListener;
  private int mRequestCode;
  private String mImageCachePath;
  /**
   * Target bounds onBack uses to pick the sample size; the image shrinks only by whole-number
   * factors, so it may stay larger than these.
   */
  private final int oWidth = 800;
  private final int oHeight = 1400;

  public SystemCamera(Activity activity, int requestCode) {
    this.mActivity = activity;
    this.mRequestCode = requestCode;
  }

  @Override
  public void doTakePhoto(OnCaptureImageListener listener) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("doTakePhoto.(Lcom/taobao/message/uikit/media/"
              + "Camera$OnCaptureImageListener;)V", new Object[]{this, listener});
      return;
    }
    // Kept for onBack, which hands it to AsyncSaveFileTask; every later use checks it for null.
    this.mListener = listener;
    Log.i(TAG, " into doTakePhoto() .0 !");
    Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
    String targetFile = getImageCachePath();
    // onBack reads this same path back, so the camera and the decoder use one file.
    mImageCachePath = targetFile;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      intent2.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      intent2.putExtra(MediaStore.EXTRA_OUTPUT,
              FileProvider.getUriForFile(
                      mActivity,
                      mActivity.getPackageName() + UIEnv.getFileProviderAuthority(),
                      new File(targetFile)));
    } else {
      intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(targetFile)));
    }
    // Value 1 asks for high quality.
    intent2.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
    // The result arrives through onBack with this request code.
    mActivity.startActivityForResult(intent2, mRequestCode);
  }
  /**
   * doTakePhoto calls this and keeps the result for onBack, which calls it again only if no path
   * was kept. The file name is fixed, so each capture overwrites the last.
   */
  @NotNull
  private String getImageCachePath() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (String)ipChange.ipc$dispatch("getImageCachePath.()Ljava/lang/String;", new Object[]{this});
    }
    String targetFile = "";
    // Above API 29 the app cache dir is used if FileUtil reports more free space than
    // MIN_IMAGECACHE_SIZE; otherwise FileUtil picks a disk cache path for the same name.
    if (android.os.Build.VERSION.SDK_INT > 29 && FileUtil
            .getFreeMSpace(Env.getApplication().getCacheDir()) > MIN_IMAGECACHE_SIZE) {
      targetFile = Env.getApplication().getCacheDir().getAbsolutePath() + File.separator + "image.jpg";
    } else {
      targetFile = FileUtil.getDiskCacheDir(Env.getApplication().getApplicationContext(), "image.jpg");
    }
    return targetFile;
  }
  /**
   * Threshold compared with FileUtil.getFreeMSpace in getImageCachePath.
   */
  public static final float MIN_IMAGECACHE_SIZE = 10;

  @Override
  public void onBack(int requestCode, int resultCode, Intent data) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onBack.(IILandroid/content/Intent;)V", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
      return;
    }
    // A canceled or failed capture ends here, so the listener gets no callback.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    int degree = 0;
    // Recomputes the path only when this instance never ran doTakePhoto.
    String imageCacheFile = mImageCachePath != null ? mImageCachePath : getImageCachePath();
    BitmapFactory.Options options = new BitmapFactory.Options();
    //先设置inJustDecodeBounds为true，inJustDecodeBounds设置为true后不会真正的加载图片，只会获取图片的宽高等参数。利用该参数先获取bitmap的宽高，根据宽高对bitmap进行压缩处理
    options.inJustDecodeBounds = true;
    // 传入的options对象，其outWidth和outHeight两个字段会被动态设置，即options.outWidth,options.outHeight
    BitmapFactory.decodeFile(imageCacheFile, options);
    // 计算缩放比
    int sampleSize = 0;
    int sampleSizeW = 0;

    // Example: a 3000 by 4000 photo gives ceil(4000/1400)=3 and ceil(3000/800)=4, so inSampleSize
    // becomes 4 and the decode is about 750 by 1000. A 1000 by 1000 photo gives 1 and 2, so no
    // sampling is set and the full image is decoded.
    sampleSize = (int) Math.ceil(options.outHeight / (float) oHeight);
    sampleSizeW = (int) Math.ceil(options.outWidth / (float) oWidth);
    if (sampleSize > 1 && sampleSizeW > 1) { // 判断是否需要进行缩放
      if (sampleSize > sampleSizeW) { //以较大值为基准
        options.inSampleSize = sampleSize;
      } else {
        options.inSampleSize = sampleSizeW;
      }
    }
    // The angle comes from the file before the full decode; BitmapUtil.rotate then turns the
    // decoded bitmap by it.
    degree = ImageTool.readPictureDegree(imageCacheFile);
    options.inJustDecodeBounds = false;
    //重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
    Bitmap bitmap = BitmapFactory.decodeFile(imageCacheFile, options);
    Bitmap b = BitmapUtil.rotate(bitmap, degree);
    // The name is the current time in milliseconds plus .jpg. Saved captures therefore get
    // distinct names even though the camera's cache file is reused.
    new AsyncSaveFileTask(b, String.valueOf(System.currentTimeMillis() + ".jpg"), mListener).execute();
  }

  /**
   * Writes one bitmap off the main thread and reports on the main thread; the integer result
   * selects which listener callback runs.
   */
  public class AsyncSaveFileTask extends AsyncTask<Object, Void, Integer> {
    public static transient volatile IpChange $ipChange;

    /**
     * Result codes from doInBackground: FAIL_GET when there is no bitmap, FAIL_FULL when any
     * exception occurs while creating or writing the file.
     */
    private static final int SUCCESS_SAVE = 0;
    private static final int FAIL_GET = 1;
    private static final int FAIL_FULL = 2;
    private String filename;
    /**
     * Set in doInBackground and read in onPostExecute and the cache listener to report the saved
     * path.
     */
    public File file;

    public Bitmap bmp;
    public Camera.OnCaptureImageListener callback;

    public AsyncSaveFileTask(Bitmap bmp, String filename, Camera.OnCaptureImageListener callback) {
      super();
      this.bmp = bmp;
      this.filename = filename;
      this.callback = callback;
    }

    @Override
    public Integer doInBackground(Object... params) {
      IpChange ipChange = $ipChange;
      if (ipChange instanceof IpChange) {
        return (Integer)ipChange.ipc$dispatch("doInBackground.([Ljava/lang/Object;)Ljava/lang/Integer;", new Object[]{this, params});
      }
      if (bmp != null) {
        FileOutputStream fos = null;
        int state = SUCCESS_SAVE;
        try {
          // ResourceCacheHelper builds the path from the "common" and "photo" keys and the
          // timestamped name.
          file = new File(ResourceCacheHelper.getInstance().makeLocalPath("common", "photo", filename));
          file.createNewFile();
          fos = new FileOutputStream(file);
          // Saves as JPEG at quality 70. An exception anywhere in this block, including from
          // createNewFile or opening the stream, yields FAIL_FULL.
          bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        } catch (Exception e) {
          e.printStackTrace();
          state = FAIL_FULL;
        } finally {
          // Flush and close run even after a failed write; a close error is only printed and
          // leaves state unchanged.
          if (fos != null) {
            try {
              fos.flush();
              fos.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
        return state;
      }
      return FAIL_GET;
    }

    @Override
    public void onPostExecute(Integer state) {
      IpChange ipChange = $ipChange;
      if (ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("onPostExecute.(Ljava/lang/Integer;)V", new Object[]{this, state});
        return;
      }
      switch (state) {
        case SUCCESS_SAVE:
          // The file path is passed as both key and local path. The capture is reported to the
          // caller only when this listener fires.
          ResourceCacheHelper.getInstance().asyncSaveLocalPath("common", "photo",
              file.getAbsolutePath(), file.getAbsolutePath(), new ResourceCacheHelper
                      .CacheListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onGetFinished(@NonNull String remoteUrl, @Nullable String localPath) {
                  IpChange ipChange = $ipChange;
                  if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onGetFinished" + ".(Ljava/lang/String;Ljava/lang"
                            + "/String;)V", new Object[]{this, remoteUrl, localPath});
                    return;
                  }
                    // Width and height are those of the bitmap as saved, after sampling and
                    // rotation.
                    if (bmp != null) {
                      ImageInfo info = new ImageInfo();
                      info.origPath = file.getAbsolutePath();
                      info.origWidth = bmp.getWidth();
                      info.origHeight = bmp.getHeight();
                      if (callback != null) {
                        callback.onCaptureImageSaveFinish(info);
                      }
                    } else {
                      if (callback != null) {
                        callback.onCaptureImageSaveFinish(null);
                      }
                    }
                }
              });
          break;
        case FAIL_GET:
          Log.e(TAG, "Fail_Get Image.");
          if (callback != null) {
            callback.onCaptureImageSaveError();
          }
          break;
        case FAIL_FULL:
          Log.e(TAG, "Fail_Full Image.");
          if (callback != null) {
            callback.onCaptureImageSaveError();
          }
          break;
      }
      // Runs for every state once the switch has dispatched the result.
      if (bmp != null) {
        bmp.recycle();
      }
    }

    /**
     * Every method name falls to the default branch, so any call throws InstantReloadException
     * naming the method, its hash code and this class.
     */
    public static Object ipc$super(AsyncSaveFileTask instance, String methodName, Object... args) {
      String className = "com/taobao/message/uikit/media/impl/SystemCamera$AsyncSaveFileTask";
      switch (methodName.hashCode()) {
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), className));
      }
    }
  }
}
