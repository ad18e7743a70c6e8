/*
 * Image task that takes its identity from the last path segment of the URL and builds its download
 * URL through a CDN rewrite of the origin URL, the request size and the origin-size flag. When it
 * finishes, it commits a load statistics event.
 */
package com.cyrarex.mobile.common.image;

import android.graphics.drawable.BitmapDrawable;

import com.cyrarex.mobile.common.util.ImageUtil;
import com.taobao.statistic.TBS;

import in.srain.cube.image.ImageTask;
import in.srain.cube.image.ImageTaskStatistics;
import in.srain.cube.image.iface.ImageLoadHandler;

public class EtaoImageTask extends ImageTask {
    private boolean mRequestOriginSize;

    public EtaoImageTask setRequestOriginSize(boolean requestOriginSize) {
        mRequestOriginSize = requestOriginSize;
        return this;
    }

    @Override
    protected String generateIdentityUrl(String originUrl) {
        return EtaoImageLoader.getIdentityUrl(originUrl);
    }

    @Override
    public String getRemoteUrl() {
        // Width, height and the origin-size flag all feed the rewrite, so one origin URL can yield
        // different download URLs for different request sizes.
        return ImageUtil.rewriteCDNUrl(mOriginUrl, mRequestSize.x, mRequestSize.y, mRequestOriginSize);
    }

    @Override
    public void onLoadTaskFinish(BitmapDrawable bitmapDrawable, ImageLoadHandler handler) {
        super.onLoadTaskFinish(bitmapDrawable, handler);
        // Statistics are sent only when the task carries a statistics object, and only after the
        // base class has finished the load.
        if (null != mImageTaskStatistics) {
            ImageTaskStatistics temp = mImageTaskStatistics;
            // 图片加载统计
            String desc = String.format(EtaoImageLoader.STATISTIC_LOG_PATTEN, EtaoImageLoader.useOriginSchema() ? 1
                            : 0, temp.hitMemoryCache() ? 1 : 0,
                    temp.hitFileCache() ? 1
                            : 0, temp.getWaitForLoadTime(), temp.getCheckFileCacheTime(),
                    temp.getDownloadTime(), temp.getDecodeTime(), temp.getWaitToPostMessage(),
                    temp.getTotalLoadTime(), temp.getImageFileSize(), getIdentityUrl());

            // Total load time is sent as a separate value, alongside the formatted line and the
            // schema flag.
            TBS.Ext.commitEvent("Image_Line", 65131, getStatistics().getTotalLoadTime(),
                    EtaoImageLoader.useOriginSchema(), desc);
        }
    }
}
