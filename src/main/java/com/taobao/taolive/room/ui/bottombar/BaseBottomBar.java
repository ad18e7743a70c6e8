/*
 * Base for bottom-bar views that inflate a subclass-chosen layout from a ViewStub and switch
 * between a chat control and a back-to-live button. The constructor inflates the layout, finds
 * both views, wires the button to backToLive and runs checkTimePlayMode once; that public check
 * can run again later. checkTimePlayMode reads the global VideoInfo and the VideoViewManager
 * status, records when the button appears and sends a show event. backToLive reports how long the
 * button was up, shows a toast and posts a backToLive event through TBLiveEventCenter. Subclasses
 * supply getLayoutRes and the remaining view interface methods.
 */
package com.taobao.taolive.room.ui.bottombar;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.taolive.sdk.utils.VideoStatus;

import java.util.HashMap;

public abstract class BaseBottomBar implements BottomBarContract.IChatBottomBarView {
    public static transient volatile IpChange $ipChange;
    private View mBackToLive;
    private View mChatView;
    public View mContentView;
    public Context mContext;
    public BottomBarContract.IChatBottomBarPresent mPresent;
    /**
     * Epoch milliseconds at which the back-to-live button last became visible; backToLive
     * subtracts it to get the duration it reports.
     */
    private long mTimeShiftStart;

    public abstract int getLayoutRes();

    public BaseBottomBar(BottomBarContract.IChatBottomBarPresent iChatBottomBarPresent, Context context, ViewStub viewStub) {
        this.mPresent = iChatBottomBarPresent;
        this.mContext = context;
        if (viewStub != null) {
            // getLayoutRes runs inside this constructor, before subclass fields are initialised,
            // so overrides must not rely on their own instance state. With a null stub nothing is
            // inflated, mContentView stays null, and show and hide do nothing.
            viewStub.setLayoutResource(getLayoutRes());
            this.mContentView = viewStub.inflate();
            // Either view may be absent from the layout, and later code checks each one for null.
            this.mChatView = this.mContentView.findViewById(R.id.bip);
            this.mBackToLive = this.mContentView.findViewById(R.id.bq3);
            View view = this.mBackToLive;
            if (view != null) {
                // The button starts hidden, and checkTimePlayMode decides whether it appears.
                view.setVisibility(View.GONE);
                this.mBackToLive.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        } else {
                            // Clicks go through backToLive, so its tracking, toast and event all
                            // apply.
                            BaseBottomBar.this.backToLive();
                        }
                    }
                });
            }
            checkTimePlayMode();
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        } else if (this.mContentView != null) {
            this.mContentView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
        } else if (this.mContentView != null) {
            this.mContentView.setVisibility(View.GONE);
        }
    }

    public void checkTimePlayMode() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("checkTimePlayMode.()V", new Object[]{this});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // Without VideoInfo or a broadcaster, neither view changes.
        if (videoInfo != null && videoInfo.broadCaster != null) {
            // The button branch is taken only when the player reports VIDEO_TIMESHIFT_STATUS and
            // the video status is 0 or 3. Any other combination restores the chat view and hides
            // the button; for example, timeshift with status 1 takes this first branch.
            if (VideoViewManager.getInstance().videoStatus() != VideoStatus.VIDEO_TIMESHIFT_STATUS || (videoInfo.status != 0 && videoInfo.status != 3)) {
                View view = this.mChatView;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                View view2 = this.mBackToLive;
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                }
            } else {
                View view3 = this.mChatView;
                if (view3 != null) {
                    view3.setVisibility(View.GONE);
                }
                // getVisibility() != 0 means the button is not already VISIBLE. The start time and
                // the show event therefore happen only on the transition, not on repeated checks
                // while the button is up.
                if (this.mBackToLive != null && this.mBackToLive.getVisibility() != 0) {
                    this.mTimeShiftStart = System.currentTimeMillis();
                    this.mBackToLive.setVisibility(View.VISIBLE);
                    HashMap hashMap = new HashMap();
                    if (videoInfo != null) {
                        if (videoInfo.broadCaster != null) {
                            hashMap.put("account_id", videoInfo.broadCaster.accountId);
                        }
                        hashMap.put("feed_id", videoInfo.liveId);
                    }
                    hashMap.put("istimeshift", "1");
                    hashMap.put("item_id", TBLiveGlobals.getTimePlayVideoItem());
                    hashMap.put("show_time", Long.toString(System.currentTimeMillis()));
                    TrackUtils.trackShow("Show-Gotolive", hashMap);
                }
            }
        }
    }

    public void backToLive() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("backToLive.()V", new Object[]{this});
            return;
        }
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo != null && videoInfo.broadCaster != null) {
            HashMap hashMap = new HashMap();
            if (videoInfo != null) {
                if (videoInfo.broadCaster != null) {
                    hashMap.put("account_id", videoInfo.broadCaster.accountId);
                }
                hashMap.put("feed_id", videoInfo.liveId);
            }
            hashMap.put("istimeshift", "1");
            // The duration is in milliseconds since the button appeared: shown at 1000000 and
            // clicked at 1004500 gives "4500".
            hashMap.put("duration", (System.currentTimeMillis() - this.mTimeShiftStart) + "");
            hashMap.put("item_id", TBLiveGlobals.getTimePlayVideoItem());
            hashMap.put("click_time", Long.toString(System.currentTimeMillis()));
            TrackUtils.trackBtnWithExtras("Gotolive", hashMap);
            // Gravity 17 centers it on screen.
            Toast makeText = Toast.makeText(this.mContext, R.string.agd, Toast.LENGTH_SHORT);
            makeText.setGravity(17, 0, 0);
            makeText.show();
            // The event is posted last, after the tracking and the toast, and this class itself
            // neither hides the button nor changes playback.
            TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.backToLive");
        }
    }
}
