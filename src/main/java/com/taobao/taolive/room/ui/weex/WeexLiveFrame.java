package com.taobao.taolive.room.ui.weex;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.model.common.VideoInfo;

/**
 * The weex layer of a live shown above a video of the given height: it renders the room's static
 * weex page (its landscape variant in landscape) and keeps its top below the video.
 */
public class WeexLiveFrame extends BaseWeexFrame {
    private final int mVideoHeight;

    public WeexLiveFrame(Context context, boolean landscape, int videoHeight) {
        super(context, landscape, getStaticRenderUrl(landscape));
        mVideoHeight = videoHeight;
    }

    private static String getStaticRenderUrl(boolean landscape) {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null || videoInfo.staticRender == null) {
            return null;
        }
        return landscape ? videoInfo.staticRender.weexStaticRenderUrl4LandScape : videoInfo.staticRender.weexStaticRenderUrl;
    }

    @Override
    public void onCreateView(ViewStub stub) {
        super.onCreateView(stub);
        if (mContainer != null && !mLandscape && mContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) mContainer.getLayoutParams()).topMargin = mVideoHeight;
        }
    }
}
