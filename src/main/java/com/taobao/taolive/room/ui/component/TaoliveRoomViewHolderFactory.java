/*
 * Maps a row view type to a BaseViewHolder subclass. It inflates each layout with a LayoutInflater
 * built from the application returned by GardeLixAdapters, not from the parent or the activity.
 * Types 1011 to 1015 each get their own holder class and layout, and any other type returns null.
 */
package com.taobao.taolive.room.ui.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.gardelix.adapter.GardeLixAdapters;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class TaoliveRoomViewHolderFactory {
    public static transient volatile IpChange $ipChange;

    /**
     * viewGroup only supplies layout params, since attachToRoot is false, and activity is stored
     * in the holder as its host. Type 1011 is tested before the switch but otherwise works like
     * the switch cases. Callers must handle the null returned for unknown types.
     */
    public static BaseViewHolder createViewHolder(ViewGroup viewGroup, int viewType, Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (BaseViewHolder) ipChange.ipc$dispatch("createViewHolder.(Landroid/view/ViewGroup;ILandroid/app/Activity;)Lcom/taobao/taolive/room/ui/component/BaseViewHolder;", new Object[]{viewGroup, new Integer(viewType), activity});
        } else if (viewType == 1011) {
            return new ADIntroductionHolder(LayoutInflater.from(GardeLixAdapters.getGlobalAdapter().getApplication()).inflate(R.layout.x3, viewGroup, false), activity);
        } else {
            switch (viewType) {
                case 1012:
                    return new ADBannerHolder(LayoutInflater.from(GardeLixAdapters.getGlobalAdapter().getApplication()).inflate(R.layout.wz, viewGroup, false), activity);
                case 1013:
                    return new AdHostSaysHeadHolder(LayoutInflater.from(GardeLixAdapters.getGlobalAdapter().getApplication()).inflate(R.layout.x0, viewGroup, false), activity);
                case 1014:
                    return new AdHostSaysNoneHolder(LayoutInflater.from(GardeLixAdapters.getGlobalAdapter().getApplication()).inflate(R.layout.x2, viewGroup, false), activity);
                case 1015:
                    return new AdHostSaysItemHolder(LayoutInflater.from(GardeLixAdapters.getGlobalAdapter().getApplication()).inflate(R.layout.x1, viewGroup, false), activity);
                default:
                    return null;
            }
        }
    }
}
