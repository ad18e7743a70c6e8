/*
 * Exposes a Weex component, registered under the tag in NAME, whose host view is a full-size
 * clickable image that opens the share panel. The image URL arrives through the "src" property.
 * setImageUrl stores it and hands it to the view, and the load listener shows the loaded drawable,
 * or the fallback drawable if loading fails. After data binding, an empty stored URL makes the
 * view show that fallback. The component observes the global live event center from construction
 * until destroy, and hides itself while the time-shift item list is shown.
 */
package com.taobao.taolive.double12.component;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.gardelix.adapter.uikit.IImageLoadListener;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.etao.R;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

public class WXShareComponent extends WXComponent<AliUrlImageView> implements View.OnClickListener, IEventObserver {
    /**
     * WeexComponent Class Name
     */
    public static final String NAME = "tl-share";

    public Context mContext;

    public AliUrlImageView mImageView;

    private String imageUrl;

    /**
     * Both constructors keep the instance's context for resource lookups and register with the
     * event center; destroy is where that registration is undone.
     */
    public WXShareComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
        mContext = instance.getContext();
        init();
    }

    public WXShareComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        mContext = instance.getContext();
        init();
    }

    private void init() {
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    @Override
    public AliUrlImageView initComponentHostView(@NonNull Context context) {
        mImageView = new AliUrlImageView(context);
        mImageView.setOnClickListener(this);
        mImageView.setImageLoadListener(iImageLoadListener);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mImageView.setLayoutParams(layoutParams);
        return mImageView;
    }

    /**
     * Acts only when no URL has been stored yet, for example when "src" was empty or never set, so
     * a stored URL leaves the view to the image loader.
     */
    private void loadImage() {
        if (TextUtils.isEmpty(imageUrl)) {
            mImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.a_k));
        }
    }

    @Override
    public boolean setProperty(String key, Object param) {
        switch (key) {
            case "src":
                // A null param becomes the empty default, which setImageUrl then ignores.
                final String url = WXUtils.getString(param, "");
                setImageUrl(url);
                break;
        }

        // Every key, including "src", is also passed to the base class, and its result is
        // returned.
        return super.setProperty(key, param);
    }

    public void setImageUrl(String url) {
        // Calls made before the host view exists, or with an empty URL, are dropped without
        // touching imageUrl, so an earlier valid URL stays in place.
        if (mImageView != null && !TextUtils.isEmpty(url)) {
            this.imageUrl = url;
            mImageView.setImageUrl(url);
        }
    }

    @Override
    public void bindData(WXComponent component) {
        super.bindData(component);
        loadImage();
    }

    public IImageLoadListener iImageLoadListener = new IImageLoadListener() {
        @Override
        public void onSuccess(Drawable drawable) {
            if (mImageView != null) {
                mImageView.setImageDrawable(drawable);
            }
        }

        @Override
        public void onFailed() {
            mImageView.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.a_k));
        }
    };

    @Override
    public void onClick(View v) {
        // The share panel is told landscape only when the activity requested exactly
        // SCREEN_ORIENTATION_LANDSCAPE, so sensor or reverse landscape count as portrait.
        if (v.getId() == mImageView.getId() && getContext() instanceof Activity) {
            boolean mLandscape = ((Activity) getContext()).getRequestedOrientation()
                    == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            ActionUtils.showShare((Activity) getContext(), mLandscape);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Undoes the registration made in init, so the event center stops calling this destroyed
        // component.
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    @Override
    public void onEvent(String event, Object object) {
        if ("com.taobao.taolive.room.timeshift_babylist_visibility".equals(event) && mImageView != null) {
            if (object instanceof Boolean) {
                // A Boolean true, meaning the list is visible, hides the share image and false
                // shows it again; non-Boolean payloads are ignored.
                mImageView.setVisibility(((Boolean) object) ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public String[] observeEvents() {
        // The single event name here matches the one onEvent filters on.
        return new String[]{"com.taobao.taolive.room.timeshift_babylist_visibility"};
    }
}
