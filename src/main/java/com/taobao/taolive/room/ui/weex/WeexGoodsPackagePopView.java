/*
 * Builds a vertical container inside the popup content and creates a fresh dynamic instance for
 * each render, sized to the popup's direction. The rendered view goes into that container. The
 * popup itself is the render listener and forwards success and errors to an optional outer
 * listener. Showing and hiding the popup is passed on to the instance, and destroy() releases both
 * the instance and the listener.
 */
package com.taobao.taolive.room.ui.weex;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.taolive.room.ui.view.BaseGoodsPackagePopupView;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.Map;

/**
 * The goods list popup drawn by a weex page: a dynamic instance renders the page into the popup's
 * content, bottom up (65% of the screen height) or from the right (a square of the screen height).
 */
public class WeexGoodsPackagePopView extends BaseGoodsPackagePopupView implements ITBLiveRenderListener {
    private TBLiveDynamicInstance mTBLiveDynamicInstance;
    private ITBLiveRenderListener mITBLiveWeexRenderListener;
    private LinearLayout mContainer;

    public WeexGoodsPackagePopView(Activity activity, ViewGroup rootView) {
        super(activity, rootView);
    }

    public WeexGoodsPackagePopView(Activity activity, ViewGroup rootView, boolean fromRight) {
        super(activity, rootView, fromRight);
    }

    @Override
    public View onCreateContentView(ViewGroup parent) {
        if (parent == null) {
            return null;
        }
        // The parent handed in becomes the content view itself rather than gaining a new child
        // view as the content.
        mContentView = parent;
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContentView.addView(mContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mContentView;
    }

    public void registerITBLiveWeexRenderListener(ITBLiveRenderListener listener) {
        mITBLiveWeexRenderListener = listener;
    }

    /**
     * Renders the page at url; each call replaces the instance held before.
     */
    public void createWeexComponent(String url, boolean transparent, Map<String, String> params) {
        // Rendering needs the Activity's window metrics, so nothing happens with any other
        // context.
        if (!(mContext instanceof Activity)) {
            return;
        }
        // The old instance is destroyed before it is replaced, so one page lives per popup.
        if (mTBLiveDynamicInstance != null) {
            mTBLiveDynamicInstance.destroy();
        }
        mTBLiveDynamicInstance = new TBLiveDynamicInstance(mContext);
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // From the right the page is a square with the display height as its side, 2000 by 2000 on
        // a 1080 by 2000 display. From the bottom it takes the full width and 65% of
        // AndroidUtils.getScreenHeight(), 1080 by 1300 when that returns 2000.
        if (mbPopFromRight) {
            mTBLiveDynamicInstance.setWidth(outMetrics.heightPixels);
            mTBLiveDynamicInstance.setHeight(outMetrics.heightPixels);
        } else {
            mTBLiveDynamicInstance.setWidth(outMetrics.widthPixels);
            mTBLiveDynamicInstance.setHeight((int) (AndroidUtils.getScreenHeight() * 0.65f));
        }
        mTBLiveDynamicInstance.setRenderListener(this);
        mTBLiveDynamicInstance.render(url, params);
    }

    @Override
    public void renderSuccess(View view) {
        // Only a view with no parent is taken, and the container is cleared first so one page
        // shows at a time.
        if (mContainer != null && view != null && view.getParent() == null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
        if (mITBLiveWeexRenderListener != null) {
            mITBLiveWeexRenderListener.renderSuccess(view);
        }
    }

    @Override
    public void renderError(String errCode, String errMsg) {
        if (mITBLiveWeexRenderListener != null) {
            mITBLiveWeexRenderListener.renderError(errCode, errMsg);
        }
    }

    @Override
    public void showPackage() {
        // Nothing is shown into a finishing Activity, and the instance hears onVisible only after
        // show().
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            show();
            if (mTBLiveDynamicInstance != null) {
                mTBLiveDynamicInstance.onVisible();
            }
        }
    }

    @Override
    public void onInvisible() {
        if (mTBLiveDynamicInstance != null) {
            mTBLiveDynamicInstance.onInvisible();
        }
    }

    public void fireGlobalEvent(String name, Map<String, Object> param) {
        if (mTBLiveDynamicInstance != null) {
            mTBLiveDynamicInstance.fireGlobalEvent(name, param);
        }
    }

    @Override
    public void addProduct(LiveItem item) {
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mTBLiveDynamicInstance != null) {
            mTBLiveDynamicInstance.destroy();
            // Nulled so the guarded calls above do nothing after destroy.
            mTBLiveDynamicInstance = null;
        }
        mITBLiveWeexRenderListener = null;
    }
}
