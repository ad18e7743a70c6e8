/*
 * Shows rebate details for an item in a bar, and can open a bottom popup that loads a web page.
 * The constructor inflates the layout and caches its child views, then setDetailInfo fills them
 * from a rebate result, or setDetailError fills them with a configured error text. A click on the
 * bar or on the extra button either runs a login-and-refresh flow or goes through getPopupWindow
 * to initPopuptWindow, which dims the host window. Back key, touch, error-area clicks and popup
 * dismissal all end in dismissPopWindow, which clears mPopupWindow and popWebView, the shared
 * state for an open popup.
 */
package com.taobao.sns.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.R;
import com.taobao.etao.common.dao.CommonRebateType;
import com.taobao.etao.rebate.CommonEtaoRebateInfoResult;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.sns.app.web.DetailBarRefreshEvent;
import com.taobao.sns.app.web.DetailInfoDateModel;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.base.ISViewContainer;
import com.taobao.sns.views.image.EtaoDraweeView;
import com.taobao.sns.web.ISWindWaneUtils;
import com.taobao.sns.web.dao.WebViewController;
import com.uc.webview.export.WebView;

import org.json.JSONException;

public class DetailInfoView extends RelativeLayout implements View.OnClickListener, View.OnKeyListener, View.OnTouchListener, PopupWindow.OnDismissListener {


    /**
     * The constructor casts its context to this type, so building the view from any other context
     * throws ClassCastException. Its window, inflater and content view are used for the popup.
     */
    public Activity mActivity;
    private String mKey;
    public TextView detailPopup;
    private TextView rebateMsg;
    private TextView rebateMsgEx;
    private EtaoDraweeView rebateIcon;
    private TextView mDetailBtn2;
    private FrameLayout mDetail2Layout;
    /**
     * Only showBar and hideBar change this after initView sets it to false.
     */
    public boolean isBarShowing;
    private DetailCountDownView mDetailCountDownView;
    /**
     * Non-null only between initPopuptWindow and dismissPopWindow; getPopupWindow checks it to
     * choose between closing and opening.
     */
    private PopupWindow mPopupWindow;
    private View popView;
    /**
     * Taken from the last result's h5InfoUrl; onClick compares it with LOGIN to pick the login
     * flow over the popup.
     */
    private String detailPopUrl;
    private WVUCWebView popWebView;
    private View detailView;
    private static final String LOGIN = "etao://login";
    private TextView mDiscountLeft;
    private TextView mDiscountRight;
    private TextView mDiscountBottom;
    /**
     * Saved from the last result; it picks the popup height in initPopuptWindow.
     */
    private int mRebateType;
    private RelativeLayout mDiscountContainer;

    public DetailInfoView(Context context) {
        this(context, null);
    }


    public DetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any non-Activity context fails here, before any view is inflated.
        mActivity = (Activity) context;
        initView();
    }

    public void initView() {
        isBarShowing = false;
        // Inflating with this as root attaches the layout to this view and returns the root, so
        // detailView is this view. Its click listener therefore covers the whole bar.
        detailView = LayoutInflater.from(getContext()).inflate(R.layout.kb, this);
        detailPopup = (TextView) detailView.findViewById(R.id.yw);
        mDetailBtn2 = (TextView) detailView.findViewById(R.id.yx);
        mDetail2Layout = (FrameLayout) detailView.findViewById(R.id.yy);
        rebateMsgEx = (TextView) detailView.findViewById(R.id.yv);
        rebateIcon = (EtaoDraweeView) detailView.findViewById(R.id.ym);
        mDiscountContainer = (RelativeLayout) detailView.findViewById(R.id.b7s);
        mDiscountLeft = (TextView) detailView.findViewById(R.id.byi);
        mDiscountRight = (TextView) detailView.findViewById(R.id.byj);
        mDiscountBottom = (TextView) detailView.findViewById(R.id.byg);
        rebateMsg = (TextView) detailView.findViewById(R.id.z1);
        // Default icon until a result arrives; setDetailError restores the same resource.
        rebateIcon.setImageURI(Uri.parse("res://com.taobao.prometheus/2131231618"));
        mDetailCountDownView = (DetailCountDownView) detailView.findViewById(R.id.ys);

    }

    /**
     * info, info.rebateItem and info.extraBtn are dereferenced without checks, so they must be
     * non-null. The key is normalized through DetailInfoDateModel before it is stored.
     */
    public void setDetailInfo(String key, CommonEtaoRebateInfoResult info) {

        mKey = DetailInfoDateModel.getKey(key);
        Uri uri = Uri.parse(info.iconUrl);
        rebateIcon.setImageURI(uri);
        mRebateType = info.rebateItem.rebateType;

        detailPopUrl = info.h5InfoUrl;
        // Only a discount of exactly four characters after trimming is split. For example "WXYZ"
        // shows "W" on the left, "XY" on the right and "Z" at the bottom. Any other length falls
        // back to the icon.
        if (!TextUtils.isEmpty(info.rebateItem.discount) && info.rebateItem.discount.trim().length() == 4) {

            mDiscountContainer.setVisibility(VISIBLE);
            // INVISIBLE rather than GONE keeps the icon's layout slot, so the discount block takes
            // its place without shifting the row.
            rebateIcon.setVisibility(INVISIBLE);
            String discountStr = info.rebateItem.discount.trim();
            String discountLeft = discountStr.substring(0, 1);
            String discountRight = discountStr.substring(1, 3);
            String discountBotom = discountStr.substring(3, 4);
            mDiscountLeft.setText(discountLeft);
            mDiscountRight.setText(discountRight);
            mDiscountBottom.setText(discountBotom);
        } else {
            rebateIcon.setVisibility(VISIBLE);
            mDiscountContainer.setVisibility(INVISIBLE);
        }

        if (!TextUtils.isEmpty(info.rebateMsgExtra)) {
            rebateMsgEx.setText(info.rebateMsgExtra);
            rebateMsgEx.setVisibility(VISIBLE);
        } else {
            rebateMsgEx.setVisibility(GONE);
        }

        // A hidden countdown also drops its data, so neither its timer nor a resume brings it back
        // when this view is reused for another result.
        if (info.countDownData != null && info.countDownData.needCountDown) {
            mDetailCountDownView.setVisibility(VISIBLE);
            mDetailCountDownView.notifyData(info.countDownData);
        } else {
            mDetailCountDownView.setVisibility(GONE);
            mDetailCountDownView.notifyData(null);
        }

        // The bar is clickable only when there is detail text. The tag carries h5InfoUrl, which
        // onClick reads back with getTag.
        if (!TextUtils.isEmpty(info.viewDetail)) {
            detailPopup.setText(info.viewDetail);
            detailView.setTag(info.h5InfoUrl);
            detailView.setOnClickListener(this);
            detailPopup.setVisibility(VISIBLE);
        } else {
            detailPopup.setVisibility(GONE);
            detailView.setOnClickListener(null);
        }

        CommonEtaoRebateInfoResult.ExtraButton extraBtn = info.extraBtn;
        // The tag holds the extra button's own URL, which onClick passes to the popup in place of
        // h5InfoUrl.
        if (extraBtn.isValid()) {
            mDetailBtn2.setText(extraBtn.title);
            mDetail2Layout.setTag(extraBtn.webViewUrl);
            mDetail2Layout.setOnClickListener(this);
            mDetail2Layout.setVisibility(VISIBLE);
        } else {
            mDetail2Layout.setVisibility(GONE);
        }

        rebateMsg.setText(info.rebateMsg);
        rebateMsg.setVisibility(VISIBLE);


        // The message gets 16dp when it has the row to itself, meaning no countdown and no extra
        // message, and 14dp otherwise. For example, a result with needCountDown true gets 14dp
        // even when rebateMsgExtra is empty.
        if ((info.countDownData == null || !info.countDownData.needCountDown) && TextUtils.isEmpty(info.rebateMsgExtra)) {
            rebateMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        } else {
            rebateMsg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
    }

    /**
     * Hides the countdown and extra message but keeps their space. The timer keeps running;
     * stopCountDown or onPause stops it.
     */
    public void setCountViewsInVisible() {
        mDetailCountDownView.setVisibility(INVISIBLE);
        rebateMsgEx.setVisibility(INVISIBLE);
    }

    public void stopCountDown() {
        if (null != mDetailCountDownView)
            mDetailCountDownView.stopCountDown();
    }

    /**
     * With no etao_tips config it returns early, after mKey is already updated, and the bar keeps
     * whatever it showed before. If the config fails to parse, the views are left as they were.
     */
    public void setDetailError(String key) {
        mKey = key;
        String etaoTips = EtaoConfigCenter.getInstance().getConfigResult("etao_tips");
        if (TextUtils.isEmpty(etaoTips)) {
            return;
        }
        try {
            SafeJSONObject json = new SafeJSONObject(etaoTips);
            rebateMsgEx.setVisibility(GONE);
            rebateMsg.setText(json.optString("rebateinfo_query_error"));
            rebateMsg.setTextSize(16);
            detailPopup.setVisibility(GONE);
            mDetailCountDownView.setVisibility(GONE);
            mDetailCountDownView.notifyData(null);
            detailView.setOnClickListener(null);
            rebateIcon.setVisibility(VISIBLE);

            rebateIcon.setImageURI(Uri.parse("res://com.taobao.prometheus/2131231618"));
            mDiscountContainer.setVisibility(INVISIBLE);
        } catch (JSONException e) {

        }

    }

    /**
     * Runs however the popup closes, including outside touches. It undoes the 0.7 window dim set
     * in initPopuptWindow and then releases the popup and its web view.
     */
    @Override
    public void onDismiss() {
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = 1.0f;
        mActivity.getWindow().setAttributes(params);
        dismissPopWindow();
    }

    /**
     * Acts as a toggle: a click while a popup is open closes it, and onDismiss then clears the
     * state. Otherwise a new popup is built.
     */
    private void getPopupWindow(int rebateType, String webViewUrl) {
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
        } else {
            initPopuptWindow(rebateType, webViewUrl);
        }
    }

    /**
     * Builds a new popup each time, because dismissPopWindow destroys the previous web view. The
     * popup must be focusable so that the back key reaches onKey through popView.
     */
    public void initPopuptWindow(int rebateType, String webViewUrl) {

        View popView = mActivity.getLayoutInflater().inflate(R.layout.kc, null, false);
        popView.setOnKeyListener(this);
        popView.setOnTouchListener(this);
        popView.setFocusable(true);

        // The local popView shadows this field. The field keeps only the inner child that
        // showPopWindow animates.
        this.popView = popView.findViewById(R.id.b1_);
        PopupWindow popWindiow = null;

        /**
         * 这里固定好popwindow的高度
         * */
        if (CommonRebateType.REBATE_TYPE_SUPER == rebateType) {
            // The popup is 465dp tall for the super rebate type and 450dp for every other type.
            // The width always fills the screen.
            popWindiow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                                         LocalDisplay.dp2px(465f), true);
        } else {
            popWindiow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                                         LocalDisplay.dp2px(450f), true);
        }
        popWindiow.setFocusable(true);
        popWindiow.setTouchable(true);
        popWindiow.setOutsideTouchable(true);
        popWindiow.setAnimationStyle(R.style.h0);
        popWindiow.setOnDismissListener(this);

        // Anchored to the first child of the activity's content frame and shown flush with the
        // bottom, with no offset.
        ViewGroup decodeView = (ViewGroup) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
        popWindiow.showAtLocation(decodeView, Gravity.BOTTOM, 0, 0);

        // Dims the whole host window while the popup is up; onDismiss sets alpha back to 1.0.
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = 0.7f;
        mActivity.getWindow().setAttributes(params);
        mPopupWindow = popWindiow;

        // This view is neither detailView nor mDetail2Layout, so clicking it lands in onClick's
        // closing branch.
        LinearLayout mPopErrLayout = (LinearLayout) popView.findViewById(R.id.z0);
        mPopErrLayout.setOnClickListener(this);

        popWebView = (WVUCWebView) popView.findViewById(R.id.yz);
        // Keeps focus off the web view so it does not take it from popView, which carries the
        // back-key listener.
        popWebView.setFocusable(false);
        ISWindWaneUtils.setWebViewSettings(popWebView);
        final ISViewContainer container = (ISViewContainer) popView.findViewById(R.id.b1j);
        // The container shows its loading state until the client callbacks below switch it to
        // loaded or error.
        container.showLoading();

        WVUCWebViewClient webViewClient = new WVUCWebViewClient(mActivity) {
            // Set by onReceivedError so the following onPageFinished does not overwrite the error
            // state with loaded. It is reset there so the next load starts clean.
            private boolean mErrorOccurPop = false;

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Marks the page loaded early only when a network is available. Otherwise the
                // loading state stays until the page finishes or fails.
                if (CommonUtils.isNetworkAvailable(webView.getContext())) {
                    container.onDataLoaded();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (!mErrorOccurPop) {
                    container.onDataLoaded();
                } else {
                    mErrorOccurPop = false;
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                container.onDataLoadError(mActivity.getString(R.string.a22));
                mErrorOccurPop = true;
            }

        };

        // The client is installed before loadUrl so the callbacks above see the very first load.
        WebViewController webViewController = new WebViewController(popWebView);
        webViewController.setWVWebViewClient(webViewClient);
        popWebView.loadUrl(webViewUrl);
    }

    @Override
    public void onClick(View v) {
        // The login check reads detailPopUrl, not the clicked view's tag, so it also applies to
        // the extra button. Clicks in a host that is not ISWebViewActivity, and clicks on any
        // other view, close the popup.
        if ((v == detailView || v == mDetail2Layout) && mActivity instanceof ISWebViewActivity) {
            if (TextUtils.equals(detailPopUrl, LOGIN)) {
                ((ISWebViewActivity) mActivity).needRefreshDetailBar = true;
                // Handed to checkLogin when the user is not signed in. A signed-in user gets the
                // same event posted at once.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        DetailBarRefreshEvent event = new DetailBarRefreshEvent();
                        EventCenter.getInstance().post(event);
                    }
                };
                if (UserDataModel.getInstance().hasSignedIn()) {
                    DetailBarRefreshEvent event = new DetailBarRefreshEvent();
                    EventCenter.getInstance().post(event);
                } else {
                    UserDataModel.getInstance().checkLogin(runnable);
                }
            } else {
                // The tag is h5InfoUrl for the bar and the extra button's URL for mDetail2Layout.
                getPopupWindow(mRebateType, (String) v.getTag());
                AutoUserTrack.PopupPage.triggerRebateDetail();
            }
        } else {
            dismissPopWindow();
            AutoUserTrack.PopupPage.triggerDetailClose();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch-down that reaches popView closes the popup. Returning false leaves the event
        // unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dismissPopWindow();
            AutoUserTrack.PopupPage.triggerDetailClose();
        }

        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the back key's down event closes the popup and is consumed; every other key passes
        // through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismissPopWindow();
            AutoUserTrack.PopupPage.triggerDetailClose();
            return true;
        }
        return false;
    }

    /**
     * Needs initPopuptWindow to have run first, since popView is only set there.
     */
    private void showPopWindow() {
        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.aw);
        popView.startAnimation(anim);
    }


    /**
     * Safe to call repeatedly, because both references are nulled after release. A destroyed web
     * view is never reused; the next popup inflates a new one.
     */
    private void dismissPopWindow() {
        if (null != mPopupWindow) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        if (null != popWebView) {
            popWebView.stopLoading();
            popWebView.destroy();
            popWebView = null;
        }
    }


    public void showBar() {
        // detailView is this view, so this reverses hideBar's setVisibility(GONE).
        detailView.setVisibility(VISIBLE);
        isBarShowing = true;
    }

    public void hideBar() {
        setVisibility(GONE);
        isBarShowing = false;
    }

    /**
     * The host activity forwards its pause here so the countdown timer stops while the screen is
     * hidden.
     */
    public void onPause() {
        if (mDetailCountDownView != null) {
            mDetailCountDownView.stopCountDown();
        }
    }

    /**
     * Restarts the countdown for data still held. Data dropped by notifyData(null) stays gone.
     */
    public void onResume() {
        if (mDetailCountDownView != null) {
            mDetailCountDownView.onResume();
        }
    }
}
