package com.gardelix.adapter.uikit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

/**
 * An ImageView that shows the image at a URL, loaded by the image library. It can be cut to a
 * circle, softened (blur) and paused; a listener learns how each load ends.
 */
public class AliUrlImageView extends ImageView {
    /** The host's own image view when one wraps this one; null here, where this view loads itself. */
    protected ImageView mAliUrlImageView;
    private String mUrl;
    private String mModuleName;
    private IImageLoadListener mImageLoadListener;
    private PhenixTicket mTicket;
    private boolean mPaused;
    private boolean mSkipAutoSize;
    private int mBlurSampling;

    public AliUrlImageView(Context context) {
        this(context, null);
    }

    public AliUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AliUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        mUrl = url;
        if (mTicket != null) {
            mTicket.cancel();
            mTicket = null;
        }
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        if (mPaused) {
            return;
        }
        load();
    }

    private void load() {
        final String url = mUrl;
        mTicket = Phenix.instance().load(mModuleName, url)
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        if (!TextUtils.equals(url, mUrl)) {
                            return true;
                        }
                        Drawable drawable = soften(event.getDrawable());
                        setImageDrawable(drawable);
                        if (mImageLoadListener != null) {
                            mImageLoadListener.onSuccess(drawable);
                        }
                        return true;
                    }
                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        if (TextUtils.equals(url, mUrl) && mImageLoadListener != null) {
                            mImageLoadListener.onFailed();
                        }
                        return true;
                    }
                })
                .fetch();
    }

    /** Scales the bitmap down by the sampling factor and back up, which blurs it. */
    private Drawable soften(BitmapDrawable drawable) {
        if (mBlurSampling <= 1 || drawable == null || drawable.getBitmap() == null) {
            return drawable;
        }
        Bitmap bitmap = drawable.getBitmap();
        int width = Math.max(1, bitmap.getWidth() / mBlurSampling);
        int height = Math.max(1, bitmap.getHeight() / mBlurSampling);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        Bitmap blurred = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        return new BitmapDrawable(getResources(), blurred);
    }

    /** The URL last given to setImageUrl. */
    public String getLoadingUrl() {
        return mUrl;
    }

    public AliUrlImageView setImageLoadListener(IImageLoadListener listener) {
        mImageLoadListener = listener;
        return this;
    }

    public void setPriorityModuleName(String moduleName) {
        mModuleName = moduleName;
    }

    /** Later images are blurred; a larger sampling blurs more. */
    public AliUrlImageView setBlur(Context context, int radius, int sampling) {
        mBlurSampling = Math.max(1, radius / Math.max(1, sampling));
        return this;
    }

    /** Cuts the view to a circle. */
    public void setCircleView() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }

    public void setSkipAutoSize(boolean skipAutoSize) {
        mSkipAutoSize = skipAutoSize;
    }

    /** Stops loading; resume() loads the last URL again. */
    public void pause() {
        mPaused = true;
        if (mTicket != null) {
            mTicket.cancel();
            mTicket = null;
        }
    }

    public void resume() {
        if (!mPaused) {
            return;
        }
        mPaused = false;
        if (!TextUtils.isEmpty(mUrl)) {
            load();
        }
    }
}
