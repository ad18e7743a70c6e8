/*
 * Decides whether the guide overlay for a key may appear and, if so, builds it from the matching
 * static config entry. An in-memory set claims each key at most once per process, and a tap on the
 * overlay writes the key to preferences so later processes skip it too. send claims the key before
 * showing it, and showViewInfoRequest does nothing if the view has already been collected.
 */
package com.taobao.sns.views.guide;

import android.view.View;

import com.taobao.etao.R;
import com.taobao.sns.util.ISSharedPreferences;

import in.srain.cube.actionqueque.ActionQueue;
import in.srain.cube.set.hash.SimpleHashSet;

import java.lang.ref.WeakReference;
import java.util.Set;

// 这多个事件是串行的,所以使用消息队列去加以控制

public class ViewShowEvent {
    public static final String KEY_NAV_COMMUNITY = "key_nav_community";

    /**
     * Keys claimed in this process, added when checkShouldShow approves a key or when setHasShow
     * records it.
     */
    private static Set<String> sSet = new SimpleHashSet<String>(); // 这个保存所有显示了的 view

    /**
     * Config entries by key; a key with no entry here shows nothing.
     */
    private static ConfigItem[] sList = new ConfigItem[1];

    static {
        sList[0] = new ConfigItem(KEY_NAV_COMMUNITY, GuideDialogRender.SIDE_TOP, R.drawable.guide_invite, 215, 340, GuideDialogRender.SHAPE_NONE);
    }


    public static void send(String key, View view) {
        // checkShouldShow adds the key to the set, so a second send for the same key returns false
        // even if the first overlay never appeared.
        if (checkShouldShow(key)) {
            ViewInfo viewInfo = new ViewInfo();
            viewInfo.key = key;
            // The view is held weakly; if it has been collected by the time showViewInfoRequest
            // reads it, nothing is shown.
            viewInfo.viewRef = new WeakReference<View>(view);
            showViewInfoRequest(viewInfo);
        }
    }

    private static void showViewInfoRequest(ViewInfo viewInfo) {
        final String key = viewInfo.key;
        View view = viewInfo.viewRef.get();
        if (view != null) {

            for (int i = 0; i < sList.length; i++) {
                ConfigItem item = sList[i];
                // Each entry with a matching key starts its own overlay.
                if (item.mKey.equals(key)) {
                    GuideDialogRender render = new GuideDialogRender(key, view, item.mTheSizeArrowPointTo, item.mTipImageResId, item.mArrowPointX, item.mArrowPointY, item.mShape);
                    render.show();
                }
            }
        }
    }

    public static boolean checkShouldShow(String key) {
        if (sSet.contains(key)) {
            return false;
        } else {

            // Persisted flags live in the "guide-key" store, which setHasShow writes.
            ISSharedPreferences isSharedPreferences = new ISSharedPreferences("guide-key");
            boolean has = isSharedPreferences.getBoolean(key, false);
            if (!has) {
                sSet.add(key);
                return true;
            }
        }
        return false;
    }

    public static void setHasShow(String key) {
        sSet.add(key);

        ISSharedPreferences isSharedPreferences = new ISSharedPreferences("guide-key");

        // apply() writes in the background, so the in-memory set is what blocks repeats at once.
        isSharedPreferences.edit().putBoolean(key, true).apply(); // TODO 检查 preference 存储是不是一个耗时操作
    }

    private static class ViewInfo {
        String key;
        WeakReference<View> viewRef;

        @Override
        public String toString() {
            return super.toString() + " " + key;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            } else if (o == this) {
                return true;
            } else if (o instanceof ViewInfo) {
                // Two requests are equal when their keys match, whatever their views.
                return key.equals(((ViewInfo) o).key);
            }
            return false;
        }
    }

    static class ShowGuideQueueDialogAction extends ActionQueue.Action<ViewInfo> {

        public ShowGuideQueueDialogAction(ViewInfo badge) {
            super(badge);
        }

        @Override
        public void onAction() {
            // Follows the same show path as send, but without the checkShouldShow step.
            showViewInfoRequest(getBadge());
        }
    }

    private static class ConfigItem {
        String mKey;
        int mTheSizeArrowPointTo;
        int mTipImageResId;
        View.OnClickListener mOnClickListener;
        int mArrowPointX, mArrowPointY;
        int mShape;

        ConfigItem(String key, int theSideArrowPointTo, int tipImageResId, int arrowPointX, int arrowPointY, int shape) {
            mKey = key;
            mTheSizeArrowPointTo = theSideArrowPointTo;
            mTipImageResId = tipImageResId;
            mArrowPointX = arrowPointX;
            mArrowPointY = arrowPointY;
            mShape = shape;
        }
    }

}
