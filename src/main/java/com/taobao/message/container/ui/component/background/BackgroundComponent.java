/*
 * Builds a FrameLayout with three full-size layers, stacked in the order they are added: back
 * image, fore image, then a hidden error text on top. The color or gradient goes on the frame
 * itself. Props are applied once at mount, and the interface calls later replace single parts.
 */
package com.taobao.message.container.ui.component.background;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.model.Style;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

/**
 * The page background (component.key.base.bg): a color or gradient, a back image, a fore image
 * over it, and an error message that can be shown on top.
 */
public class BackgroundComponent extends AbsComponent<BackgroundContract.Props> implements BackgroundContract.Interface {

    public static final String NAME = "component.key.base.bg";

    private FrameLayout mView;
    private TUrlImageView mBackImage;
    private TUrlImageView mForeImage;
    private TextView mErrorView;

    /**
     * The views are created here, so every other method needs this to have run first. Props go in
     * the order color, gradient, back image. Both color and gradient set the frame's background,
     * so when both are given the gradient wins.
     */
    @Override
    public void componentWillMount(BackgroundContract.Props props) {
        super.componentWillMount(props);
        mView = new FrameLayout(getRuntimeContext().getContext());
        mBackImage = new TUrlImageView(getRuntimeContext().getContext());
        mBackImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mForeImage = new TUrlImageView(getRuntimeContext().getContext());
        mForeImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mErrorView = new TextView(getRuntimeContext().getContext());
        mErrorView.setGravity(Gravity.CENTER);
        mErrorView.setTextColor(Color.GRAY);
        mErrorView.setVisibility(View.GONE);
        mView.addView(mBackImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mView.addView(mForeImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mView.addView(mErrorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (props != null) {
            if (!TextUtils.isEmpty(props.getBgColor())) {
                setBackground(props.getBgColor());
            }
            if (props.getBgGradientColor() != null) {
                // Orientation 0 picks the first GradientDrawable.Orientation, TOP_BOTTOM.
                setBackgroundGradient(props.getBgGradientColor(), 0);
            }
            if (!TextUtils.isEmpty(props.getBgImageUrl())) {
                setBackground4BackImage(props.getBgImageUrl());
            }
        }
    }

    @Override
    public View getUIView() {
        return mView;
    }

    @Override
    public void setBackground(String colorString) {
        try {
            mView.setBackgroundColor(Color.parseColor(colorString));
        } catch (IllegalArgumentException e) {
            // an unreadable color leaves the background as it is
        }
    }

    @Override
    public void setBackground4BackImage(Drawable backImage) {
        mBackImage.setImageDrawable(backImage);
    }

    @Override
    public void setBackground4BackImage(String url) {
        mBackImage.setImageUrl(url);
    }

    @Override
    public void setBackground4ForeImage(Drawable foreImage) {
        mForeImage.setImageDrawable(foreImage);
    }

    @Override
    public void setBackground4ForeImage(String url) {
        mForeImage.setImageUrl(url);
    }

    /**
     * The color list is padded to at least two stops by repeating its last entry, so a single
     * "#FF0000" gives two red stops and a flat red fill. One unreadable color drops the whole
     * gradient and leaves the current background. The orientation index wraps round the enum, so
     * with eight orientations both 9 and -9 pick index 1.
     */
    @Override
    public void setBackgroundGradient(Style.BgGradientColor bgGradientColor, int orientation) {
        List<String> colorArr = bgGradientColor == null ? null : bgGradientColor.colorArr;
        if (colorArr == null || colorArr.isEmpty()) {
            return;
        }
        int[] colors = new int[Math.max(2, colorArr.size())];
        try {
            for (int i = 0; i < colors.length; i++) {
                colors[i] = Color.parseColor(colorArr.get(Math.min(i, colorArr.size() - 1)));
            }
        } catch (IllegalArgumentException e) {
            return;
        }
        GradientDrawable.Orientation[] orientations = GradientDrawable.Orientation.values();
        mView.setBackground(new GradientDrawable(orientations[Math.abs(orientation) % orientations.length], colors));
    }

    @Override
    public void setErrorVisibility(int visibility) {
        mErrorView.setVisibility(visibility);
    }

    @Override
    public void showErrorView(String errorIcon, String errorMessage, int errorMessagePosition, String actionText,
                              View.OnClickListener onClickListener) {
        // The action text, when present, goes on a second line of the same text view, and the
        // listener covers the whole view. So "Load failed" with "Retry" shows as two lines, and a
        // tap on either line reaches the listener.
        mErrorView.setText(TextUtils.isEmpty(actionText) ? errorMessage : errorMessage + "\n" + actionText);
        mErrorView.setOnClickListener(onClickListener);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorViewStr(String s) {
        mErrorView.setText(s);
        // This clears any listener left by showErrorView, so the plain message does not react to
        // taps.
        mErrorView.setOnClickListener(null);
        mErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
