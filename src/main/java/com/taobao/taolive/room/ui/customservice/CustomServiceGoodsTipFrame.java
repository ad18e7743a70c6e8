/*
 * Briefly shows a tip about the video's source product and lets the user open the input box from
 * it. onCreateView inflates the layout into the stub, wires the click handler and then calls
 * showAnim. showAnim reads sourceGood from TBLiveGlobals' video info, fills the image and title,
 * animates the tip in, logs an exposure and schedules closeDelayRannable to hide the tip five
 * seconds later. liveItem, set by showAnim, is read by the click handler, and onDestroy removes
 * the pending hide.
 */
package com.taobao.taolive.room.ui.customservice;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.utils.AnimationUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.HashMap;
import java.util.Map;

public class CustomServiceGoodsTipFrame extends BaseFrame {
    public static transient volatile IpChange $ipChange;
    private AliUrlImageView aliUrlImageView;
    /**
     * Hides both the container and the inner layout view, checking each for null first. It is
     * queued only by showAnim and removed in onDestroy.
     */
    private Runnable closeDelayRannable = new Runnable() {
        public static transient volatile IpChange $ipChange;

        public void run() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                if (CustomServiceGoodsTipFrame.this.mContainer != null) {
                    CustomServiceGoodsTipFrame.this.mContainer.setVisibility(View.GONE);
                }
                if (CustomServiceGoodsTipFrame.this.layout != null) {
                    CustomServiceGoodsTipFrame.this.layout.setVisibility(View.GONE);
                }
            } else {
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
            }
        }
    };
    /**
     * Inner view found inside the container; it is hidden together with the container when the
     * timer fires.
     */
    public View layout;
    /**
     * Product shown in the tip. It stays null when the video info has no source good; clicks then
     * still post the input_show event, but with an empty map and no click tracking.
     */
    public LiveItem liveItem;
    private TextView textView;

    public CustomServiceGoodsTipFrame(Context context) {
        super(context);
    }

    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
        } else if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.xy);
            this.mContainer = viewStub.inflate();
            this.layout = this.mContainer.findViewById(R.id.bky);
            this.aliUrlImageView = (AliUrlImageView) this.mContainer.findViewById(R.id.bkx);
            this.textView = (TextView) this.mContainer.findViewById(R.id.bkz);
            // Clicking here posts the input_show event, carrying the item id as a string when a
            // product is known, then tracks the click.
            this.mContainer.findViewById(R.id.bkw).setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        HashMap hashMap = new HashMap();
                        if (CustomServiceGoodsTipFrame.this.liveItem != null) {
                            hashMap.put("itemid", Long.toString(CustomServiceGoodsTipFrame.this.liveItem.itemId));
                        }
                        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.input_show", hashMap);
                        if (CustomServiceGoodsTipFrame.this.liveItem != null) {
                            // The same item id is sent under feed_id with the guide_item click
                            // track.
                            Map hashMap2 = new HashMap();
                            hashMap2.put("feed_id", "" + CustomServiceGoodsTipFrame.this.liveItem.itemId);
                            TrackUtils.trackBtnWithExtras("guide_item", hashMap2);
                        }
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            // Called last so that the image and text views it fills are already found.
            showAnim();
        }
    }

    private void showAnim() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Without video info or a source product, the views are left unfilled, no hide is
            // scheduled and no exposure is tracked.
            if (TBLiveGlobals.getVideoInfo() != null && TBLiveGlobals.getVideoInfo().sourceGood != null) {
                this.liveItem = TBLiveGlobals.getVideoInfo().sourceGood;
                this.aliUrlImageView.setImageUrl(this.liveItem.itemPic);
                this.textView.setText(this.liveItem.itemName);
                AnimationUtils.startAuctionShowAnimation(this.mContainer);
                // Hide the tip again after five seconds
                this.mContainer.postDelayed(this.closeDelayRannable, 5000L);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("feed_id=", "" + this.liveItem.itemId);
                TrackUtils.trackShow("Page_TaobaoLiveWatch_guide_item", hashMap);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showAnim.()V", new Object[]{this});
    }

    /**
     * Base cleanup runs first, then the pending hide is removed so closeDelayRannable cannot run
     * after destroy. The null check covers a frame whose onCreateView got a null stub.
     */
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
            if (this.mContainer != null) {
                this.mContainer.removeCallbacks(this.closeDelayRannable);
            }
        } else {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        }
    }

    /**
     * Recognises only the one method-name hash it checks and routes it to the base onDestroy
     * through super$onDestroy; any other name throws InstantReloadException.
     */
    public static Object ipc$super(CustomServiceGoodsTipFrame customServiceGoodsTipFrame, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != -1504501726) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/customservice/CustomServiceGoodsTipFrame"));
            }
            customServiceGoodsTipFrame.super$onDestroy();
            return null;
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Exposes the base onDestroy so that the static ipc$super can call it on a given instance.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }
}
