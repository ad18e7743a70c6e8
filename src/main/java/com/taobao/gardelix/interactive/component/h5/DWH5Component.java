/*
 * Interactive component that shows an H5 page in a web view laid over its owner. initView creates
 * a DWPenetrateFrameLayout as the root view. Once a non-empty URL is set, renderView builds the
 * web view and client through the IWebViewAdapter from TBDWInteractiveCenter, loads the page,
 * exposes this component to page script, attaches the view and reports success. show and hide also
 * tell the page about the change by calling its onStatusChange function, onPause and onResume pass
 * through to the web view, and destroy releases both views.
 */
package com.taobao.gardelix.interactive.component.h5;

import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.interactive.TBDWInteractiveCenter;
import com.taobao.gardelix.interactive.adapter.IWebViewAdapter;
import com.taobao.gardelix.interactive.component.DWComponent;
import com.taobao.gardelix.interactive.utils.TrackUtils;
import com.taobao.gardelix.interactive.view.DWPenetrateFrameLayout;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.uc.webview.export.WebSettings;

public class DWH5Component extends DWComponent {
    public static transient volatile IpChange $ipChange;
    /**
     * Name of the page-level function that show() and hide() invoke.
     */
    private static final String sH5GlobalFunction = "onStatusChange";
    /**
     * Null until renderView finds a URL, and null again after destroy; evaluateJavascript,
     * onPause, onResume and destroy all check it before use.
     */
    private WVUCWebView mWebView;

    public DWH5Component(Context context) {
        super(context);
    }

    public void init() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            super.init();
        } else {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
        }
    }

    public void initView() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            super.initView();
            // Runs from the DWComponent constructor, so mContext is already set. The layout
            // becomes mComView, into which renderView later adds the web view.
            this.mComView = new DWPenetrateFrameLayout(this.mContext);
            this.mComView.setBackgroundColor(this.mContext.getResources().getColor(17170445));
        } else {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
        }

    }

    public void renderView() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            super.renderView();
            // Without a URL the method does nothing: no web view is built, mRenderFinished stays
            // false and the listener is not told.
            if (this.mDWUrl != null && !TextUtils.isEmpty(this.mDWUrl.url)) {
                // The adapter is used without a null check, so one must be registered before
                // renderView runs.
                IWebViewAdapter adapter = TBDWInteractiveCenter.getWebViewAdapter();
                // Passing this lets the web view client look up mMsgId for its load and error
                // reports.
                this.mWebView = adapter.buildWebView(this.mContext, this);
                this.mWebView.setLayerType(1, null);
                this.mWebView.setWebViewClient(adapter.buildUCWebViewClient(this.mContext));
                WebSettings webSettings = this.mWebView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setSavePassword(false);
                this.mWebView.loadUrl(this.mDWUrl.url);
                // Page script reaches this component under the name GardeLix_JSObject, the same
                // name DefaultH5RenderAdapter uses.
                this.mWebView.addJsObject("GardeLix_JSObject", this);
                this.mWebView.setBackgroundColor(0);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // A second renderView call builds and adds another web view, and mWebView then
                // refers only to the newest one.
                this.mComView.addView(this.mWebView, params);
                // The flag is set and the listener is called right after loadUrl is issued, not
                // when the page finishes loading.
                this.mRenderFinished = true;
                if (this.mDWLiveRenderListener != null) {
                    this.mDWLiveRenderListener.onRenderSuccess(this);
                }

                TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "h5_addwebview", TrackUtils.buildArgs(this.mMsgId));
            }

        } else {
            ipChange.ipc$dispatch("renderView.()V", new Object[]{this});
        }
    }

    private void evaluateJavascript(String jsCode, ValueCallback<String> callback) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            if (this.mWebView != null) {
                // Without a callback, the single-argument overload runs the script and no result
                // comes back.
                if (callback == null) {
                    this.mWebView.evaluateJavascript(jsCode);
                } else {
                    this.mWebView.evaluateJavascript(jsCode, callback);
                }
            }

        } else {
            ipChange.ipc$dispatch("evaluateJavascript.(Ljava/lang/String;Landroid/webkit/ValueCallback;)V", new Object[]{this, jsCode, callback});
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            super.show();
            StringBuilder builder = new StringBuilder();
            // Formats to onStatusChange("appear", ""); with the quotes kept, so the page receives
            // string arguments. Before renderView, evaluateJavascript skips this, but the
            // visibility change from super.show() still applies.
            builder.append("onStatusChange").append("(%s, %s);");
            this.evaluateJavascript(String.format(builder.toString(), new Object[]{"\"appear\"", "\"\""}), null);
        } else {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        }
    }

    public void hide() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            super.hide();
            StringBuilder builder = new StringBuilder();
            builder.append("onStatusChange").append("(%s, %s);");
            // Yields onStatusChange("disappear", ""); by this point super.hide() has already set
            // the root view to GONE.
            this.evaluateJavascript(String.format(builder.toString(), new Object[]{"\"disappear\"", "\"\""}), null);
        } else {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
        }
    }

    public void onPause() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            // Before renderView or after destroy there is no web view, so pausing is skipped.
            if (this.mWebView != null) {
                this.mWebView.onPause();
            }

        } else {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
        }
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            if (this.mWebView != null) {
                this.mWebView.onResume();
            }

        } else {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
        }
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            if (this.mWebView != null) {
                this.mWebView.setVisibility(View.GONE);
                // The web view is detached before coreDestroy, and the field is then cleared so
                // later evaluateJavascript, onPause and onResume calls skip it.
                if (this.mWebView.getParent() != null) {
                    ((ViewGroup)this.mWebView.getParent()).removeView(this.mWebView);
                }

                this.mWebView.coreDestroy();
                this.mWebView = null;
            }

            // The root view is removed and destroyed only when it is attached. The cast relies on
            // initView having made it a DWPenetrateFrameLayout.
            if (this.mComView != null && this.mComView.getParent() != null) {
                ((ViewGroup)this.mComView.getParent()).removeView(this.mComView);
                ((DWPenetrateFrameLayout)this.mComView).destroy();
            }

            super.destroy();
        } else {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        }
    }

    // Lets the hot-patch runtime call the superclass implementations by name.
    public static Object ipc$super(DWH5Component component, String name, Object... args) {
        try {
            // Matches the name by hashCode and calls the matching super$ method; an unknown name
            // throws InstantReloadException.
            switch (name.hashCode()) {
                case -1983604863:
                    component.super$destroy();
                    return null;
                case -1775111991:
                    component.super$hide();
                    return null;
                case -833446436:
                    component.super$initView();
                    return null;
                case -660433822:
                    component.super$renderView();
                    return null;
                case -340027132:
                    component.super$show();
                    return null;
                case 267248023:
                    component.super$init();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/alilive/interactive/component/h5/DWH5Component"));
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The unchecked cast lets checked throwables escape unwrapped, and the RuntimeException return
     * type lets ipc$super write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T)thrown;
    }

    /**
     * Static ipc$super cannot use super, so these instance methods make that call for each
     * overridden lifecycle method.
     */
    private void super$destroy() {
        super.destroy();
    }

    private void super$hide() {
        super.hide();
    }

    private void super$initView() {
        super.initView();
    }

    private void super$renderView() {
        super.renderView();
    }

    private void super$show() {
        super.show();
    }

    private void super$init() {
        super.init();
    }
}
