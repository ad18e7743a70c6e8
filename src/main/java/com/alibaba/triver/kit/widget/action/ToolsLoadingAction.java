/*
 * Shows a full-area loading screen with a round logo, the app name, a tip text and a progress
 * indicator. getView inflates it once, starting from a default image and default text. A stored
 * name or logo URL is then applied: a non-empty name also turns the name and tip gray. Logo URLs
 * load asynchronously through IImageProxy; a loaded bitmap replaces the logo, and with an Activity
 * context on Lollipop or later it also becomes the task description icon. Setters called after
 * getView update the views directly, and the progress toggles are ignored before it.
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
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.taobao.etao.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

public class ToolsLoadingAction extends Action implements IAppLogoAction, IAppNameAction, ILoadingAction {

    private static final String TAG = "ToolsLoadingAction";

    public TUrlImageView mImageView;

    public String mName;

    private View mLoadingView;

    private View mProgressView;

    private TextView mTextView;

    private String mLogo;

    private TextView mTipView;

    @Override
    public View getView(Context context) {
        if (mLoadingView == null) {
            mLoadingView = View.inflate(context, R.layout.a21, null);
            // Both dimensions use MATCH_PARENT, so the loading view fills its parent instead of
            // sitting in a narrow slot.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mLoadingView.setLayoutParams(params);
            mProgressView = mLoadingView.findViewById(R.id.b2_);
            mTipView = (TextView)mLoadingView.findViewById(R.id.bs7);
            mImageView = (TUrlImageView)mLoadingView.findViewById(R.id.io);
            // This default image stays until a logo URL finishes loading.
            mImageView.setImageResource(R.drawable.a3v);
            mImageView.addFeature(new RoundFeature());
            mTextView = (TextView) mLoadingView.findViewById(R.id.ip);
            // The default string stays until a non-empty name is applied.
            mTextView.setText(R.string.alf);
            if(!TextUtils.isEmpty(mName)) {
                mTextView.setText(mName);
                // Text is recolored only when a name exists; otherwise the layout's own colors
                // stay.
                mTextView.setTextColor(Color.parseColor("#666666"));
                mTipView.setTextColor(Color.parseColor("#666666"));
            }
            if (!TextUtils.isEmpty(mLogo)) {
               setImage(mImageView, mLogo);
            }
            // Consumes clicks on the loading view.
            mLoadingView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                }
            });
        }
        return mLoadingView;
    }

    @Override
    public void setName(String name) {
        mName = name;
        // An empty name is still stored, but the label keeps its previous text and color.
        if (mTextView != null && !TextUtils.isEmpty(mName)) {
            mTextView.setText(name);
            mTextView.setTextColor(Color.parseColor("#666666"));
            mTipView.setTextColor(Color.parseColor("#666666"));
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
        // Returns the current int color of the name text, widened to long.
        return mTextView.getCurrentTextColor();
    }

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
        // Before getView the drawable is dropped, unlike the URL version, which stores the URL for
        // getView.
        if (mImageView == null) {
            return ;
        }
        mImageView.setImageDrawable(logo);
        // The task description takes the current mName as its label and the logo bitmap as its
        // icon; the API exists from Lollipop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription description =
                new ActivityManager.TaskDescription(mName, ((BitmapDrawable)logo).getBitmap());
            ((Activity)(mImageView.getContext())).setTaskDescription(description);
        }
    }

    private void setImage(final ImageView imageView, final String url) {
        // The callback runs later, after the proxy finishes loading the URL.
        RVProxy.get(IImageProxy.class).loadImage(url, null, new IImageProxy.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                // The image is shown for any bitmap result, whatever the context; only the task
                // description also requires an Activity and Lollipop.
                if( drawable instanceof BitmapDrawable) {
                    mImageView.setImageDrawable(drawable);
                    if( mImageView.getContext() instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityManager.TaskDescription description =
                            new ActivityManager.TaskDescription(mName, ((BitmapDrawable)drawable).getBitmap());
                        ((Activity)(imageView.getContext())).setTaskDescription(description);
                    }
                }
            }
        });
    }

    @Override
    public void setAppLogoVisible(int visible) {
        if (mImageView != null) {
            // Before getView there is no image view and the visibility change is ignored.
            mImageView.setVisibility(visible);
        }
    }
}
