/*
 * Stand-in for the UI kit's URL image view (outside SDK): an ImageView that loads setImageUrl(url) through
 * the image library (HttpURLConnection + BitmapFactory off the main thread, shown on the main thread), with
 * placeholder and error images and the features added to it.
 */
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.uikit.extend.feature.features.ImageLoadFeature;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TUrlImageView extends ImageView {

    /** Sees the final URL of each load and may change it. */
    public interface FinalUrlInspector {
        String inspectFinalUrl(String url, int width, int height);
    }

    private final List<AbsFeature<? super ImageView>> mFeatures = new ArrayList<AbsFeature<? super ImageView>>();
    private String mImageUrl;
    private String mLoadingUrl;
    private PhenixTicket mTicket;
    private int mPlaceHoldResId;
    private int mErrorResId;
    private Drawable mPlaceHoldForeground;
    private boolean mWhenNullClearImg = true;
    private boolean mPaused;
    private boolean mSkipAutoSize;
    private boolean mFadeIn;
    private boolean mAutoRelease;
    private ImageStrategyConfig mStrategyConfig;
    private PhenixOptions mPhenixOptions;
    private FinalUrlInspector mFinalUrlInspector;
    private IPhenixListener<SuccPhenixEvent> mSuccListener;
    private IPhenixListener<FailPhenixEvent> mFailListener;
    private ImageLoadFeature mImageLoad;

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---- features ----

    public void addFeature(AbsFeature<? super ImageView> feature) {
        if (feature != null && !mFeatures.contains(feature)) {
            feature.setHost(this);
            mFeatures.add(feature);
        }
    }

    public boolean removeFeature(Class<? extends AbsFeature> featureClass) {
        boolean removed = false;
        for (Iterator<AbsFeature<? super ImageView>> it = mFeatures.iterator(); it.hasNext(); ) {
            AbsFeature<? super ImageView> feature = it.next();
            if (featureClass.isInstance(feature)) {
                feature.setHost(null);
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    public void clearFeatures() {
        for (AbsFeature<? super ImageView> feature : mFeatures) {
            feature.setHost(null);
        }
        mFeatures.clear();
    }

    /** The view's image-loading feature, made on first use. */
    public ImageLoadFeature getmImageLoad() {
        if (mImageLoad == null) {
            mImageLoad = new ImageLoadFeature();
            mImageLoad.constructor(getContext(), null, 0);
            mImageLoad.setHost(this);
        }
        return mImageLoad;
    }

    // ---- load options ----

    public void setPlaceHoldImageResId(int resId) {
        mPlaceHoldResId = resId;
    }

    public int getPlaceHoldImageResId() {
        return mPlaceHoldResId;
    }

    public void setErrorImageResId(int resId) {
        mErrorResId = resId;
    }

    public int getErrorImageResId() {
        return mErrorResId;
    }

    /** Whether a loaded image fades in; it is set at once here either way. */
    public boolean isFadeIn() {
        return mFadeIn;
    }

    public void setFadeIn(boolean fadeIn) {
        mFadeIn = fadeIn;
    }

    /** Whether an image shown before the view was reused stays until the new one is loaded; the kit's memory tuning, nothing to change here. */
    public void keepImageIfShownInLastScreen(boolean keep) {
    }

    /** Shown while the image loads. */
    public void setPlaceHoldForeground(Drawable drawable) {
        mPlaceHoldForeground = drawable;
    }

    public void setStrategyConfig(ImageStrategyConfig config) {
        mStrategyConfig = config;
    }

    public void setPhenixOptions(PhenixOptions options) {
        mPhenixOptions = options;
    }

    public void setFinalUrlInspector(FinalUrlInspector inspector) {
        mFinalUrlInspector = inspector;
    }

    /** true: decode at full size instead of the view's size. */
    public void setSkipAutoSize(boolean skip) {
        mSkipAutoSize = skip;
    }

    /** true (the default): a null or empty URL clears the image. */
    public void setWhenNullClearImg(boolean clear) {
        mWhenNullClearImg = clear;
    }

    /** The kit's layout-pass optimization; nothing to change here. */
    public void setEnableLayoutOptimize(boolean enable) {
    }

    /** Whether the kit may recycle the bitmap when the view detaches; bitmaps stay with the cache here. */
    public void setAutoRelease(boolean autoRelease) {
        mAutoRelease = autoRelease;
    }

    public boolean isAutoRelease() {
        return mAutoRelease;
    }

    /** Whether the layout size decides the decode size; the view's size is used here either way. */
    public void enableSizeInLayoutParams(boolean enable) {
    }

    public TUrlImageView succListener(IPhenixListener<SuccPhenixEvent> listener) {
        mSuccListener = listener;
        return this;
    }

    public TUrlImageView failListener(IPhenixListener<FailPhenixEvent> listener) {
        mFailListener = listener;
        return this;
    }

    // ---- loading ----

    public String getImageUrl() {
        return mImageUrl;
    }

    /** The URL of the load in progress, or of the image shown. */
    public String getLoadingUrl() {
        return mLoadingUrl;
    }

    public void setImageUrl(String url) {
        mImageUrl = url;
        if (mPaused) {
            return;
        }
        load(url);
    }

    public void asyncSetImageUrl(String url) {
        setImageUrl(url);
    }

    /** Stops loading; resume() loads the last URL set. */
    public void pause() {
        mPaused = true;
        if (mTicket != null) {
            mTicket.cancel();
            mTicket = null;
        }
    }

    public void resume() {
        if (mPaused) {
            mPaused = false;
            if (mImageUrl != null && !mImageUrl.equals(mLoadingUrl)) {
                load(mImageUrl);
            }
        }
    }

    private void load(String url) {
        if (mTicket != null) {
            mTicket.cancel();
            mTicket = null;
        }
        if (TextUtils.isEmpty(url)) {
            mLoadingUrl = null;
            if (mWhenNullClearImg) {
                setImageDrawable(null);
            }
            return;
        }
        String finalUrl = url;
        if (mStrategyConfig != null) {
            finalUrl = ImageStrategyDecider.decideUrl(url, getWidth(), getHeight(), mStrategyConfig);
        }
        if (mFinalUrlInspector != null) {
            finalUrl = mFinalUrlInspector.inspectFinalUrl(finalUrl, getWidth(), getHeight());
        }
        mLoadingUrl = finalUrl;
        if (mPlaceHoldForeground != null) {
            setImageDrawable(mPlaceHoldForeground);
        }
        PhenixCreator creator = Phenix.instance().with(getContext()).load(finalUrl);
        if (mPlaceHoldResId != 0) {
            creator.placeholder(mPlaceHoldResId);
        }
        if (mErrorResId != 0) {
            creator.error(mErrorResId);
        }
        if (!mSkipAutoSize) {
            creator.limitSize(this);
        }
        if (mSuccListener != null) {
            creator.succListener(mSuccListener);
        }
        if (mFailListener != null) {
            creator.failListener(mFailListener);
        }
        mTicket = creator.into(this);
    }
}
