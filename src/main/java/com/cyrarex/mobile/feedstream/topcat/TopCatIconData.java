/*
 * Defines the fixed set of top-category entries in a static list built once at class load. Each
 * entry has a key, a title, an icon string resource, a target URL, a parsed color and a tracking
 * callback. TopCatView reads defaultList to build its buttons and calls applyUserTrack on a tap.
 * applyUserTrack runs the entry's callback to send the tracking event and always returns a
 * non-null Bundle for the panel switch.
 */
package com.cyrarex.mobile.feedstream.topcat;

import android.graphics.Color;
import android.os.Bundle;

import com.cyrarex.mobile.ut.AutoUserTrack;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;

public class TopCatIconData {
    /**
     * Per-entry callback: it sends a tracking event and may return a Bundle filled by the tracker,
     * which is then handed to the panel switch.
     */
    private static interface UserTrack {
        public Bundle call(TopCatIconData d);
    }

    /**
     * Public and mutable; TopCatView adds one button per element in this list's order.
     */
    public static List<TopCatIconData> defaultList = new ArrayList<TopCatIconData>();
    static {
        // The action is empty because TopCatView routes this key, and "cat", by key rather than by
        // URL.
        defaultList.add(new TopCatIconData("baoyou", "9.9包邮", R.string.ic_baoyou,
                "", "#ffa600", new UserTrack() {
                    @Override
                    public Bundle call(TopCatIconData d) {
                        Bundle bundle = new Bundle();
                        AutoUserTrack.HomePage.triggerGird99("9.9包邮", bundle);
                        return bundle;
                    }
                }));
        defaultList.add(new TopCatIconData("pianyiyouhaohuo", "便宜有好货", R.string.ic_pianyiyouhaohuo,
                "http://m.cyrarex.com/squared9/index.php?datafrom=26&nextt=xiangqingye", "#7dc74c", new UserTrack() {
                    @Override
                    public Bundle call(TopCatIconData d) {
                        Bundle bundle = new Bundle();
                        AutoUserTrack.HomePage.triggerHaohuo(d.title, bundle);
                        return bundle;
                    }
                }));

        defaultList.add(new TopCatIconData("qingcang", "淘宝清仓", R.string.ic_qingcang,
                "http://h5.m.taobao.com/qing/index.html#/-top/1", "#f54b6d", new UserTrack() {
                    @Override
                    public Bundle call(TopCatIconData d) {
                        Bundle bundle = new Bundle();
                        AutoUserTrack.HomePage.triggerQingcang(d.title, bundle);
                        return bundle;
                    }
                }));

        defaultList.add(new TopCatIconData("tiantiantejia", "天天特价", R.string.ic_tiantiantejia,
                "http://m.cyrarex.com/squared9/index.php?datafrom=20&nextt=xiangqingye",
                "#ff6600", new UserTrack() {
                    @Override
                    public Bundle call(TopCatIconData d) {
                        Bundle bundle = new Bundle();
                        AutoUserTrack.HomePage.triggerTejia(d.title, bundle);
                        return bundle;
                    }
                }));

        defaultList.add(new TopCatIconData("cat", "类目", R.string.ic_cat,
                "", "#55a8ee", new UserTrack() {
                    @Override
                    public Bundle call(TopCatIconData d) {
                        // Returns null; applyUserTrack replaces it with an empty Bundle.
                        AutoUserTrack.HomePage.triggerCategory();
                        return null;
                    }
                }));
    }

    public String key;
    public String title;
    public String action;
    /**
     * ARGB int produced by Color.parseColor from the hex string.
     */
    public int color;
    public int icon;
    public UserTrack userTrack;

    TopCatIconData(String key, String title, int icon, String action, String color, UserTrack runnable) {
        this.key = key;
        this.title = title;
        this.icon = icon;
        this.action = action;
        // Color.parseColor throws IllegalArgumentException on a malformed string, and inside the
        // static initializer that would stop the class from loading.
        this.color = Color.parseColor(color);
        this.userTrack = runnable;
    }

    Bundle applyUserTrack() {
        // userTrack must be non-null; every entry in defaultList supplies one.
        Bundle bundle = userTrack.call(this);
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }
}
