/*
 * Builds its whole view in code: a white vertical LinearLayout holding the optional title TextView
 * and a WebView that fills the rest. It then sizes the window as a panel anchored to the bottom
 * and loads the url, and dismissing stops any page still loading.
 */
package com.taobao.etao.detail.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A web page shown in a panel at the bottom of the detail page (coupon lists, float windows).
 * The panel takes scale of the screen height (0.7 when not given); a non-empty title is shown
 * above the page. With cancelOnTouchOutside false a tap outside the panel leaves it open.
 */
public class EtaoDetailWebViewDialog extends Dialog {

    private static final double DEFAULT_SCALE = 0.7d;

    private final WebView mWebView;

    public EtaoDetailWebViewDialog(Activity activity, String title, String url, boolean cancelOnTouchOutside) {
        this(activity, title, url, cancelOnTouchOutside, DEFAULT_SCALE);
    }

    public EtaoDetailWebViewDialog(Activity activity, String title, String url, boolean cancelOnTouchOutside, double scale) {
        super(activity);
        // This has to run before setContentView below; dropping the dialog's own title bar leaves
        // the optional TextView as the only title shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(cancelOnTouchOutside);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setTextColor(Color.parseColor("#333333"));
            // Converts 12 dp to pixels with the screen density, so at density 3.0 the padding on
            // each side is 36 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
            titleView.setPadding(padding, padding, padding, padding);
            content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mWebView = new WebView(activity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // With a plain WebViewClient set, links tapped in the page load inside this WebView
        // instead of being handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        // A height of 0 with weight 1 gives the WebView all the height left after the title, or
        // the whole panel when there is no title.
        content.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(content);

        Window window = getWindow();
        if (window != null) {
            // Replaces the default dialog background, so only the white content layout is seen
            // inside the bottom panel.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Scales outside (0, 1] fall back to 0.7, so 0 or 1.5 both give 0.7; on a screen 2000
            // px tall that is 1400 px, and the int cast drops any fraction.
            double s = scale > 0 && scale <= 1 ? scale : DEFAULT_SCALE;
            int height = (int) (activity.getResources().getDisplayMetrics().heightPixels * s);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        }
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss so that a page load still in progress is halted once the panel
        // is gone.
        mWebView.stopLoading();
    }
}
