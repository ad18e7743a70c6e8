/*
 * Builds and updates the home block of a page title bar: a rounded logo, the app name, a tag image
 * and an optional subtitle with an icon. getView inflates the block once and caches its child
 * views, and later calls return the same instance. Most setters do nothing until getView has run,
 * but setLogo(Drawable), getTitleColor and setSubTitle assume the views already exist. attatchPage
 * keeps only a weak reference to the page's app, so a tap on the name can send a "titleClick"
 * global event without keeping the app alive. resetWith and setTag share hasAttention and mTag,
 * and both use them to cap the width of the name.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.action.IAppLogoAction;
import com.alibaba.triver.kit.api.widget.action.IAppNameAction;
import com.alibaba.triver.kit.api.widget.action.ITagAction;
import com.taobao.etao.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.lang.ref.WeakReference;

public class PriHomeAction extends PriAction implements IAppLogoAction, IAppNameAction, ITagAction {

    private String mLogo;

    public WeakReference<TinyApp> mAppRef;

    private TUrlImageView mImageView;

    private TextView mTextView;

    private ImageView mTagView;

    public Context mContext;

    /**
     * Defaults to true, so the name is capped at 160dp until resetWith(false) is called.
     */
    private boolean hasAttention = true;

    private String mTag;

    /**
     * Set after the first resize of the logo, so later tag or subtitle calls do not resize it
     * again.
     */
    private boolean isHeightAjust;

    private View mHomeView;

    @Override
    public View getView(Context context) {
        // Refreshed on every call, even when the cached view is returned; the dip conversions in
        // resetWith, setTag and ajustHeight use it.
        mContext = context;
        if (mHomeView == null) {
            mHomeView = View.inflate(context, R.layout.a1d, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The 11.5dp left margin separates this block from the item before it in the
            // horizontal LinearLayout parent.
            layoutParams.setMargins(CommonUtils.dip2px(context, 11.5f), 0, 0, 0);
            mHomeView.setLayoutParams(layoutParams);
            mImageView = mHomeView.findViewById(R.id.apr);
            mImageView.addFeature(new RoundFeature());
            mTextView = mHomeView.findViewById(R.id.avm);
            mTagView = (ImageView)mHomeView.findViewById(R.id.avl);
            mTagView.setAdjustViewBounds(true);

            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reference is null before attatchPage and may be cleared once the app is
                    // collected; in either case the tap does nothing.
                    if (mAppRef != null && mAppRef.get() != null) {
                        mAppRef.get().sendGlobalEvent("titleClick", null);
                    }
                }
            });
        }

        return mHomeView;
    }

    @Override
    public void attatchPage(Page page) {
        super.attatchPage(page);
        if (page != null && page.getApp() != null) {
            // If the page or its app is null, the previous app reference is kept.
            mAppRef = new WeakReference<>(page.getApp());
        }
    }

    @Override
    public void setStyle(String style) {
        if (mHomeView != null) {
            mTextView.setTextColor(isDark(style) ? Color.BLACK : Color.WHITE);
        }
    }

    @Override
    public void setLogo(String logo) {
        // The equality check skips reloading the same URL. mLogo is stored only when the view
        // exists, so a logo set before getView is not remembered.
        if (!TextUtils.equals(logo, mLogo) && mImageView != null) {
            setImage(mImageView, logo);
            mLogo = logo;
        }
    }

    @Override
    public void setLogo(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    private void setImage(ImageView imageView, String url) {
        mImageView.setImageUrl(url);
    }

    @Override
    public void setName(String name) {
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void resetWith(boolean isAttention) {
        // The name's max width follows this table: attention shown gives 160dp; no attention with
        // a tag gives 210dp; no attention and no tag gives 230dp. For example, setTag("x")
        // followed by resetWith(false) gives 210dp. setTag uses the same table, so change both
        // together.
        this.hasAttention = isAttention;
        if (mTextView != null) {
            if (!isAttention) {
                if (!TextUtils.isEmpty(mTag)) {
                    mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 210));
                } else {
                    mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 230));
                }
            } else {
                mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 160));
            }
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
        return mTextView.getCurrentTextColor();
    }

    @Override
    public void setAppLogoVisible(int visible) {
        if (mImageView != null) {
            mImageView.setVisibility(visible);
        }
    }

    @Override
    public void setTag(String tag) {
        // The tag is stored before the view check, so a later resetWith still sees it even when
        // the views are not built yet.
        mTag = tag;
        if (mTagView != null) {
            // A tag change can move the name between 210dp and 230dp, so the width is worked out
            // again here.
            if (!hasAttention) {
                if (!TextUtils.isEmpty(mTag)) {
                    mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 210));
                } else {
                    mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 230));
                }
            } else {
                mTextView.setMaxWidth(CommonUtils.dip2px(mContext, 160));
            }
            if (!TextUtils.isEmpty(tag)) {
                IImageProxy.ImageStrategy imageStrategy = new IImageProxy.ImageStrategy();
                // Asks the image proxy for a height-limited load, so the tag fits the bar height.
                imageStrategy.sizeLimitType = "HEIGHT_LIMIT";
                RVProxy.get(IImageProxy.class).setImageUrl(mTagView, tag, imageStrategy);
                // Only a non-empty tag enlarges the logo. Clearing the tag leaves the old tag
                // image and the logo size as they are.
                ajustHeight();
            }
        }
    }

    private void ajustHeight() {

        if(isHeightAjust) {
            return;
        }

        // 38.4dp 高度
        int height = CommonUtils.dip2px(mContext, 38.4f);
        // The cast assumes the logo's parent in the layout is a RelativeLayout. The params object
        // is changed in place.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mImageView.getLayoutParams();
        layoutParams.width = height;
        layoutParams.height = height;
        isHeightAjust = true;
    }

    @Override
    public void setSubTitle(String subTitle, String iconUrl) {
        // Looked up on every call rather than cached, so this needs getView to have run first.
        final TextView textView = mHomeView.findViewById(R.id.avk);
        textView.setText(subTitle);
        textView.setVisibility(View.VISIBLE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // The subtitle takes the tag's place, so the tag image is hidden.
        mTagView.setVisibility(View.GONE);
        IImageProxy imageProxy = RVProxy.get(IImageProxy.class);
        if (imageProxy != null) {
            imageProxy.loadImage(iconUrl, new IImageProxy.ImageStrategy(), new IImageProxy.ImageListener() {
                @Override
                public void onImageFinish(Drawable drawable) {
                    if (drawable != null) {
                        int height = CommonUtils.dip2px(mContext,16);
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to a 16dp square first; without bounds the icon would not show.
                        drawable.setBounds(0, 0, height, height);
                        textView.setCompoundDrawables(drawable, null, null, null);
                    }
                }
            });
        }
        // A subtitle also enlarges the logo, unless a tag has already done so.
        ajustHeight();
    }

    @Override
    public void setOnTagClickListener(View.OnClickListener tagClickListener) {
        // Nothing is kept if the views are not built yet, so a listener passed before getView is
        // lost.
        if (mTagView != null) {
            mTagView.setOnClickListener(tagClickListener);
        }
    }
}
