/*
 * Shows an app's round logo, its name and a progress indicator as a title-bar action. getView
 * inflates the layout once and binds the views. Any logo URL or name set before that is kept in
 * mLogo and mName and applied there, while later setter calls update the views directly. Logo URLs
 * load through the IImageProxy service. A loaded bitmap is shown and, on Lollipop and later, also
 * set with mName as the Activity's task description. showLoading and hideLoading toggle the
 * progress view and do nothing until getView has run.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.taobao.etao.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

public class SecLoadingAction extends Action implements IAppLogoAction, IAppNameAction, ILoadingAction {

    public TUrlImageView mImageView;

    public String mName;

    private View mLoadingView;

    private View mProgressView;

    private TextView mTextView;

    private String mLogo;

    @Override
    public View getView(Context context) {
        // Only the first call inflates; later calls return the same view, so every field bound
        // here refers to that one layout.
        if (mLoadingView == null) {
            mLoadingView = View.inflate(context, R.layout.a23, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The 11.5 left margin is in dp and goes through dip2px, so the gap scales with screen
            // density.
            params.setMargins(CommonUtils.dip2px(context, 11.5f),0,0,0);
            mLoadingView.setLayoutParams(params);
            mProgressView = mLoadingView.findViewById(R.id.b2_);
            mImageView = (TUrlImageView)mLoadingView.findViewById(R.id.apr);
            mImageView.addFeature(new RoundFeature());
            mTextView = (TextView) mLoadingView.findViewById(R.id.avm);
            mTextView.setTextColor(Color.BLACK);
            // Replays a logo URL or name that was stored while no view existed yet.
            if (!TextUtils.isEmpty(mLogo)) {
               setImage(mImageView, mLogo);
            }
            if(!TextUtils.isEmpty(mName)) {
                mTextView.setText(mName);
            }
        }
        return mLoadingView;
    }

    @Override
    public void setLogo(String url) {
        // An unchanged URL is not reloaded. Before getView only mLogo is kept, and getView shows it.
        if (!TextUtils.equals(url, mLogo)) {
            mLogo = url;
            if (mImageView != null) {
                setImage(mImageView, url);
            }
        }
    }

    @Override
    public void setLogo(Drawable logo) {
        // Before getView the drawable is dropped, unlike setLogo(String), which keeps the URL for
        // getView.
        if (mImageView == null) {
            return ;
        }
        mImageView.setImageDrawable(logo);
        // TaskDescription needs API 21; it sets the label and icon shown for this task in the
        // recents list, using whatever mName holds now.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription description =
                new ActivityManager.TaskDescription(mName, ((BitmapDrawable)logo).getBitmap());
            ((Activity)(mImageView.getContext())).setTaskDescription(description);
        }
    }

    @Override
    public void setAppLogoVisible(int appLogoVisible) {
        if (mImageView != null) {
            mImageView.setVisibility(appLogoVisible);
        }
    }

    private void setImage(final ImageView imageView, final String url) {
        // The load is asynchronous, so the image appears only when the proxy calls back.
        RVProxy.get(IImageProxy.class).loadImage(url, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                // Other results, such as a null or non-bitmap drawable or a non-Activity context,
                // leave the current image unchanged.
                if( mImageView.getContext() instanceof Activity && drawable instanceof BitmapDrawable) {
                    mImageView.setImageDrawable(drawable);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityManager.TaskDescription description =
                            new ActivityManager.TaskDescription(mName, ((BitmapDrawable)drawable).getBitmap());
                        ((Activity)(imageView.getContext())).setTaskDescription(description);
                    }
                }
            }
        });
    }

    @Override
    public void setName(String name) {
        // The name is stored even without a view, so getView and later task descriptions use it.
        mName = name;
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }


    @Override
    public void setAppNameVisible(int visible) {
        if (mTextView != null) {
            mTextView.setVisibility(visible);
        }
    }

    @Override
    public long getTitleColor() {
        // The int ARGB color is widened to long for the interface.
        return mTextView.getCurrentTextColor();
    }

    /**
     * Nothing is reset for this action.
     */
    @Override
    public void resetWith(boolean bHasAppX) {

    }


    @Override
    public void showLoading() {
        // Before getView the progress view is null and the call is ignored.
        if (mProgressView != null) {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
    }
}
