/*
 * Hands the caller's frame bitmap and an angle to GEViewLoader.getBitmapByDegree on a background
 * thread, then shows that same bitmap in the ImageView on the main thread. Both steps first check
 * that the bitmap is non-null and not recycled.
 */
package com.taobao.android.goldeneye.library;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

public class UpdateAsyncTask extends AsyncTask<Void, Void, Void> {
    public static final String TAG = "ge_UpdateAsyncTask";
    private ImageView mImageView;
    private GEViewLoader mLoader;
    private Bitmap mFrameBp;
    private float degree;
    public UpdateAsyncTask(ImageView imageView, GEViewLoader loader, Bitmap originBitmap, float degree){
        this.mImageView = imageView;
        this.mLoader = loader;
        this.mFrameBp = originBitmap;
        this.degree = degree;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if(mFrameBp == null || mFrameBp.isRecycled())  {
            Log.i(TAG, "[doInBackground] bitmap was recycled, skip decode.");
            return null;
        }
        if(mLoader != null) {
            // The return value is ignored, so the view only ever gets mFrameBp itself.
            mLoader.getBitmapByDegree(degree, mFrameBp);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        Log.i(TAG, "[onPostExecute] set image bitmap after decode finish.");
        if(mImageView == null) {
            return;
        }
        // This is checked again because the bitmap may have been recycled since the background
        // step ran, or that step may have skipped it.
        if(mFrameBp == null || mFrameBp.isRecycled()){
            Log.i(TAG, "[onPostExecute] bitmap was recycled, skip set.");
            return;
        }
        mImageView.setImageBitmap(mFrameBp);
    }
}
