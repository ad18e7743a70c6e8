/*
 * Declares the abstract media viewer view on BaseState: subclasses take an ImageItem list, an
 * index and a count, refresh on data change, and handle single touch, back press and their hosting
 * Activity.
 */
package com.taobao.message.uibiz.mediaviewer.base;

import android.app.Activity;

import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.util.List;

public abstract class AbImageDetailView extends BaseReactView<BaseState> {
    public abstract void notifyDataSetChanged();

    public abstract void onSingleTouch();

    public abstract Activity getActivity();

    public abstract void setData(List<ImageItem> list);

    public abstract void setIndex(int index);

    public abstract void setCount(int count);

    public abstract void onBackPressed();


    /**
     * Separate video page contract for querying and toggling the media controller and reading the
     * local path and playing state.
     */
    public interface IVideoPageView {
        public boolean IsShowingMediaController();
        public void showMediaController();
        public void hideMediaController();
        String  getVideoLocalPath();
        boolean isPlaying();
        void setMediaControllerEnabled(boolean enabled);
    }
}
