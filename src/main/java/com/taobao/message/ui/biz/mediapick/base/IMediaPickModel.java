package com.taobao.message.ui.biz.mediapick.base;

import com.taobao.message.uikit.media.query.bean.ImageBucket;

import java.util.List;

/**
 * Loads the local albums (buckets) and their media page by page for the media picker.
 */
public interface IMediaPickModel {

    void setOnLoadDataLisenter(OnLoadDataLisenter listener);

    void loadBucketMore();

    void loadMediaMore(int indexWhere);

    void onDestroy();

    void setEnableVideo(boolean enableVideo);

    String getCurrentBucketId();

    interface OnLoadDataLisenter {
        /** The album list, loaded or grown. */
        void onLoadData(List<ImageBucket> data);

        /** One album with its next page of media. */
        void onLoadNormalBucketMore(ImageBucket data);
    }
}
