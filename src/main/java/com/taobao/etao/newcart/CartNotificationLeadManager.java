/*
 * Shows a one-time, two-step guide over the cart as a full-width popup window, built in code from
 * a background image and buttons laid on top of it. firstEntranceCartTime records, once, the
 * earliest moment the guide may appear. checkShow asks isNeedShow whether to show a first step and
 * which one, and isNeedShow also marks the guide as shown in storage. The first step's buttons
 * dismiss the window and open step2, whose single button only dismisses it. The singleton keeps
 * the window it last built in mCurPopWindow, which the click handlers read when they dismiss it.
 * When the static $ipChange is set, each method and click handler passes its call and arguments to
 * $ipChange.ipc$dispatch and uses that result instead of running its own body.
 */
package com.taobao.etao.newcart;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ILSDB;
import telnenor.com.unwimage.UNWImageView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ali.protodb.lsdb.Key;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.DEVEnvironmentSwitch;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.NotificationsUtils;

public class CartNotificationLeadManager {

    public static transient volatile IpChange $ipChange;
    /**
     * Storage key for the earliest time, in epoch milliseconds, when the guide may appear; a
     * stored value of 0 or less is treated as no cart entry recorded.
     */
    private static final String FIRSTENTRANCETIME = "cart_first";
    /**
     * Storage key for the flag that is set once the guide has been offered; while it is true,
     * isNeedShow returns 0.
     */
    private static final String HASSHOW = "cart_hasShow";
    /**
     * Background images: index 0 is used for the first step, whether or not it has the settings
     * button, and index 1 for the second step.
     */
    private static final String[] images = {"https://gw.alicdn.com/imgextra/i2/O1CN01g5M4AL1ZKCDBICscy_!!6000000003175-2-tps-1125-2634.png", "https://gw.alicdn.com/imgextra/i4/O1CN01ai4sg41UnRQMgp6eR_!!6000000002562-2-tps-1125-2634.png"};
    /**
     * Popup built by the latest constructViewAndShow call; each call replaces it, and a click
     * handler dismisses whichever window it holds at the moment of the click.
     */
    public PopupWindow mCurPopWindow = null;
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static CartNotificationLeadManager sInstance = new CartNotificationLeadManager();

    /**
     * 位置布局常量
     */
    public static final class ButtonData {
        public static transient volatile IpChange $ipChange;

        /**
         * Sizes and offsets are in dp and are converted to pixels with LocalDisplay.dp2px. The
         * only* values place the lone exit button, which is used by the first step without the
         * settings button and by step 2.
         */
        public static final int onlyButtonHeight = 150;
        public static final int onlyButtonWidth = 260;
        public static final int onlyButtonX = 122;
        public static final int onlyButtonY = 475;
        // two step
        public static final int firstButtonHeight = 150;
        /**
         * The first* values place the settings button and the second* values the exit button when
         * the first step shows both; the two buttons share the same top offset of 475.
         */
        public static final int firstButtonWidth = 260;
        public static final int firstButtonX = 47;
        public static final int firstButtonY = 475;
        public static final int secondButtonHeight = 150;
        public static final int secondButtonWidth = 260;
        public static final int secondButtonX = 197;
        public static final int secondButtonY = 475;
    }

    private CartNotificationLeadManager() {

    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static CartNotificationLeadManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (CartNotificationLeadManager) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/etao/newcart/CartNotificationLeadManager;", new Object[0]);
        }
        return sInstance;
    }

    /**
     * check是否需要显示
     * 0 不显示
     * 1 只显示第一步
     * 2 显示两步
     */
    public int isNeedShow() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("isNeedShow.()I", new Object[]{this})).intValue();
        }

        if (!SwitchConsult.isUseCartPopWindow()) {
            return 0;
        }
        ILSDB ilsdb = UNWManager.getInstance().getService(ILSDB.class);
        if (ilsdb != null) {
            // 首次进入时间检查
            long firstTime = ilsdb.getLong(new Key(FIRSTENTRANCETIME));
            // Returns 0 when no first entry was recorded, when the waiting period has not passed
            // yet, or when the guide was already offered. Example: a first entry at time T with
            // the default one-day period stores T + 86400000, so any call before that moment
            // returns 0.
            if (firstTime <= 0 || System.currentTimeMillis() < firstTime || ilsdb.getBool(new Key(HASSHOW))) {
                return 0;
            }
        }

        // The flag is written before any view is built, so the guide is offered at most once even
        // if showing fails. With no storage service nothing is shown, because the flag could not
        // be kept. With notifications off the guide also offers the notification-settings button.
        if (ilsdb != null) {
            ilsdb.insertBool(new Key(HASSHOW), true);
            // checkShow sends 1 to step1WithoutNotify and 2 to step1WithNotify.
            return NotificationsUtils.isNotificationEnabled(UNWManager.getInstance().application) ? 1 : 2;
        }
        return 0;
    }

    //首次进入购物车的时间
    public void firstEntranceCartTime() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("firstEntranceCartTime.()V", new Object[]{this});
            return;
        }
        ILSDB ilsdb = UNWManager.getInstance().getService(ILSDB.class);
        if (ilsdb != null) {
            // Only the first entry is recorded: later calls see a nonzero value and leave it
            // alone, so the wait counts from the first visit. The value stored is the entry time
            // plus CartOrange.getPeriod, not the entry time itself.
            if (ilsdb.getLong(new Key(FIRSTENTRANCETIME)) == 0L) {
                ilsdb.insertLong(new Key(FIRSTENTRANCETIME), System.currentTimeMillis() + CartOrange.getPeriod());
            }
        }
    }

    /**
     * 去检查是否显示
     */
    public void checkShow(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkShow.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }

        // Any value other than 0, 1 or 2 falls through the switch and shows nothing.
        int res = isNeedShow();
        switch (res) {
            case 0:
                break;
            case 1:
                step1WithoutNotify(context);
                break;
            case 2:
                step1WithNotify(context);
                break;
        }
    }

    /**
     * 有通知的第一步
     */
    private void step1WithNotify(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("step1WithNotify.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // Step 0 with hasNotify adds the settings button beside the exit button.
        constructViewAndShow(context, 0, true);
    }

    /**
     * 无通知的第一步
     */
    private void step1WithoutNotify(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("step1WithoutNotify.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // Step 0 without hasNotify shows only the exit button, at the only* position.
        constructViewAndShow(context, 0, false);
    }

    /**
     * 第二步
     */
    public void step2(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("step2.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        // Step 1 ignores hasNotify. It shows the second image with one button that only dismisses
        // the window, and it is reached from the first step's click handlers after they dismiss
        // their own window.
        constructViewAndShow(context, 1, false);
    }

    /**
     * popwindow 创建
     */
    private PopupWindow getPopWindow(Context context, View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (PopupWindow) ipChange.ipc$dispatch("getPopWindow.(Landroid/content/Context;Landroid/view/View;)Landroid/widget/PopupWindow;", new Object[]{this, context, view});
        }

        // constructViewAndShow already returns early on a null context, so this branch is not
        // reached from there.
        if (context == null) {
            return null;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int w = outMetrics.widthPixels;
        // The height keeps a 750:1756 ratio against the screen width. For example, a
        // 1080-pixel-wide screen gives 1080 * 1756 / 750 = 2528 pixels after integer division.
        int h = w * 1756 / 750;

        PopupWindow pw = new PopupWindow(view, w, h, false);
        pw.setWidth(w);
        pw.setHeight(h);
        pw.setOutsideTouchable(false);
        pw.setTouchable(true);
        // The window is focusable, so it takes input focus while it is shown.
        pw.setFocusable(true);

        return pw;
    }

    /**
     * @param step    0 第一步
     *                1 第二步 退出引导
     */
    private void constructViewAndShow(Context context, int step, boolean hasNotify) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("constructViewAndShow.(Landroid/content/Context;IZ)V", new Object[]{this, context, new Integer(step), new Boolean(hasNotify)});
            return;
        }

        if (context == null) {
            return;
        }

        // The background image fills the root. The buttons are added after it, so they sit on top
        // of the image and receive the taps.
        RelativeLayout root = new RelativeLayout(context);
        UNWImageView back = new UNWImageView(context);
        RelativeLayout.LayoutParams defaultParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (step == 1) {
            back.setAnyImageUrl(images[1]);
        } else {
            if (hasNotify) {
                back.setAnyImageUrl(images[0]);
            } else {
                back.setAnyImageUrl(images[0]);
            }
        }

        back.setImageScaleType(ImageView.ScaleType.FIT_XY);
        root.addView(back, defaultParam);

        // first button
        if (hasNotify && step == 0) {
            // Only the first step with notifications off gets this button. It opens the app's
            // notification settings and then moves on to step 2.
            final Button toPerfect = new Button(context);
            RelativeLayout.LayoutParams toPerfectParam = new RelativeLayout.LayoutParams(LocalDisplay.dp2px((float) ButtonData.firstButtonWidth), LocalDisplay.dp2px((float) ButtonData.firstButtonHeight));
            toPerfectParam.leftMargin = LocalDisplay.dp2px((float) ButtonData.firstButtonX);
            toPerfectParam.topMargin = LocalDisplay.dp2px((float) ButtonData.firstButtonY);
            root.addView(toPerfect, toPerfectParam);

            // When DEVEnvironmentSwitch.isSupportPre() is true, the buttons are painted green so
            // their tap areas can be seen; otherwise they are transparent and only the image
            // shows.
            if (DEVEnvironmentSwitch.isSupportPre()) {
                toPerfect.setBackgroundColor(Color.GREEN);
            } else {
                toPerfect.setBackgroundColor(Color.TRANSPARENT);
            }
            toPerfect.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange1 = $ipChange;
                    if (ipChange1 != null && ipChange1 instanceof IpChange) {
                        ipChange1.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }

                    // to perfect
                    NotificationsUtils.toSelfSetting(context);

                    // The isShowing check makes a tap that comes after dismissal do nothing, so
                    // step 2 opens at most once from this window.
                    if (mCurPopWindow != null && mCurPopWindow.isShowing()) {
                        mCurPopWindow.dismiss();
                        step2(context);
                    }
                }
            });
        }

        // button
        final Button exit = new Button(context);
        // The exit button always uses the only* size; only its position depends on step and
        // hasNotify.
        RelativeLayout.LayoutParams exitParam = new RelativeLayout.LayoutParams(LocalDisplay.dp2px(ButtonData.onlyButtonWidth), LocalDisplay.dp2px(ButtonData.onlyButtonHeight));

        // In the first step the exit button leads on to step 2; in step 1 it just closes the
        // guide.
        if (step == 0) {
            if (hasNotify) {
                exitParam.leftMargin = LocalDisplay.dp2px((float) ButtonData.secondButtonX);
                exitParam.topMargin = LocalDisplay.dp2px((float) ButtonData.secondButtonY);
            } else {
                exitParam.leftMargin = LocalDisplay.dp2px((float) ButtonData.onlyButtonX);
                exitParam.topMargin = LocalDisplay.dp2px((float) ButtonData.onlyButtonY);
            }

            exit.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange1 = $ipChange;
                    if (ipChange1 != null && ipChange1 instanceof IpChange) {
                        ipChange1.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }

                    if (mCurPopWindow != null && mCurPopWindow.isShowing()) {
                        mCurPopWindow.dismiss();
                        step2(context);
                    }
                }
            });
        } else {
            exitParam.leftMargin = LocalDisplay.dp2px((float) ButtonData.onlyButtonX);
            exitParam.topMargin = LocalDisplay.dp2px((float) ButtonData.onlyButtonY);

            exit.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange1 = $ipChange;
                    if (ipChange1 != null && ipChange1 instanceof IpChange) {
                        ipChange1.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }

                    // This is the last step, so the window is dismissed without opening anything
                    // else.
                    if (mCurPopWindow != null && mCurPopWindow.isShowing()) {
                        mCurPopWindow.dismiss();
                    }
                }
            });
        }

        if (DEVEnvironmentSwitch.isSupportPre()) {
            exit.setBackgroundColor(Color.GREEN);
        } else {
            exit.setBackgroundColor(Color.TRANSPARENT);
        }
        root.addView(exit, exitParam);

        // mCurPopWindow is replaced before the window is shown, so the handlers created above act
        // on this new window when they are tapped.
        mCurPopWindow = getPopWindow(context, root);
        mCurPopWindow.setClippingEnabled(false);
        if (mCurPopWindow != null) {
            // The window is shown only for an Activity context, anchored at the top of its decor
            // view; for any other context it is built but never shown.
            if (context instanceof Activity) {
                mCurPopWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.TOP, -1, -1);
            }
        }
    }
}
