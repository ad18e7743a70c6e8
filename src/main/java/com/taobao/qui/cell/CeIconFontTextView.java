/*
 * Displays icon glyphs as text, drawn with a typeface loaded from the asset iconfont/iconfont.ttf.
 * getTypeface loads that typeface into a static cache on first use and always returns the cached
 * value. onAttachedToWindow applies it, and onDetachedFromWindow clears it. All three background
 * setters clear the text and put the drawable in the left compound slot, so an image replaces the
 * glyph rather than sitting behind it. Each override first forwards to $ipChange when that field
 * holds an IpChange.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * @desc iconfont 文本显示View
 */
public class CeIconFontTextView extends TextView {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "CeIconFontTextView";
    //IconFont
    private static Typeface sIconFont;

    /**
     * Kept so getTypeface can reach the application's AssetManager.
     */
    private Context mContext;

    public CeIconFontTextView(Context context) {
        this(context, null);
    }

    public CeIconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeIconFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public Typeface getTypeface() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Typeface) ipChange.ipc$dispatch("getTypeface.()Landroid/graphics/Typeface;", new Object[]{this});
        }
        // The font is loaded once and shared by all instances. A failure is swallowed and leaves
        // sIconFont null, so null is returned and the next call tries again.
        if (sIconFont == null) {
            try {
                sIconFont = Typeface.createFromAsset(mContext.getApplicationContext().getAssets(), "iconfont/iconfont.ttf");
            } catch (Exception e) {
            }
        }
        return sIconFont;
    }

    @Override
    public void onAttachedToWindow() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }
        // The typeface is set before super.onAttachedToWindow. Turning off font padding drops
        // TextView's extra top and bottom spacing, so the glyph box fits the icon more tightly.
        setTypeface(getTypeface());
        super.onAttachedToWindow();
        super.setIncludeFontPadding(false);
    }

    @Override
    public void onDetachedFromWindow() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
            return;
        }
        // Drops the typeface on detach; the next attach restores it from the cache.
        setTypeface(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setBackgroundResource(int res) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBackgroundResource.(I)V", new Object[]{this, new Integer(res)});
            return;
        }
        // Shows the resource as the left compound drawable at its intrinsic size after clearing
        // the glyph; the view's actual background is not changed.
        setText(null);
        setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    @Override
    public void setBackground(Drawable background) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBackground.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, background});
            return;
        }
        // setCompoundDrawables uses the drawable's current bounds, so callers must have called
        // setBounds for it to appear at a size. The text is cleared first.
        setText(null);
        setCompoundDrawables(background, null, null, null);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBackgroundDrawable.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, background});
            return;
        }
        setText(null);
        // Same redirect as setBackground, for callers using this older setter.
        setCompoundDrawables(background, null, null, null);
    }

    /**
     * Each case matches the hash code of a method signature and calls the matching super$ helper,
     * unboxing the Boolean argument where needed. Any other hash raises InstantReloadException.
     */
    public static Object ipc$super(CeIconFontTextView view, String methodSignature, Object... args) {
        try {
            switch (methodSignature.hashCode()) {
                case 949399698:
                    view.super$onDetachedFromWindow();
                    return null;
                case 1262181809:
                    view.super$setIncludeFontPadding((Boolean) args[0]);
                    return null;
                case 1626033557:
                    view.super$onAttachedToWindow();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/qui/cell/CeIconFontTextView"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These helpers let the static ipc$super reach TextView's implementations.
     */
    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void super$setIncludeFontPadding(boolean includePad) {
        super.setIncludeFontPadding(includePad);
    }

    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
