/*
 * A TextView that draws with the typeface returned by IconFont.refer(this) while attached to a
 * window, and drops it again on detach. onAttachedToWindow and onDetachedFromWindow therefore work
 * as a pair around the view's time on screen. getTypeface also asks IconFont.refer(this) instead
 * of returning the stored typeface. Each overridden method first checks the static $ipChange
 * field. When that field holds a handler, the method passes the call to ipc$dispatch and returns
 * without running its own body; ipc$super and the super$ helpers let that handler still reach the
 * TextView versions.
 */
package com.alibaba.android.alicart.core.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.android.alicart.core.utils.IconFont;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class IconFontTextView extends TextView {

    /**
     * Static and shared by all instances; while it is null, every method runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    public IconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconFontTextView(Context context) {
        super(context);
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this});
            return;
        }

        super.onAttachedToWindow();

        setTypeface(IconFont.refer(this));
        // Turning font padding off drops the extra top and bottom space the font metrics would
        // add, so the glyph box fits the text height.
        setIncludeFontPadding(false);
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this});
            return;
        }

        // The typeface is cleared before IconFont.unRefer and before super, so the view stops
        // using the icon typeface before IconFont is told to release it.
        setTypeface(null);
        IconFont.unRefer(this);

        super.onDetachedFromWindow();
    }

    @Override
    public Typeface getTypeface() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Typeface)ipChange.ipc$dispatch("getTypeface.()Landroid/graphics/Typeface;", new Object[]{this});
        }

        // Returns what IconFont.refer gives now, not the typeface set in onAttachedToWindow, so a
        // read after detach still goes through IconFont.
        return IconFont.refer(this);
    }

    // Lets patched code reach the superclass implementations by method name hash.
    public static Object ipc$super(IconFontTextView view, String methodName, Object... args) {
        try {
            // Dispatch on the name's String hash; a name matching neither constant ends in an
            // InstantReloadException.
            int hashCode = methodName.hashCode();
            if (hashCode == 949399698) {
                view.super$onDetachedFromWindow();
                return null;
            }
            if (hashCode == 1626033557) {
                view.super$onAttachedToWindow();
                return null;
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/android/alicart/core/widget/IconFontTextView"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The generic cast is erased, so the caught Throwable leaves as is, checked or not; the
     * RuntimeException return type is never produced and only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }

    private void super$onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void super$onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
