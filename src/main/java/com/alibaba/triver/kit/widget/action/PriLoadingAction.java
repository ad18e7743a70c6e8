/*
 * Shows a full-screen loading view with the app's logo, its name and a progress indicator.
 * setLogo(String) and setName store their values, and getView applies them when it inflates the
 * view once, so callers may set them earlier. When a bitmap logo is shown and the view's context
 * is an Activity on API 21 or later, the Activity's task description is also set from mName and
 * the bitmap. For that reason the name should be set before the logo arrives. showLoading and
 * hideLoading only switch the progress view.
 */
package com.alibaba.triver.kit.widget.action;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.taobao.etao.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

public class PriLoadingAction extends Action implements IAppLogoAction, IAppNameAction, ILoadingAction {

    private String mLogo;

    public String mName;

    private View mLoadingView;

    private View mProgressView;

    public TUrlImageView mImageView;

    private TextView mTextView;

    @Override
    public View getView(Context context) {

        // Inflated once; later calls return the same view, and the empty click listener below
        // keeps taps from reaching the views underneath.
        if (mLoadingView == null) {
            mLoadingView = View.inflate(context, R.layout.a21, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLoadingView.setLayoutParams(layoutParams);
            mProgressView = mLoadingView.findViewById(R.id.b2_);
            mImageView = (TUrlImageView)mLoadingView.findViewById(R.id.io);
            mImageView.addFeature(new RoundFeature());
            mTextView = (TextView)mLoadingView.findViewById(R.id.ip);
            // Applies values that setLogo and setName stored before the view existed.
            if (!TextUtils.isEmpty(mLogo)) {
                setImage(mImageView, mLogo);
            }

            if (!TextUtils.isEmpty(mName)) {
                mTextView.setText(mName);
            }
            mLoadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // consume clicks on the loading view
                }
            });

        }

        return mLoadingView;
    }

    @Override
    public void setLogo(String logo) {
        // Unlike the home action, the URL is always stored, so getView can load it later; the same
        // URL, or null twice, is skipped.
        if (!TextUtils.equals(logo, mLogo)) {
            mLogo = logo;
            if (mImageView != null) {
                setImage(mImageView, logo);
            }
        }
    }

    @Override
    public void setLogo(Drawable drawable) {
       // Before getView there is no view to update, so the drawable is dropped.
       if(mImageView==null)return;
        mImageView.setImageDrawable(drawable);
        // TaskDescription needs API 21. It uses mName as it is now, which may still be null.
        if (android.os.Build.VERSION.SDK_INT >= 21 && drawable instanceof BitmapDrawable
            && mImageView.getContext() instanceof Activity) {
            ActivityManager.TaskDescription taskDescription
                = new ActivityManager.TaskDescription(mName, ((BitmapDrawable)drawable).getBitmap());
            ((Activity)mImageView.getContext()).setTaskDescription(taskDescription);
        }
    }

    @Override
    public void setAppLogoVisible(int visible) {
        if (mImageView != null) {
            mImageView.setVisibility(visible);
        }

    }

    private void setImage(final ImageView imageView, String url) {
        IImageProxy imageProxy = RVProxy.get(IImageProxy.class);
        imageProxy.loadImage(url, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                // Only bitmap drawables are shown; a drawable of any other type is ignored here,
                // because the task description needs a bitmap.
                if (drawable instanceof BitmapDrawable) {

                    mImageView.setImageDrawable(drawable);
                    // set task description on API 21+
                    if (mImageView.getContext() instanceof Activity&&android.os.Build.VERSION.SDK_INT >= 21) {
                        ActivityManager.TaskDescription taskDescription
                            = new ActivityManager.TaskDescription(mName, ((BitmapDrawable)drawable).getBitmap());
                        ((Activity)imageView.getContext()).setTaskDescription(taskDescription);
                    }
                }
            }
        });
    }

    @Override
    public void setName(String name) {
        // Kept so that a later logo load can label the task description with it.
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
        // Assumes getView has run; mTextView is null before that.
        return mTextView.getCurrentTextColor();
    }

    @Override
    public void resetWith(boolean have) {

    }

    @Override
    public void showLoading() {
        // Both toggles do nothing before getView, because the progress view is found only during
        // inflation.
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
