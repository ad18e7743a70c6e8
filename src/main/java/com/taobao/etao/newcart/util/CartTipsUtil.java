/*
 * Shows a one-time cart subscription tip, a configured image in a PopupWindow dropped below an
 * anchor view. showCartSubscribeTips checks the theme switch and a locally stored "seen" flag,
 * then reads image URL, size and offsets from the IOrange "newcart_config" namespace with
 * hard-coded fallbacks. It then shows the popup and starts a five-second timer. A timeout or a tap
 * on the image both go through closeCartSubscribeTips, which stores the flag, so later calls show
 * nothing.
 */
package com.taobao.etao.newcart.util;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ILSDB;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.ConvertUtils;
import telnenor.com.unweventparse.UNWEventImpl_IA;
import telnenor.com.unwimage.UNWImageView;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.taobao.EtaoComponentManager;
import com.taobao.android.protodb.Key;
import com.taobao.etao.R;
import com.taobao.etao.newcart.data.CartResourceManager;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.StatusBarUtil;

public class CartTipsUtil {
    private static final String TAG = "CartTipsUtil";
    private static final String CART_SAVE_TAG = "cartSubscribeTips";
    private static final String CART_TIP_SWITCH = "cartTipSwitch";
    private static final String CART_SUBSCRIBE_IMG = "cartSubscribeImg";
    private static final String CART_SUBSCRIBE_IMG_WIDTH = "cartSubscribeWidth";
    private static final String CART_SUBSCRIBE_IMG_HEIGHT = "cartSubscribeHeight";
    private static final String CART_SUBSCRIBE_IMG_XOFFSET = "cartSubscribeXOffset";
    private static final String CART_SUBSCRIBE_IMG_YOFFSET = "cartSubscribeYOffset";
    private static final String NAMESPACE = "newcart_config";
    private static final String DEFAULT_SUBSCRIBE_CART_IMG
        = "https://gw.alicdn.com/imgextra/i3/O1CN0118LxRZ1XnqlTHOstJ_!!6000000002969-2-tps-632-231.png";
    /**
     * Created lazily by getInstance; the popup and timer live on this one instance so
     * closeCartSubscribeTips can reach what showCartSubscribeTips opened.
     */
    private static CartTipsUtil mInstance;
    private PopupWindow mSubscribeView;
    private CountDownTimer timer;

    public static CartTipsUtil getInstance() {
        if (mInstance == null) {
            synchronized (CartTipsUtil.class) {
                if (mInstance == null) {
                    mInstance = new CartTipsUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns "" when no ILSDB service is registered, which isHasCartLocalTag treats as the flag
     * never having been set.
     */
    private String getLsdb(String key) {
        ILSDB lsdb = UNWManager.getInstance().getService(ILSDB.class);
        if (lsdb != null) {
            return UNWEventImpl_IA.m(key, lsdb);
        }
        return "";
    }

    /**
     * Only ever writes "true"; nothing in this class clears the key, so once set the tip stays
     * suppressed.
     */
    private void setLsdb(String key) {
        ILSDB lsdb = UNWManager.getInstance().getService(ILSDB.class);
        if (lsdb != null) {
            lsdb.insertString(new Key(key), "true");
        }
    }

    /**
     * Stores the flag before tearing down, so an automatic timeout also counts as seen; nulling
     * the timer and popup makes a repeat call only rewrite the flag.
     */
    public void closeCartSubscribeTips() {
        setLsdb(CART_SAVE_TAG);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mSubscribeView != null && mSubscribeView.isShowing()) {
            mSubscribeView.dismiss();
            mSubscribeView = null;
        }
    }

    /**
     * The theme switch is checked first, so local storage is not read when subscription display is
     * off.
     */
    public boolean isNeedShowCartTips() {
        if (!CartResourceManager.getThemeInstance().isShowSubscribe()) {
            return false;
        }
        return !isHasCartLocalTag();
    }

    /**
     * @param anchorView 被锚定的View元素。
     */
    public void showCartSubscribeTips(Activity activity, View anchorView) {
        if (activity == null || activity.isFinishing() || !isNeedShowCartTips() || anchorView == null) {
            return;
        }
        View inflaterView = activity.getLayoutInflater().inflate(R.layout.dialog_detail_tips, null);
        UNWImageView imgView = inflaterView.findViewById(R.id.iv_cart);
        String imgRes = getCartTipsResource();
        // The resource must be non-empty and start with "http"; otherwise the inflated view is
        // dropped and no popup or timer is created.
        if (TextUtils.isEmpty(imgRes) || !imgRes.startsWith("http")) {
            return;
        }

        imgView.setAnyImageUrl(imgRes);
        // Width and height are config values in dp (defaults 220 by 80) converted to pixels.
        mSubscribeView = new PopupWindow(inflaterView,
            LocalDisplay.dp2px(getWidth()),
            LocalDisplay.dp2px(getHeight()),
            false
        );
        mSubscribeView.setTouchable(true);
        mSubscribeView.setOutsideTouchable(true);
        mSubscribeView.setFocusable(true);
        mSubscribeView.setAnimationStyle(R.style.CartCenterPopAnimation);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(UNWManager.getInstance().application);
        // 默认pop显示位置为anchor的左下方，因此需要偏移
        mSubscribeView.showAsDropDown(anchorView,
            LocalDisplay.dp2px(LocalDisplay.SCREEN_WIDTH_DP / 3f + getCartTipsLocationXOffset()),
            getCartTipsLocationYOffset());
        // Five seconds in total; the one-second ticks do nothing, only onFinish acts.
        timer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                // Rechecked because a tap may already have closed the tip, or the activity may be
                // finishing, by the time the timer fires.
                if (activity != null && !activity.isFinishing() && mSubscribeView != null && mSubscribeView.isShowing()) {
                    closeCartSubscribeTips();
                }
            }
        };
        timer.start();
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first stores the flag and stops the timer; the click is then recorded
                // through getUt() under "Page_NewCart".
                closeCartSubscribeTips();
                EtaoComponentManager.getInstance().getUt().ctrlClicked("Page_NewCart", "cartTipsClick");
            }
        });
    }

    /**
     * Only the exact string "true", as written by setLsdb, counts as seen.
     */
    private boolean isHasCartLocalTag() {
        String out = getLsdb(CART_SAVE_TAG);
        return TextUtils.equals(out, "true");
    }

    /**
     * Added to a third of the screen width in dp before dp2px, so on a 360dp screen the default
     * -30 puts the tip 90dp right of the anchor's left edge.
     */
    private int getCartTipsLocationXOffset() {
        String cartSubscribeLocationXOffsetString = getOrangeValue(CART_SUBSCRIBE_IMG_XOFFSET, "-30");
        return ConvertUtils.getSafeIntValue(cartSubscribeLocationXOffsetString, -30);
    }

    /**
     * Passed to showAsDropDown without dp conversion, so the default -25 shifts the popup up by 25
     * pixels.
     */
    private int getCartTipsLocationYOffset() {
        String cartSubscribeYOffsetString = getOrangeValue(CART_SUBSCRIBE_IMG_YOFFSET, "-25");
        return ConvertUtils.getSafeIntValue(cartSubscribeYOffsetString, -25);
    }

    private String getCartTipsResource() {
        return getOrangeValue(CART_SUBSCRIBE_IMG, DEFAULT_SUBSCRIBE_CART_IMG);
    }

    private int getHeight() {
        String heightStr = getOrangeValue(CART_SUBSCRIBE_IMG_HEIGHT, "80");
        return ConvertUtils.getSafeIntValue(heightStr, 80);
    }

    private int getWidth() {
        String widthStr = getOrangeValue(CART_SUBSCRIBE_IMG_WIDTH, "220");
        return ConvertUtils.getSafeIntValue(widthStr, 220);
    }

    /**
     * Falls back to the given default when no IOrange service is registered.
     */
    private String getOrangeValue(String key, String defaultValue) {
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange != null) {
            return orange.getConfig(NAMESPACE, key, defaultValue);
        }
        return defaultValue;
    }
}
