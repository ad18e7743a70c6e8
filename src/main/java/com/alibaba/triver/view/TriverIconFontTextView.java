/*
 * TextView that draws its text in the icon font from the asset triver_iconfont.ttf, so glyphs in
 * that font can be shown as text. The font is loaded on first use and cached in a static field
 * shared by every instance. onAttachedToWindow applies it through the overridden getTypeface and
 * turns off font padding, and onDetachedFromWindow clears it again. Because getTypeface is
 * overridden, callers always see the icon font, or null if loading failed.
 */
package com.alibaba.triver.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * 依赖于 assets 中的 triver_iconfont.ttf 字体文件
 */

@SuppressLint("AppCompatCustomView")
public class TriverIconFontTextView extends TextView {

    private static final String TAG = "TriverIconFontTextView";

    /**
     * Stays null until a load succeeds; after a failed load the next getTypeface call tries again.
     */
    private static Typeface mIconFontTypeFace;
    public TriverIconFontTextView(Context context) {
        super(context);
    }

    public TriverIconFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TriverIconFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TriverIconFontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // getTypeface is overridden, so this applies the cached icon font, not the typeface
        // currently set on the view.
        setTypeface(getTypeface());
        // 禁掉字体默认padding
        setIncludeFontPadding(false);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cleared before the superclass detach runs, so the detached view no longer uses the icon
        // font.
        setTypeface(null);
        super.onDetachedFromWindow();
    }

    @Override
    public Typeface getTypeface() {
        if (mIconFontTypeFace == null){
            try {
                mIconFontTypeFace = Typeface.createFromAsset(getContext().getAssets(),  "triver_iconfont.ttf");
            }catch (Exception e){
                // On failure only a warning is logged and null is returned, so the text falls back
                // to the default font.
                RVLogger.w(TAG, e.getMessage());
            }
        }
        return mIconFontTypeFace;
    }
}
