/*
 * Wraps one child image view that fills this frame and forwards every setter to it. The child
 * comes from the app's IImageViewCreater service, or is a plain ImageView when that service is
 * missing or returns null. A child that implements AImageViewBasicAction gets addresses, caller
 * context and rounded corners. A plain ImageView gets only the address, through setImageURI, and
 * its scale type; corner calls do nothing for it.
 */
package com.telnenor.unionwl.base.etaodrawee;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwimage.interfaces.IImageViewCreater;

/**
 * 图片控件：内部的图片视图由应用注册的 {@link IImageViewCreater} 创建（未注册时为普通 ImageView），
 * 加载地址与圆角都交给它处理。
 */
public class EtaoDraweeView extends FrameLayout implements AImageViewBasicAction {

    private static final String HTTP_PRE = "http:";
    private static final String DOUBLE_SLASH = "//";

    private View mImageView;

    public EtaoDraweeView(Context context) {
        super(context);
        init();
    }

    public EtaoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EtaoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor runs this, so mImageView is never null once construction ends.
     */
    private void init() {
        IImageViewCreater creater = UNWManager.getInstance().getService(IImageViewCreater.class);
        mImageView = creater != null ? creater.createImageView(getContext()) : null;
        if (mImageView == null) {
            mImageView = new ImageView(getContext());
        }
        // The child fills the frame, so sizing this view sizes the image.
        addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 地址可省略协议（"//img..."），此时补上 http:
     */
    public void setAnyImageUrl(String url) {
        // A null or empty address clears the image by passing a null Uri down.
        if (TextUtils.isEmpty(url)) {
            setAnyImageURI(null);
            return;
        }
        // Only a leading "//" gets "http:" put in front; addresses with a scheme and relative
        // paths are parsed unchanged.
        if (url.startsWith(DOUBLE_SLASH)) {
            url = HTTP_PRE + url;
        }
        setAnyImageURI(Uri.parse(url));
    }

    /**
     * This is the same as setAnyImageUrl, so protocol-relative addresses get the prefix here too.
     */
    public void setImageURI(String url) {
        setAnyImageUrl(url);
    }

    @Override
    public void setAnyImageURI(Uri uri) {
        setAnyImageURI(uri, null);
    }

    @Override
    public void setAnyImageURI(Uri uri, @Nullable Object callerContext) {
        // callerContext reaches only a child that implements the interface; a plain ImageView
        // ignores it, and any other view type ignores the call.
        if (mImageView instanceof AImageViewBasicAction) {
            ((AImageViewBasicAction) mImageView).setAnyImageURI(uri, callerContext);
        } else if (mImageView instanceof ImageView) {
            ((ImageView) mImageView).setImageURI(uri);
        }
    }

    @Override
    public void setRoundedCorners(float radius) {
        if (mImageView instanceof AImageViewBasicAction) {
            ((AImageViewBasicAction) mImageView).setRoundedCorners(radius);
        }
    }

    @Override
    public void setRoundedCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        if (mImageView instanceof AImageViewBasicAction) {
            ((AImageViewBasicAction) mImageView).setRoundedCorners(topLeft, topRight, bottomRight, bottomLeft);
        }
    }

    /**
     * Only an ImageView child takes a scale type, so a custom child that is not an ImageView keeps
     * its own.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (mImageView instanceof ImageView) {
            ((ImageView) mImageView).setScaleType(scaleType);
        }
    }

    /**
     * Gives callers the created child for settings this wrapper does not forward.
     */
    public View getImageView() {
        return mImageView;
    }
}
