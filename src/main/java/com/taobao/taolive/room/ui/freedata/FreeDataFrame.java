/*
 * Shows a data-traffic hint in the live room, hidden at first. onCreateView inflates the layout
 * into the stub and hides it. It wires a click that opens the URL stored in the view's tag and
 * records a tracking event. It then passes the context and container to the free-data flow
 * adapter, if one is available. The video view's no-Wi-Fi toast is switched off just before that
 * adapter step and switched on right after. As in the other frames, each method defers to
 * $ipChange when it is set.
 */
package com.taobao.taolive.room.ui.freedata;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.TrackUtils;
import com.taobao.taolive.sdk.ui.media.MediaPlayController;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

/**
 * 流量提示
 */
public class FreeDataFrame extends BaseFrame {

    public static transient volatile IpChange $ipChange;


    public FreeDataFrame(Context context) {
        super(context);
    }

    @Override
    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
            return;
        }

        // With a null stub nothing is inflated, no listener is set, the toast flag is left alone,
        // and mContainer keeps its previous value.
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.yd);
            mContainer = viewStub.inflate();
            // This method never makes the container visible itself.
            mContainer.setVisibility(View.GONE);
            mContainer.setOnClickListener(new View.OnClickListener() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }

                    // A click with no tag does nothing. A tag that is not a String would throw
                    // ClassCastException on the cast below.
                    if (v.getTag() != null) {
                        String url = (String) v.getTag();
                        NavUtils.nav(mContext, url);
                        TrackUtils.trackBtnWithExtras("ClickFreeData");
                    }
                }
            });

            // The flag is false only while the adapter runs. It ends as true once this method
            // returns, whatever it was before.
            showNoWifiToast(false);
            // The adapter is looked up twice. If it returns null the check is skipped, and the
            // toast flag is still reset to true.
            if (GardeLixAdapters.getFreeDataFlow() != null) {
                GardeLixAdapters.getFreeDataFlow().checkFreeDataFlow(mContext, mContainer);
            }
            showNoWifiToast(true);

        }
    }

    /**
     * Sets the no-Wi-Fi toast flag on the current video view from VideoViewManager. When there is
     * no current view, the call does nothing.
     */
    private void showNoWifiToast(boolean show) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showNoWifiToast.(Z)V", new Object[]{this, show});
            return;
        }

        MediaPlayController mediaPlayControl = VideoViewManager.getInstance().getTaoVideoView();
        if (null != mediaPlayControl) {
            mediaPlayControl.setShowNoWifiToast(show);
        }
    }

    /**
     * Handles no method names. Every call throws InstantReloadException, and rethrow$ passes it on
     * unwrapped.
     */
    public static Object ipc$super(FreeDataFrame frame, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/freedata/FreeDataFrame"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
