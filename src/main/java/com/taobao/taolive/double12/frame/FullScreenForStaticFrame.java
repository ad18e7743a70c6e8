/*
 * Provides a full-screen live room frame that inflates a landscape or portrait front layout. Once
 * video info with a broadcaster is present, it runs the base frame's setup steps and also adds an
 * embedded Weex static frame. That frame is built from the same context, orientation and analyzer
 * delegate, and is inflated into a ViewStub inside the front view, so initFrontView must run
 * before setUpView. A click on the close control either finishes the activity or posts a go-home
 * event, depending on what the adapter supports.
 */
package com.taobao.taolive.double12.frame;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.FullScreenLiveForStaticFrame;
import com.taobao.taolive.room.ui.view.TaoLiveKeyboardLayout;
import com.taobao.taolive.room.ui.weex.TLiveWXAnalyzerDelegate;
import com.taobao.taolive.room.utils.KeyboardUtils;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public class FullScreenForStaticFrame extends FullScreenLiveForStaticFrame implements View.OnClickListener, TBMessageProvider.IMessageListener {

    private TaoLiveKeyboardLayout mKeyboardLayout;

    public FullScreenForStaticFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    /**
     * The delegate is stored after the base constructor runs, so it is ready when setUpView later
     * builds the Weex frame in initDouble12Json.
     */
    public FullScreenForStaticFrame(Context context, boolean landscape, TLiveWXAnalyzerDelegate wxAnalyzerDelegate) {
        this(context, landscape);
        this.wxAnalyzerDelegate = wxAnalyzerDelegate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops later messages, such as the room-ended event, from reaching
        // a destroyed frame.
        TBLiveVideoEngine.getInstance().unRegisterMessageListener(this);
        if (mKeyboardLayout != null) {
            mKeyboardLayout.onDestory();
            // Nulled so that a second onDestroy skips the keyboard layout.
            mKeyboardLayout = null;
        }
    }

    @Override
    public void onMessageReceived(int event, Object data) {
        // live room ended
        if (event == 1004) {
            // The keyboard is hidden before the end view is shown.
            KeyboardUtils.hideKeyboard((Activity) mContext, null);
            showEnd();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bhs) {
            // Hosts that support finishActivity close the activity directly; otherwise navigation
            // goes through an event posted to the event center.
            if (TLiveAdapter.getInstance().isSupportFunction("finishActivity")) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            } else {
                TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.goto.home");
            }
        }
    }

    @Override
    public void initFrontView() {
        if (mLandscape) {
            mFrontView = LayoutInflater.from(mContext).inflate(R.layout.zt, null);
        } else {
            mFrontView = LayoutInflater.from(mContext).inflate(R.layout.zr, null);
        }
        // Sound effects are off on the front view, so taps on it play no click sound.
        mFrontView.setSoundEffectsEnabled(false);
    }

    @Override
    public void setUpView() {
        final VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // Without video info or its broadcaster, no sub-frames are created and mLiveDetailData
        // keeps its earlier value.
        if (videoInfo == null || videoInfo.broadCaster == null) {
            return;
        }
        this.mLiveDetailData = videoInfo;
        initGoodListFrame();
        showByStatus();
        initInput();
        initInteractive();
        initMediaPlatform();
        // Fan-level dynamic rendering is skipped when the config degrades it or the global flag
        // hides it.
        if (!TaoLiveConfig.degradeDynamicRender() && !TBLiveGlobals.sHideDynamic) {
            initDynamicFansLevel();
        }
        initFreeData();
        initDouble12Json();
        initTimePlayToast();
    }

    private void initDouble12Json() {
        // Needs mFrontView already inflated by initFrontView, because the stub is looked up inside
        // it.
        WeexStaticFrame weexStaticFrame = new WeexStaticFrame(mContext, mLandscape, wxAnalyzerDelegate);
        weexStaticFrame.onCreateView((ViewStub) mFrontView.findViewById(R.id.bpm));
        // Registered through addComponent alongside the other sub-frames set up above.
        addComponent(weexStaticFrame);
    }

}
