/*
 * Shows a goods-package popup whose content is a Weex page rendered by a TBLiveDynamicInstance.
 * onCreateContentView supplies an empty LinearLayout, and createWeexComponent sizes an instance
 * and starts rendering it with this popup as listener. On success, renderSuccess adds the rendered
 * view to that layout and then passes the result to the registered outer listener. Because
 * renderSuccess writes into mContentView, the content view must exist before a render completes.
 * Visibility, the back key, global events and destroy are forwarded to the instance once it
 * exists.
 */
package com.taobao.taolive.room.ui.weex;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.etao.R;
import com.taobao.taolive.room.ui.view.BaseGoodsPackagePopupWindow;
import com.taobao.taolive.room.utils.AndroidUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.Map;

/**
 * Acts as its own render listener so that it can insert the rendered view before the outer
 * listener is told.
 */
public class WeexGoodsPackagePopNew extends BaseGoodsPackagePopupWindow implements ITBLiveRenderListener {

    private TBLiveDynamicInstance mTBLiveDynamicInstance;
    /**
     * Only one outer listener is kept: a new registration replaces the old one, and destroy clears
     * it.
     */
    private ITBLiveRenderListener mITBLiveWeexRenderListener;
    private LinearLayout mContentView;

    /**
     * Instantiates a new Weex goods package pop new.
     *
     * @param activity the activity
     */
    public WeexGoodsPackagePopNew(Activity activity, int width, boolean height) {
        super(activity, width, height);
    }

    /**
     * Instantiates a new Weex goods package pop new.
     *
     * @param activity the activity
     */
    public WeexGoodsPackagePopNew(Activity activity) {
        super(activity);
    }

    /**
     * Register itb live weex render listener.
     *
     * @param iTBLiveRenderListener the IT bLive render listener
     */
    public void registerITBLiveWeexRenderListener(ITBLiveRenderListener iTBLiveRenderListener) {
        mITBLiveWeexRenderListener = iTBLiveRenderListener;
    }


    @Override
    public void showPackage() {
        // The popup is shown only when the context is an Activity that isn't finishing, and
        // onVisible reaches the instance only if createWeexComponent has already run.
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

    /**
     * Create weex component.
     *
     * @param url the url
     * @param params the params
     */
    public void createWeexComponent(String url, boolean transparent, Map<String, String> params) {
        if (mContext == null) {
            return;
        }
        // Each call builds a fresh instance and overwrites the reference held in
        // mTBLiveDynamicInstance.
        mTBLiveDynamicInstance = new TBLiveDynamicInstance((Activity) mContext);
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Popping from the right, both width and height take the display's height in pixels.
        // Otherwise the popup uses the full display width and 65% of the screen height, so a
        // 2400-pixel-tall screen gives (int) 1560.0 = 1560.
        if(mbPopFromRight){
            mTBLiveDynamicInstance.setWidth(outMetrics.heightPixels);
            mTBLiveDynamicInstance.setHeight(outMetrics.heightPixels);
        }else {
            mTBLiveDynamicInstance.setWidth(outMetrics.widthPixels);
            mTBLiveDynamicInstance.setHeight((int) (AndroidUtils.getScreenHeight() * 0.65f));
        }

        // The listener is set before render so that the result callbacks come back to this popup.
        mTBLiveDynamicInstance.setRenderListener(this);
        mTBLiveDynamicInstance.render(url, params);
    }

    @Override
    public View onCreateContentView() {
        mContentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.zw, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(lp);
        return mContentView;
    }

    @Override
    public void renderSuccess(View view) {
        // The rendered view is attached to the content layout before the outer listener hears of
        // the success.
        mContentView.addView(view);
        if (mITBLiveWeexRenderListener != null) {
            mITBLiveWeexRenderListener.renderSuccess(view);
        }
    }

    @Override
    public void renderError(String errCode, String errMsg) {
        // The error is logged under tag "weex" whether or not an outer listener is registered.
        TLiveAdapter.getInstance().getTLogAdapter().loge("weex", "WeexGoodsPackagePopNew: " + errMsg);
        if (mITBLiveWeexRenderListener != null) {
            mITBLiveWeexRenderListener.renderError(errCode, errMsg);
        }
    }

    @Override
    public void destroy() {
        // The base popup is destroyed first, then the instance, and finally the outer listener
        // reference is dropped.
        super.destroy();
        if (mTBLiveDynamicInstance != null) {
            mTBLiveDynamicInstance.destroy();
        }
        this.mITBLiveWeexRenderListener = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean comsumed = false;
        // Only the back key is offered to the Weex instance. If the instance consumes it, the
        // popup returns true without the base handling; any other key, or an unconsumed back key,
        // goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTBLiveDynamicInstance != null) {
                comsumed = mTBLiveDynamicInstance.onKeyDown(keyCode, event);
            }
        }
        if (comsumed) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 向当前动态实例派发全局事件。
     *
     * @param name  消息名字
     * @param param k, v参数
     */
    public void fireGlobalEvent(String name, Map<String, Object> param) {
        // The event is silently dropped if createWeexComponent has not yet created an instance.
        if (mTBLiveDynamicInstance != null){
            mTBLiveDynamicInstance.fireGlobalEvent(name, param);
        }
    }

    @Override
    public void addProduct(LiveItem item){

    }
}
