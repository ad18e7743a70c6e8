/*
 * Singleton that shows a full-screen guide image in a PopupWindow over an activity, keyed by the
 * activity's simple class name. show(Activity) passes three gates before showing anything: an
 * in-process map, a SharedPreferences flag and a registered guide item. It then hands the item's
 * drawable to show(Activity, int). That method inflates the overlay, attaches a touch handler and
 * shows it above the activity's root view. A release inside the item's tap area calls
 * dismissAndClearRecord, which closes the popup and records the guide as done in both stores. The
 * isPopUpWindow flag stops a second overlay from stacking on the first.
 */
package com.cyrarex.mobile.common.uicomponent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 新手引导管理类
 * 
 */
public class RookieGuideManager {

    /**
     * The holder class is initialized on the first getInstance call, so the instance is built
     * lazily, and the JVM's class-init locking keeps this to one instance.
     */
    private static final class SingleHolder {
        private static final RookieGuideManager instance = new RookieGuideManager();
    }

    /**
     * A missing entry means the guide has not been closed in this process. A false entry skips the
     * guide without reading preferences.
     */
    private static Map<String, Boolean> guideMemoryMap = new HashMap<String, Boolean>();
    /**
     * Each entry holds the guide image and the tap area for one activity name. Without an entry,
     * show(Activity) never displays a guide for that activity.
     */
    private static Map<String, RookieGuideItem> guideItemMap =
            new HashMap<String, RookieGuideItem>();
    private Context context;
    // isPopUpWindow 是判断引导是否已经显示。
    private boolean isPopUpWindow = false;
    private RelativeLayout view;
    /**
     * Created when the class loads, from the application context, so the done flags survive app
     * restarts.
     */
    private static SharedPreferences sp = TaoApplication.context.getSharedPreferences("RookieGuideManager",
            Context.MODE_PRIVATE);
    /**
     * Only the most recent popup is tracked, and dismiss always acts on it.
     */
    private PopupWindow popupWindow;

    private RookieGuideManager() {}

    public static RookieGuideManager getInstance() {
        return SingleHolder.instance;
    }

    public void show(final Activity context) {
        String activityName = context.getClass().getSimpleName();
        // Both a null entry and a true entry let the check go on to the next gate.
        if (guideMemoryMap.get(activityName) == null || guideMemoryMap.get(activityName)) {
            if (guideItemMap.get(activityName) != null
                    && sp.getBoolean(activityName, true)) {
                try {
                    show(context, guideItemMap.get(activityName).drawableId);
                } catch (Exception e) {
                    EtaoLog.e("RookieGuideManager.show", e.toString());
                }
            }
        }
    }

    /**
     * 在指定的Activity上显示引导
     * 
     * @param context
     * @param drawAbleId
     */
    public void show(final Activity context, int drawAbleId) {
        // While a guide is up, further calls return without doing anything.
        if (!isPopUpWindow) {
            RelativeLayout layout =
                    (RelativeLayout) LayoutInflater.from(TaoApplication.context).inflate(R.layout.welcome, null);
            // The whole overlay's background is the guide image, drawn over the activity.
            layout.setBackgroundResource(drawAbleId);
            // 响应触屏事件，当点击特定区域时销毁窗口。
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        RookieGuideItem item = guideItemMap.get(context.getClass().getSimpleName());
                        if (item == null || isInTouchArea(event, item)) {
                            // 关闭引导页面，并不再显示该引导页面。
                            dismissAndClearRecord(context);
                        }
                    }
                    // Every touch is consumed, so the page below is blocked. Only ACTION_UP inside
                    // the item's area, or anywhere when no item is registered, closes the guide.
                    return true;
                }
            });
            // The popup fills the screen, and setFocusable below makes it take focus from the
            // activity window.
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT, false);
            popupWindow.setFocusable(true);
            ViewGroup contentView = (ViewGroup) context.findViewById(android.R.id.content);
            // The first child of the content frame is the activity's root view, which is used as
            // the anchor for the window token.
            contentView = (ViewGroup) contentView.getChildAt(0);
            // 判断是否在显示的页面，防止windowToken找出错(异常捕获)
            if (contentView.isShown()) {
                // The flag is set before the attempt and reset if showAtLocation throws, so a
                // failed show does not block the next one.
                isPopUpWindow = true;
                try {
                    popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                } catch (Throwable e) {
                    EtaoLog.e("RookieGuideManager.error", e.toString());
                    isPopUpWindow = false;
                }
            }
        }
    }

    /**
     * 判断是否在可点击区域
     * 
     * @param event
     * @param guideItem
     * @return
     */
    private boolean isInTouchArea(MotionEvent event, RookieGuideItem guideItem) {
        // The coordinates are relative to the overlay, which fills the screen, so they are
        // compared against screen-sized bounds.
        float touchXPoint = event.getX();
        float touchYPoint = event.getY();
        // The item's fractions are scaled to pixels. With ScreenWidth 1080, x1 0.25 and x2 0.75,
        // taps from 270 to 810 inclusive pass horizontally.
        float x1Point = TaoApplication.ScreenWidth * guideItem.x1;
        float y1Point = TaoApplication.ScreenHeight * guideItem.y1;
        float x2Point = TaoApplication.ScreenWidth * guideItem.x2;
        float y2Point = TaoApplication.ScreenHeight * guideItem.y2;
        if (touchXPoint >= x1Point && touchXPoint <= x2Point && touchYPoint >= y1Point
                && touchYPoint <= y2Point)
            return true;
        else
            return false;
    }

    /**
     * 消除当前引导，并记住不再显示
     * 
     * @param activity
     * @return
     */
    public boolean dismissAndClearRecord(Activity activity) {
        // 新手引导已使用完，删除
        dismiss();
        // mark the guide of this activity as shown
        SharedPreferences.Editor editor = sp.edit();
        // Writing false here makes the preference gate in show(Activity) fail on every later
        // launch.
        editor.putBoolean(activity.getClass().getSimpleName(), false);
        // commit writes synchronously, so the flag is saved before this method returns.
        editor.commit();
        // The in-memory mark blocks the guide for the rest of the process without another
        // preference read.
        guideMemoryMap.put(activity.getClass().getSimpleName(), false);
        return true;
    }

    /**
     * 消除引导操作（类似于返回事件）。
     */
    public void dismiss() {
        // This closes the popup created by the last show(Activity, int) call.
        popupWindow.dismiss();
        isPopUpWindow = false;
    }

    /**
     * 新手引导需要的条目
     * 
     *
     */
    private static class RookieGuideItem {
        /**
         * The four floats are fractions of the screen's width and height. Note that the
         * constructor takes them in the order x1, x2, y1, y2.
         */
        private String activityName;
        private int drawableId;
        private float x1;
        private float x2;
        private float y1;
        private float y2;

        /**
         * @param activityName
         * @param drawableId
         * @param x1
         * @param x2
         * @param y1
         * @param y2
         */
        public RookieGuideItem(String activityName, int drawableId, float x1, float x2,
                float y1, float y2) {
            this.activityName = activityName;
            this.drawableId = drawableId;
            this.x1 = x1;
            this.x2 = x2;
            this.y1 = y1;
            this.y2 = y2;
        }
    }
}
