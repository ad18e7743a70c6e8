/*
 * Acts as the presenter for a share-button panel. It builds the view on the given root and cover,
 * sets once whether the co-streaming button shows from the current video state, and registers on
 * the event bus. Button clicks reach it through startReport and startLinkLive, which only post
 * events. A close event hides the panel, and onDestroy unregisters before hiding the view.
 */
package com.taobao.taolive.room.ui.screenrecord.sharesbtn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;

public class SharesBtnFrame extends BaseFrame implements IEventObserver, ISharesBtnContract.ISharesBtnPresent {

    private ISharesBtnContract.ISharesBtnView mViewImpl;

    public SharesBtnFrame(Context context, ViewGroup view, View cover, boolean sourceLandscape) {
        super(context, sourceLandscape);
        // The view must exist before checkTimePlayStatus runs; otherwise its null check would skip
        // setting the co-streaming button.
        mViewImpl = new SharesBtnView(this, view, cover);
        checkTimePlayStatus();
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    @Override
    public void onCreateView(ViewStub stub) {

    }

    /**
     * True only when the link-live check for the video's orientation passes, the player reports
     * the normal status, and the video info status is 0, 3 or 4; for example, status 1 gives
     * false.
     */
    private boolean isEnableLikeLive() {
        VideoInfo info = TBLiveGlobals.getVideoInfo();
        return ActionUtils.checkLinkLive(info.landScape)
                && VideoViewManager.getInstance().videoStatus() == VideoStatus.VIDEO_NORMAL_STATUS
                && (info.status == 0 || info.status == 3 || info.status == 4);
    }

    //设置是否可以连麦
    private void checkTimePlayStatus() {
        // Called only from the constructor, so later changes in video state do not update the
        // button through this path.
        if (mViewImpl != null) {
            mViewImpl.enableLinkLive(isEnableLikeLive());
        }
    }

    public ISharesBtnContract.ISharesBtnView getView() {
        return mViewImpl;
    }

    @Override
    public void startReport() {
        // Posts a bare event with no payload; whichever observer handles it does the reporting.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.start_report_from_btns");
    }

    @Override
    public void startLinkLive() {
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.start_linklive");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters before hiding the view, so a close event arriving after destroy no longer
        // reaches this frame.
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        if (mViewImpl != null)
            mViewImpl.onDestroy();
    }

    @Override
    public void onEvent(String type, Object obj) {
        // Only this type arrives here, since observeEvents lists nothing else; the two must stay
        // in step.
        if ("com.taobao.taolive.room.close_screen_record_btns_frame".equals(type)) {
            if (mViewImpl != null)
                mViewImpl.onCloseSharesBtn();
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{"com.taobao.taolive.room.close_screen_record_btns_frame"};
    }
}
