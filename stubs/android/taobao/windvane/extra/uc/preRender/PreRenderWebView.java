/*
 * Stand-in for the web container's prerender web view (outside SDK): a container web view (android.webkit
 * underneath) that can load a page before it is shown, with an expiry time, a success flag the page sets, and a
 * context that is swapped for the showing page's when it is handed out.
 */
package android.taobao.windvane.extra.uc.preRender;

import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.view.MotionEvent;
import android.view.View;

public class PreRenderWebView extends WVUCWebView {

    /** True while the view is (or was) loaded ahead of being shown. */
    public boolean isPreLoad;

    private long mExpireTime = Long.MAX_VALUE;
    private boolean mPreRenderSuccess;
    private boolean mDestroyed;
    private String mRealUrl;

    public PreRenderWebView(Context context) {
        super(context);
    }

    /** Made ready to prerender url; the page loads when loadUrl is called. */
    public void preRenderInit(String url) {
        isPreLoad = true;
        mPreRenderSuccess = false;
    }

    public void setExpireTime(long expireTime) {
        mExpireTime = expireTime;
    }

    public long getExpireTime() {
        return mExpireTime;
    }

    public boolean isPreRenderSuccess() {
        return mPreRenderSuccess;
    }

    public void setPreRenderSuccess(boolean success) {
        mPreRenderSuccess = success;
    }

    /** The url the page shows to its user (the prerendered url carries extra parameters). */
    public void setRealUrl(String url) {
        mRealUrl = url;
    }

    @Override
    public String getUrl() {
        return mRealUrl != null ? mRealUrl : super.getUrl();
    }

    /** Binds the view to the context of the page that shows it. */
    public void setOuterContext(Context context) {
        if (context != null && getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) getContext()).setBaseContext(context);
        }
    }

    public View getView() {
        return this;
    }

    public boolean isDestroied() {
        return mDestroyed;
    }

    /** Results of activities the page started (file choosers and the like); none are pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return coreDispatchTouchEvent(event);
    }

    /** The web view's own touch dispatch; subclasses put their handling in front of it. */
    public boolean coreDispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return coreOverScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    /** The web view's own overscroll; subclasses put their handling in front of it. */
    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                    int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        super.destroy();
    }
}
