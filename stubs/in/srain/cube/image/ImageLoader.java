/* Stand-in for the newer cube-sdk form of ImageLoader (outside library; the served cube-sdk 1.0.44 lacks
   createImageTask(ImageLoadRequest)): answers image tasks from the provider's memory cache, or loads them in
   the task executor through the ImageProvider (disk cache, then download) and hands the drawable to the
   task's image views on the main thread. Tasks for the same image share one load; loading pauses while the
   screen it is attached to is partly hidden and stops when it is hidden. */
package in.srain.cube.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import in.srain.cube.app.lifecycle.LifeCycleComponent;
import in.srain.cube.app.lifecycle.LifeCycleComponentManager;
import in.srain.cube.concurrent.SimpleTask;
import in.srain.cube.image.iface.ImageDownloader;
import in.srain.cube.image.iface.ImageLoadHandler;
import in.srain.cube.image.iface.ImageReSizer;
import in.srain.cube.image.iface.ImageTaskExecutor;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class ImageLoader implements LifeCycleComponent {

    protected ImageTaskExecutor mImageTaskExecutor;
    protected ImageReSizer mImageReSizer;
    protected ImageProvider mImageProvider;
    protected ImageLoadHandler mImageLoadHandler;
    protected ImageDownloader mImageDownloader;

    protected boolean mPauseWork = false;
    protected boolean mExitTasksEarly = false;
    private final Object mPauseWorkLock = new Object();
    private final ConcurrentHashMap<String, LoadImageTask> mLoadWorkList = new ConcurrentHashMap<String, LoadImageTask>();

    protected Context mContext;
    protected Resources mResources;

    public ImageLoader(Context context, ImageProvider imageProvider, ImageTaskExecutor imageTaskExecutor,
                       ImageReSizer imageReSizer, ImageLoadHandler imageLoadHandler) {
        mContext = context;
        mResources = context.getResources();
        mImageProvider = imageProvider;
        mImageTaskExecutor = imageTaskExecutor;
        mImageReSizer = imageReSizer;
        mImageLoadHandler = imageLoadHandler;
    }

    public void setImageLoadHandler(ImageLoadHandler imageLoadHandler) {
        mImageLoadHandler = imageLoadHandler;
    }

    public ImageDownloader getImageDownloader() {
        return mImageDownloader;
    }

    public void setImageDownloader(ImageDownloader imageDownloader) {
        mImageDownloader = imageDownloader;
    }

    public void setImageReSizer(ImageReSizer imageReSizer) {
        mImageReSizer = imageReSizer;
    }

    public ImageProvider getImageProvider() {
        return mImageProvider;
    }

    public ImageTask createImageTask(String url, int requestWidth, int requestHeight, ImageReuseInfo imageReuseInfo) {
        ImageTask imageTask = ImageTask.obtain();
        if (imageTask == null) {
            imageTask = new ImageTask();
        }
        return imageTask.renew().setOriginUrl(url).setRequestSize(requestWidth, requestHeight).setReuseInfo(imageReuseInfo);
    }

    public ImageTask createImageTask(ImageLoadRequest request) {
        return createImageTask(request.getUrl(), request.getRequestWidth(), request.getRequestHeight(), request.getImageReuseInfo());
    }

    /**
     * The view no longer shows this task's image: a load nobody waits for any more is cancelled.
     */
    public void detachImageViewFromImageTask(ImageTask imageTask, CubeImageView imageView) {
        imageTask.removeImageView(imageView);
        if (imageTask.isLoading() && !imageTask.isPreLoad() && !imageTask.stillHasRelatedImageView()) {
            LoadImageTask task = mLoadWorkList.get(imageTask.getIdentityKey());
            if (task != null) {
                task.cancel();
            }
        }
        if (!imageTask.stillHasRelatedImageView()) {
            imageTask.tryToRecycle();
        }
    }

    /**
     * Starts loading the image, or joins the view to the load of the same image already running.
     */
    public void addImageTask(ImageTask imageTask, CubeImageView imageView) {
        LoadImageTask runningTask = mLoadWorkList.get(imageTask.getIdentityKey());
        if (runningTask != null) {
            if (imageView != null) {
                runningTask.mImageTask.addImageView(imageView);
                runningTask.mImageTask.notifyLoading(mImageLoadHandler, imageView);
            }
            return;
        }
        imageTask.addImageView(imageView);
        imageTask.onLoading(mImageLoadHandler);
        LoadImageTask loadImageTask = new LoadImageTask(imageTask);
        mLoadWorkList.put(imageTask.getIdentityKey(), loadImageTask);
        mImageTaskExecutor.execute(loadImageTask);
    }

    /**
     * Shows the image at once when the memory cache has it; false when it has to be loaded.
     */
    public boolean queryCache(ImageTask imageTask, CubeImageView imageView) {
        if (mImageProvider == null) {
            return false;
        }
        BitmapDrawable drawable = mImageProvider.getBitmapFromMemCache(imageTask);
        if (drawable == null) {
            return false;
        }
        imageTask.addImageView(imageView);
        imageTask.onLoadTaskFinish(drawable, mImageLoadHandler);
        return true;
    }

    private void setPause(boolean pause) {
        synchronized (mPauseWorkLock) {
            mPauseWork = pause;
            if (!pause) {
                mPauseWorkLock.notifyAll();
            }
        }
    }

    public void pauseWork() {
        mExitTasksEarly = false;
        setPause(true);
    }

    public void resumeWork() {
        mExitTasksEarly = false;
        setPause(false);
    }

    /**
     * Runs again the loads that stopWork left.
     */
    public void recoverWork() {
        mExitTasksEarly = false;
        setPause(false);
        for (LoadImageTask task : mLoadWorkList.values()) {
            task.restart();
            mImageTaskExecutor.execute(task);
        }
    }

    public void stopWork() {
        mExitTasksEarly = true;
        setPause(false);
        mImageProvider.flushFileCache();
    }

    public void destroy() {
        mExitTasksEarly = true;
        setPause(false);
        Iterator<LoadImageTask> it = mLoadWorkList.values().iterator();
        while (it.hasNext()) {
            LoadImageTask task = it.next();
            it.remove();
            task.cancel();
        }
        mLoadWorkList.clear();
    }

    @Override
    public void onBecomesPartiallyInvisible() {
        pauseWork();
    }

    @Override
    public void onBecomesVisible() {
        resumeWork();
    }

    @Override
    public void onBecomesTotallyInvisible() {
        stopWork();
    }

    @Override
    public void onBecomesVisibleFromTotallyInvisible() {
        recoverWork();
    }

    @Override
    public void onDestroy() {
        destroy();
    }

    /**
     * Ties the loader to the life of an activity or fragment that holds life-cycle components.
     */
    public ImageLoader tryToAttachToContainer(Object object) {
        LifeCycleComponentManager.tryAddComponentToContainer(this, object);
        return this;
    }

    public ImageLoader tryToAttachToContainer(Object object, boolean throwEx) {
        LifeCycleComponentManager.tryAddComponentToContainer(this, object, throwEx);
        return this;
    }

    /**
     * Loads one image: waits while the loader is paused, fetches the bitmap in the background (unless
     * nobody waits for it any more), keeps it in the memory cache and shows it when done.
     */
    private class LoadImageTask extends SimpleTask {

        private final ImageTask mImageTask;
        private BitmapDrawable mDrawable;

        LoadImageTask(ImageTask imageTask) {
            mImageTask = imageTask;
        }

        @Override
        public void doInBackground() {
            synchronized (mPauseWorkLock) {
                while (mPauseWork && !isCancelled()) {
                    try {
                        mPauseWorkLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            if (isCancelled() || mExitTasksEarly || (!mImageTask.isPreLoad() && !mImageTask.stillHasRelatedImageView())) {
                return;
            }
            try {
                Bitmap bitmap = mImageProvider.fetchBitmapData(ImageLoader.this, mImageTask, mImageReSizer);
                if (bitmap != null) {
                    mDrawable = mImageProvider.createBitmapDrawable(mResources, bitmap);
                    mImageProvider.addBitmapToMemCache(mImageTask.getIdentityKey(), mDrawable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish(boolean canceled) {
            if (mExitTasksEarly) {
                return;
            }
            if (!isCancelled()) {
                mImageTask.onLoadTaskFinish(mDrawable, mImageLoadHandler);
            }
            mLoadWorkList.remove(mImageTask.getIdentityKey());
        }

        @Override
        protected void onCancel() {
            mImageProvider.cancelTask(mImageTask);
            mImageTask.onLoadTaskCancel();
            mLoadWorkList.remove(mImageTask.getIdentityKey());
        }
    }
}
