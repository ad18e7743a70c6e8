/* Stand-in for the container kit's base view (outside SDK): a frame that shows a page in one kind of view (web,
   weex, native). It keeps the page's url and parameters, the scroll listener, the page's container callback and
   the load listener, and passes the load events on to the listener. */
package com.taobao.vessel.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.vessel.callback.OnLoadListener;
import com.taobao.vessel.callback.VesselViewCallback;
import com.taobao.vessel.model.VesselError;
import com.taobao.vessel.utils.VesselType;

import java.util.Map;

public abstract class VesselBaseView extends FrameLayout {
    /** The url last loaded, for refresh. */
    public String mOriginUrl;
    /** The parameters of the url last loaded, for refresh. */
    public Object mOriginParams;
    public ScrollViewListener mScrollViewListener;
    public OnLoadListener mOnLoadListener;
    private VesselViewCallback mVesselViewCallback;

    public VesselBaseView(Context context) {
        this(context, null);
    }

    public VesselBaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VesselBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void loadUrl(String url, Object params);

    public void loadData(String data) {
    }

    public void loadData(VesselType type, String data, Map options) {
        loadData(data);
    }

    public abstract void fireEvent(String event, Map<String, Object> params);

    public abstract boolean refresh(Object object);

    public abstract void releaseMemory();

    public abstract View getChildView();

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setOnScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    public void setVesselViewCallback(VesselViewCallback callback) {
        mVesselViewCallback = callback;
    }

    public VesselViewCallback getVesselViewCallback() {
        return mVesselViewCallback;
    }

    public void onLoadStart() {
        if (mOnLoadListener != null) {
            mOnLoadListener.onLoadStart();
        }
    }

    public void onLoadFinish(View view) {
        if (mOnLoadListener != null) {
            mOnLoadListener.onLoadFinish(view);
        }
    }

    public void onLoadError(VesselError error) {
        if (mOnLoadListener != null) {
            mOnLoadListener.onLoadError(error);
        }
    }

    public void onDowngrade(VesselError error, Map<String, Object> extra) {
        if (mOnLoadListener != null) {
            mOnLoadListener.onDowngrade(error, extra);
        }
    }

    /**
     * Scroll events of the page's view.
     */
    public interface ScrollViewListener {
        void onScrollEnabled(View view, boolean enabled);

        void onScrollToTop(View view, int x, int y);

        void onScrollToBottom(View view, int x, int y);

        void onScrollChanged(View view, int x, int y, int oldX, int oldY);
    }
}
