/*
 * Shows a web page in a dialog pinned to the bottom of the screen, with an optional title bar and
 * up to two action buttons. The constructors only store the title, URL and button list. onCreate
 * inflates the layout, and initView binds the views and starts loading the URL. The window is then
 * sized to full width and 465dp high. Clicking either button runs the matching ButtonAction
 * listener, if it has one, and then dismisses the dialog. Each method that checks $ipChange hands
 * its call to that object when it is set and skips its own body.
 */
package com.taobao.sns.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;

import java.util.List;

public class ISCommonWebViewDialog extends Dialog implements View.OnClickListener {
    /**
     * When non-null, the methods that read it pass their name and arguments to it and return
     * without running the code below the check.
     */
    public static transient volatile IpChange $ipChange;

    public WVWebView mEtaoDetailWebView;

    public String mUrl;

    public String mTitle;

    /**
     * Button descriptions by position: index 0 feeds the left button and index 1 the right;
     * entries past the second are never read.
     */
    public List<ButtonAction> mActions;

    /**
     * Uses the R.style.ui theme and no action buttons, so only the left button is wired and
     * tapping it just dismisses.
     */
    public ISCommonWebViewDialog(Context context, String title, String url) {
        this(context, R.style.ui, title, url, null);
    }

    public ISCommonWebViewDialog(Context context, String title, String url, List<ButtonAction>
        actions) {
        this(context, R.style.ui, title, url, actions);
    }

    /**
     * Only stores the arguments; no view is looked up until onCreate runs.
     */
    public ISCommonWebViewDialog(Context context, int themeResId, String title, String url,

        List<ButtonAction> actions) {
        super(context, themeResId);
        this.mTitle = title;
        this.mUrl = url;
        this.mActions = actions;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // initView must come after setContentView because it finds every view by id in this
        // layout.
        setContentView(R.layout.kh);
        initView();
        Window dialogWindow = getWindow();
        // -1 is MATCH_PARENT, so the window spans the full width; 465dp is converted to pixels for
        // the current display.
        dialogWindow.setLayout(-1, LocalDisplay.dp2px(465));//设置窗口大小
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    private void initView() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        mEtaoDetailWebView = findViewById(R.id.b1a);
        RelativeLayout titleContainer = findViewById(R.id.b8b);
        TextView title = findViewById(R.id.text_view_title);
        TextView actionLeft = findViewById(R.id.text_view_action_left);
        View line = findViewById(R.id.c8b);
        TextView actionRight = findViewById(R.id.text_view_action_right);
        // Settings are applied before loadUrl below, so the first load already uses them.
        setWebViewSetting(mEtaoDetailWebView);
        if (!TextUtils.isEmpty(mTitle)) {
            titleContainer.setVisibility(View.VISIBLE);
            title.setText(mTitle);
        } else {
            titleContainer.setVisibility(View.GONE);
        }
        // The left button gets a listener in every case, so even with no actions a tap on it
        // dismisses the dialog.
        actionLeft.setOnClickListener(this);
        // With exactly one action only the left text is set; with two or more the divider line and
        // the right button are also shown and wired.
        if (mActions != null && mActions.size() == 1) {
            actionLeft.setText(mActions.get(0).text);
        } else if (mActions != null && mActions.size() >= 2) {
            actionLeft.setText(mActions.get(0).text);
            line.setVisibility(View.VISIBLE);
            actionRight.setVisibility(View.VISIBLE);
            actionRight.setText(mActions.get(1).text);
            actionRight.setOnClickListener(this);
        }
        // A null or empty URL leaves the web view blank instead of loading anything.
        if (!TextUtils.isEmpty(mUrl)) {
            mEtaoDetailWebView.loadUrl(mUrl);
        }
    }

    private void setWebViewSetting(WebView webView) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setWebViewSetting.(Landroid/webkit/WebView;)V", new Object[]{this, webView});
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 caps the application cache at 8 MiB, kept in the app-private "cache"
        // directory returned by getDir.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = webView.getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCachePath);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSavePassword(false);
        settings.setUseWideViewPort(true);
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        // The size checks keep get(1) from running on a one-entry list; a null listener skips
        // straight to dismiss.
        if (mActions != null && mActions.size() >= 1 && v.getId() == R.id.text_view_action_left) {
            if (mActions.get(0).onClickListener != null) {
                mActions.get(0).onClickListener.onClick(v);
            }
        } else if (mActions != null && mActions.size() >= 2 && v.getId() == R.id.text_view_action_right) {
            if (mActions.get(1).onClickListener != null) {
                mActions.get(1).onClickListener.onClick(v);
            }
        }
        // Runs after every click, whether or not a listener was called.
        dismiss();
    }

    /**
     * Lets forwarded code reach Dialog.onCreate: a name whose hash matches the single accepted
     * value runs it with args[0] as the Bundle, and any other name throws InstantReloadException.
     */
    public static Object ipc$super(ISCommonWebViewDialog dialog, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/views/dialog/ISCommonWebViewDialog"));
            }
            dialog.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, leave a method that declares
     * only RuntimeException, and the return type lets callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static ipc$super a way to call Dialog.onCreate on a given instance.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 底部按键
     */
    public static class ButtonAction {
        public static transient volatile IpChange $ipChange;
        public String text;
        public ButtonOnClickListener onClickListener;

        /**
         * A null listener is allowed; the button then only dismisses the dialog.
         */
        public ButtonAction(String buttonText, ButtonOnClickListener clickListener) {
            this.text = buttonText;
            this.onClickListener = clickListener;
        }

        /**
         * Leaves onClickListener null, so this button only closes the dialog.
         */
        public ButtonAction(String buttonText) {
            this.text = buttonText;
        }
    }

    /**
     * Called with the clicked button view before the dialog dismisses itself.
     */
    public interface ButtonOnClickListener {
        void onClick(View view);
    }
}
