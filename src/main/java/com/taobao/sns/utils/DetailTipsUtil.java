/*
 * Shows a small non-focusable popup at the bottom-right of an activity's content and hides it
 * again after a countdown. Each show call builds a PopupWindow, stores it in mPopWindow, and
 * places it above a computed bottom offset. It then starts a CountDownTimer whose onFinish
 * dismisses whatever popup mPopWindow holds at that moment. Both references live on the instance,
 * so cancelDetailTips and closeDetailTips act on the most recent show. The bottom offset comes
 * from getBarHeight, which adds the system navigation bar height read from framework dimension
 * resources after comparing the real and usable display sizes.
 */
package com.taobao.sns.utils;

import telnenor.com.unwimage.UNWImageView;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alibaba.ariver.detai.utils.DetailOrangeUtils;
import com.alibaba.triver.basic.picker.library.util.ScreenUtil;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.etao.rebate.CommonEtaoRebateInfoResult;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;

public class DetailTipsUtil {
    /**
     * Per-class hook: when non-null, each method here forwards its signature string and arguments
     * to ipc$dispatch and returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private final static String TAG = "DetailTipsUtil";
    /**
     * Timer of the most recent show; replaced by each show call and cancelled by cancelDetailTips
     * and closeDetailTips.
     */
    private CountDownTimer timer;

    /**
     * Popup of the most recent show. The timer's onFinish reads this field when it fires, so it
     * dismisses whichever popup is stored then, not necessarily the one its own show created.
     */
    public PopupWindow mPopWindow;

    /**
     * Dismisses the popup and clears the field before calling onFinish directly. With mPopWindow
     * already null, onFinish skips its dismiss branch. The timer is also cancelled here, so it
     * cannot fire later.
     */
    public void closeDetailTips() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("closeDetailTips.()V", new Object[]{this});
            return;
        }
        // With mPopWindow null nothing happens here, and the timer is left untouched.
        if (mPopWindow != null) {
            mPopWindow.dismiss();
            mPopWindow = null;
            if (timer != null) {
                timer.cancel();
                timer.onFinish();
            }
        }
    }

    /**
     * Shows a view the caller has already inflated, sized from the Bean in units of a 375-wide
     * design and kept up for showTime milliseconds. A null or finishing activity makes it return
     * before any state changes.
     */
    public void showDetailTips(Activity activity, View inflate, Bean commonEtaoRebateInfoResult) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showDetailTips.(Landroid/app/Activity;Landroid/view/View;Lcom/taobao/sns/utils/DetailTipsUtil$Bean;)V", new Object[]{this, activity, inflate, commonEtaoRebateInfoResult});
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Any Throwable below, such as a null Bean or a non-numeric width or height, is caught and
        // logged at debug level, and the remaining steps are skipped.
        try {

            // Integer math scales the design size to pixels: on a 1080 px wide screen, width "100"
            // gives 1080*100/375 = 288, and "60" gives 64800/375 = 172.8, truncated to 172.
            int mWidthPopWinDow = ScreenUtil.getScreenWidth()
                    * Integer.valueOf(commonEtaoRebateInfoResult.width)
                    / 375;
            int mHeightPopWinDow = ScreenUtil.getScreenWidth()
                    * Integer.valueOf(commonEtaoRebateInfoResult.height)
                    / 375;

            // Stops the previous timer and dismisses a still-showing popup before the field is
            // overwritten, so repeated calls replace the tip instead of stacking popups.
            cancelDetailTips();
            // The final false makes the popup non-focusable, so the activity window keeps focus
            // while the tip is up.
            mPopWindow = new PopupWindow(inflate, mWidthPopWinDow, mHeightPopWinDow, false);

            mPopWindow.setTouchable(true);
            mPopWindow.setOutsideTouchable(false);
            mPopWindow.setAnimationStyle(R.style.ge);
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            // The anchor view is the first child of the android.R.id.content frame, which is the
            // activity's own root layout.
            ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
            // With BOTTOM|RIGHT gravity the offsets count inward from the right and bottom edges:
            // 10dp from the right, and getBarHeight plus DetailOrangeUtils.getDetailTipHeight()
            // from the bottom.
            mPopWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.RIGHT, LocalDisplay.dp2px(10f), getBarHeight(activity) + DetailOrangeUtils.getDetailTipHeight());

            String showTime;
            // A null or empty showTime falls back to 3000 ms. A non-numeric one makes Long.valueOf
            // throw after the popup is already showing; the catch below then leaves it without a
            // timer.
            if (TextUtils.isEmpty(commonEtaoRebateInfoResult.showTime)) {
                showTime = "3000";
            } else {
                showTime = commonEtaoRebateInfoResult.showTime;
            }
            // Ticks every 500 ms, but onTick has no work; only onFinish acts.
            timer = new CountDownTimer(Long.valueOf(showTime), 500) {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onTick(long millisUntilFinished) {
                    IpChange ipChange1 = $ipChange;
                    if (ipChange1 != null && ipChange1 instanceof IpChange) {
                        ipChange1.ipc$dispatch("onTick.(J)V", new Object[]{this, new Long(millisUntilFinished)});
                        return;
                    }
                }

                // Checks that the activity is still alive and the stored popup is still showing
                // before dismissing, since either may have changed during the countdown.
                @Override
                public void onFinish() {
                    IpChange ipChange1 = $ipChange;
                    if (ipChange1 != null && ipChange1 instanceof IpChange) {
                        ipChange1.ipc$dispatch("onFinish.()V", new Object[]{this});
                        return;
                    }
                    if (activity != null && !activity.isFinishing() && mPopWindow != null && mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    }
                }
            };
            timer.start();
        } catch (Throwable e) {
            Log.d(TAG, e.getMessage());
        }

    }

    /**
     * Builds the tip itself from the result's detailMarketingTip: an image view loaded from
     * imgUrl, a touch handler that opens url, and dismiss and exposure tracking. Width and height
     * are used as raw pixels, without the Bean overload's 375-unit scaling, and the bottom offset
     * leaves out the extra tip height.
     */
    @Deprecated
    public  void showDetailTips(final Activity activity, final CommonEtaoRebateInfoResult commonEtaoRebateInfoResult) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showDetailTips.(Landroid/app/Activity;Lcom/taobao/etao/rebate/CommonEtaoRebateInfoResult;)V", new Object[]{this, activity, commonEtaoRebateInfoResult});
            return;
        }
        // Nothing is shown when the result or its detailMarketingTip is missing.
        if (activity == null || activity.isFinishing() || commonEtaoRebateInfoResult == null || commonEtaoRebateInfoResult.detailMarketingTip == null) {
            return;
        }
        // 非法数据去露出
        if (TextUtils.isEmpty(commonEtaoRebateInfoResult.detailMarketingTip.imgUrl)) {
            EtaoUNWLogger.DetailTips.imgUrlEmPty("DetailTipsUtil","imgUrl is empty");
            return;
        }
        try {

            LayoutInflater inflater = activity.getLayoutInflater();
            View inflate = inflater.inflate(R.layout.ke, null);
            UNWImageView imageView = (UNWImageView) inflate.findViewById(R.id.agc);
            imageView.setAnyImageUrl(commonEtaoRebateInfoResult.detailMarketingTip.imgUrl);


            // Unlike the Bean overload, cancelDetailTips does not run first. An earlier timer
            // still counting would therefore dismiss this new popup through the shared field when
            // it finishes.
            mPopWindow = new PopupWindow(inflate, Integer.valueOf(commonEtaoRebateInfoResult.detailMarketingTip.width), Integer.valueOf(commonEtaoRebateInfoResult.detailMarketingTip.height), false);

            mPopWindow.setTouchable(true);
            mPopWindow.setOutsideTouchable(false);
            mPopWindow.setAnimationStyle(R.style.ge);
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
            mPopWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.RIGHT, LocalDisplay.dp2px(10f), getBarHeight(activity));

            // The interceptor sees touches on the popup before its content does.
            mPopWindow.setTouchInterceptor(new View.OnTouchListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    IpChange ipChange1 = $ipChange;
                    if (ipChange1 != null && ipChange1 instanceof IpChange) {
                        return (Boolean) ipChange1.ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z", new Object[]{this, v, event});
                    }

                    // On ACTION_DOWN a click is tracked, and a non-empty url is opened through the
                    // page router; an empty url is tracked as "".
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        if (!TextUtils.isEmpty(commonEtaoRebateInfoResult.detailMarketingTip.url)) {
                            AutoUserTrack.DetailTips.gotoTipsUrl(commonEtaoRebateInfoResult.detailMarketingTip.url);
                            EtaoComponentManager.getInstance().getPageRouter().gotoPage(commonEtaoRebateInfoResult.detailMarketingTip.url);
                        } else {
                            AutoUserTrack.DetailTips.gotoTipsUrl("");
                        }


                    }
                    // Returning false leaves the event unconsumed, so normal touch handling
                    // continues.
                    return false;
                }
            });
            // Logs each dismissal, whether it comes from the timer, cancelDetailTips or
            // closeDetailTips.
            mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onDismiss() {
                    IpChange ipChange1 = $ipChange;
                    if (ipChange1 != null && ipChange1 instanceof IpChange) {
                        ipChange1.ipc$dispatch("onDismiss.()V", new Object[]{this});
                        return;
                    }
                    EtaoUNWLogger.DetailTips.dismissDetailTips("DetailTipsUtil","tips dismiss");
                }
            });

            // Exposure is tracked only when showAtLocation actually put the popup on screen.
            if (mPopWindow.isShowing()) {
                AutoUserTrack.DetailTips.showDetailTips();
            }

            String showTime;
            if (TextUtils.isEmpty(commonEtaoRebateInfoResult.detailMarketingTip.showTime)) {
                showTime = "3000";
            } else {
                showTime = commonEtaoRebateInfoResult.detailMarketingTip.showTime;
            }
            // Same countdown as the Bean overload: onFinish dismisses only if the activity is
            // alive and the stored popup is still showing.
            timer = new CountDownTimer(Long.valueOf(showTime), 500) {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onTick(long millisUntilFinished) {
                    IpChange ipChange1 = $ipChange;
                    if (ipChange1 != null && ipChange1 instanceof IpChange) {
                        ipChange1.ipc$dispatch("onTick.(J)V", new Object[]{this, new Long(millisUntilFinished)});
                        return;
                    }
                }

                @Override
                public void onFinish() {
                    IpChange ipChange1 = $ipChange;
                    if (ipChange1 != null && ipChange1 instanceof IpChange) {
                        ipChange1.ipc$dispatch("onFinish.()V", new Object[]{this});
                        return;
                    }
                    if (activity != null && !activity.isFinishing() && mPopWindow != null && mPopWindow.isShowing()) {
                        mPopWindow.dismiss();
                    }
                }
            };
            timer.start();
        } catch (Throwable e) {
            Log.d(TAG, e.getMessage());
        }

    }

    /**
     * Stops the countdown without running onFinish and dismisses a showing popup, but keeps the
     * mPopWindow reference; closeDetailTips also clears it.
     */
    public void cancelDetailTips() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cancelDetailTips.()V", new Object[]{this});
            return;
        }
        if (timer != null) {
            timer.cancel();
        }
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }


    /**
     * Tip parameters held as strings and parsed with Integer.valueOf and Long.valueOf at show
     * time. Width and height are in units of a 375-wide design; showTime is in milliseconds.
     */
    public static class Bean {
        public static transient volatile IpChange $ipChange;

        public String showTime = "3000";
        public String width;
        public String height;

    }

    /**
     * Bottom offset for the tip: 55 units of the 375-wide screen (100 * 0.55), cast to int, plus
     * 8dp of spacing and the navigation bar height when a bar is detected.
     */
    private int getBarHeight(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Integer) ipChange.ipc$dispatch("getBarHeight.(Landroid/app/Activity;)I", new Object[]{this, activity});
        }
        return (int) ((LocalDisplay.SCREEN_WIDTH_PIXELS / 375) * 100 * 0.55) + LocalDisplay.dp2px(8) + getNavigationBarHeight(activity);

    }

    /**
     * Alternative offset: a fixed 58dp plus the navigation bar height.
     */
    private int getBarHeightNew(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Integer) ipChange.ipc$dispatch("getBarHeightNew.(Landroid/app/Activity;)I", new Object[]{this, activity});
        }
        return LocalDisplay.dp2px(58) + getNavigationBarHeight(activity);
    }

    /**
     * Detects a navigation bar by comparing the full display size with the app's usable size. For
     * example, real 1080x2340 against usable 1080x2160 with a 63 px status bar gives 2340 - 2160 -
     * 63 = 117 > 0, so a bar is reported; a positive width gap alone is also enough.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean checkHasNavigationBar(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("checkHasNavigationBar.(Landroid/app/Activity;)Z", new Object[]{this, activity});
        }
        WindowManager windowManager = activity.getWindowManager();
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();

        // Below API 17 the real metrics keep their zero defaults, so both differences are negative
        // and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;
        // The status bar height is subtracted so that it alone does not count as a navigation bar.
        int statusBarHeight = getStatusBarHeight(activity);
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight - statusBarHeight) > 0;
    }

    /**
     * Returns the framework navigation_bar_height dimension in pixels, or 0 when getIdentifier
     * finds no such resource or no bar is detected. The resource check runs first, so
     * checkHasNavigationBar is skipped when it fails.
     */
    private int getNavigationBarHeight(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Integer) ipChange.ipc$dispatch("getNavigationBarHeight.(Landroid/app/Activity;)I", new Object[]{this, activity});
        }
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0 && checkHasNavigationBar(activity)) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }


    /**
     * Reads the framework status_bar_height dimension in pixels, for use by checkHasNavigationBar.
     */
    private int getStatusBarHeight(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Integer) ipChange.ipc$dispatch("getStatusBarHeight.(Landroid/app/Activity;)I", new Object[]{this, activity});
        }
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
}
