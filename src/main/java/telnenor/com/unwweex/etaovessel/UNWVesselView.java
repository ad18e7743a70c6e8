/*
 * Keeps at most one child page view at a time, swapping it in through show() and passing every
 * lifecycle, refresh and event call on to it. loadUrl picks and shows the view before loading, so
 * the listener set in show() is in place when the load starts. mUrl is shared with that listener
 * and names the url of the latest load.
 */
package telnenor.com.unwweex.etaovessel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.vessel.VesselView;
import com.taobao.vessel.base.VesselBaseView;
import com.taobao.vessel.callback.OnLoadListener;
import com.taobao.vessel.model.VesselError;
import com.taobao.vessel.utils.Utils;

import java.util.Map;

/**
 * Shows a page in the kind of view its url asks for: a weex page (wh_weex=true or _wx_tpl) in the weex view,
 * any other page in the web view. The creater builds the views; without one, or when it gives no weex view,
 * the page goes to a UNWVesselWebview. Load events go to the callback, and the page's calls to the container
 * to the vessel view callback.
 */
public class UNWVesselView extends VesselView {
    private Icreater mCreater;
    private VesselViewCallBack mCallBack;
    /**
     * The child currently shown; null before the first load and after releaseMemory.
     */
    private VesselBaseView mProxyView;
    private String mUrl;

    /**
     * Builds the view of each kind; may give null for a kind it does not offer.
     */
    public interface Icreater {
        VesselBaseView getVesselWebView(Context context);

        VesselBaseView getVesselWeexView(Context context);

        VesselBaseView getNativeView(Context context);
    }

    public UNWVesselView(Context context) {
        super(context);
    }

    public UNWVesselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UNWVesselView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCreater(Icreater creater) {
        mCreater = creater;
    }

    public void setCallBack(VesselViewCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    public void loadUrl(String url, Map<String, Object> params) {
        // A null or empty url is ignored and leaves the current page in place.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mUrl = url;
        VesselBaseView view = null;
        if (mCreater != null) {
            // When Utils.getWeexTemplateUrl finds a template, the creater is asked for a weex
            // view, otherwise for a web view. A null weex view falls back to the creater's web
            // view.
            view = Utils.getWeexTemplateUrl(url) != null
                    ? mCreater.getVesselWeexView(getContext())
                    : mCreater.getVesselWebView(getContext());
            if (view == null) {
                view = mCreater.getVesselWebView(getContext());
            }
        }
        // Reached with no creater, or when the creater gives no web view. This fallback is the
        // only view that gets mCallBack directly here, and a new one is built on every such load.
        if (view == null) {
            UNWVesselWebview webview = new UNWVesselWebview(getContext());
            webview.setCallBack(mCallBack);
            view = webview;
        }
        show(view);
        view.loadUrl(url, params);
    }

    private void show(VesselBaseView view) {
        // Only a different view is swapped in; reusing the same view skips the remove and the add.
        if (mProxyView != view) {
            if (mProxyView != null) {
                // A view built here is released as it is replaced; views from a creater are only
                // removed.
                if (mCreater == null) {
                    mProxyView.releaseMemory();
                }
                removeView(mProxyView);
            }
            // A view may have only one parent, so it is detached before addView.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mProxyView = view;
        }
        // The callback and listener are set on every show, even for the same view, and replace the
        // previous listener.
        view.setVesselViewCallback(getVesselViewCallback());
        view.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onLoadStart() {
                if (mCallBack != null) {
                    // Reports the shown view and the url of the latest load, both read when the
                    // event fires.
                    mCallBack.onLoadStart(mProxyView, mUrl);
                }
            }

            @Override
            public void onLoadFinish(View view) {
                if (mCallBack != null) {
                    mCallBack.onLoadFinish(view, mUrl);
                }
            }

            @Override
            public void onLoadError(VesselError error) {
                if (mCallBack != null) {
                    mCallBack.onLoadError(error);
                }
            }

            @Override
            public void onDowngrade(VesselError error, Map<String, Object> extra) {
                if (mCallBack != null) {
                    mCallBack.onDowngrade(error, extra);
                }
            }
        });
    }

    public VesselBaseView getChildProxyView() {
        return mProxyView;
    }

    public boolean refresh() {
        // False when no view is shown; otherwise the view's own refresh decides.
        return mProxyView != null && mProxyView.refresh(null);
    }

    public void fireEvent(String event, Map<String, Object> params) {
        if (mProxyView != null) {
            mProxyView.fireEvent(event, params);
        }
    }

    public void onResume() {
        if (mProxyView != null) {
            mProxyView.onResume();
        }
    }

    public void onPause() {
        if (mProxyView != null) {
            mProxyView.onPause();
        }
    }

    /**
     * Unlike a swap, this releases the view whether or not a creater built it, and the next load
     * adds a fresh child.
     */
    public void releaseMemory() {
        if (mProxyView != null) {
            mProxyView.releaseMemory();
            removeView(mProxyView);
            mProxyView = null;
        }
    }
}
