/*
 * Decides whether an image viewer should offer a view-original button, and fetches the original
 * image into the app cache. needShowOriginalBtn, downloadOrginalFile and hasOriginalFile all map a
 * network URL to the same cache file, named by the MD5 of the URL inside the cache directory, so
 * they agree on whether the original is already present. Download results are passed on to
 * IDownloadCallback.
 */
package com.taobao.message.uibiz.mediaviewer.view.image;

import android.text.TextUtils;
import android.webkit.URLUtil;

import anetwork.channel.download.DownloadManager;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.uibiz.mediaviewer.base.FullImageItem;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.io.File;

public class ImageProvider {
    /**
     * When false, needShowOriginalBtn returns false for every item.
     */
    private boolean needOriginalFunction;//是否显示查看原图

    public ImageProvider(boolean needOriginalFunction){
        this.needOriginalFunction = needOriginalFunction;
    }

    public boolean needShowOriginalBtn(ImageItem imageItem){
        if (!needOriginalFunction){
            return false;
        }
        // Only type 0 items are considered; a null item or any other type gives false.
        if((imageItem != null) && imageItem.getType() == 0){
            // The hasOriginal flag is checked only for FullImageItem; other ImageItem types skip
            // this check.
            if(imageItem instanceof FullImageItem){
                if(!((FullImageItem) imageItem).isHasOriginal()){
                    return false;
                }
            }
            String thumbPath = imageItem.getThumbnailPath();
            String path = imageItem.getImagePath();
            if(TextUtils.equals(thumbPath,path)){
                //查看原图按钮只针对原图与缩略图不相等时显示
                return false;
            }
            // A path that is not a network URL is not downloaded, so no button is shown for it.
            if(!URLUtil.isNetworkUrl(path)){
                return false;
            }
            // The button stays visible only until the cached copy exists.
            File file = new File(Env.getApplication().getCacheDir(), MD5Util.getInstance().getMD5String(path));
            return !file.exists();
        }
        return false;
    }

    /**
     * imageItem must not be null, because its path is read without a check.
     */
    public void downloadOrginalFile(ImageItem imageItem, IDownloadCallback callback){
        String path = imageItem.getImagePath();
        if(TextUtils.isEmpty(path)){
            if(callback!=null){
                callback.onFail();
            }
            return;
        }
        // A local path counts as success at once and is returned unchanged.
        if(!URLUtil.isNetworkUrl(path)){
            if(callback!=null){
                callback.onSuccess(path);
            }
            return;
        }
        File file = new File(Env.getApplication().getCacheDir(), MD5Util.getInstance().getMD5String(path));

        DownloadManager.getInstance().enqueue(path,
                file.getParent(),
                file.getName(),
                new DownloadManager.DownloadListener() {
                    @Override
                    public void onSuccess(int i, String s) {
                        if (callback != null) {
                            callback.onSuccess(s);
                        }
                    }

                    @Override
                    public void onFail(int i, int e, String s) {
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onProgress(int i, long p, long t) {
                        if (callback != null) {
                            // Converts bytes to a percentage, for example p=512 and t=2048 gives
                            // 25.
                            int progress = (int) (p * 1.0f / t * 100);
                            callback.onProgress(progress);
                        }
                    }
                });

    }

    public boolean hasOriginalFile(ImageItem imageItem){
        String path = imageItem.getImagePath();
        if(TextUtils.isEmpty(path)){
            return false;
        }
        // A path that is not a network URL counts as already available.
        if(!URLUtil.isNetworkUrl(path)){
            return true;
        }
        File file = new File(Env.getApplication().getCacheDir(), MD5Util.getInstance().getMD5String(path));
        return file.exists();
    }


    public interface IDownloadCallback{
        void onSuccess(String path);
        void onProgress(int progress);
        void onFail();
    }

}
