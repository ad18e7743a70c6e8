/*
 * Radio button styled from XML attributes read once in the constructor: no button drawable, a
 * background, an end drawable that falls back to R.drawable.p2, pixel text size and colour,
 * horizontal padding and a fixed height. onMeasure then uses that height, or the first measured
 * height when none is set, together with the full width the parent offers.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class CoMenuSubRadioButton extends AppCompatRadioButton {
    public static transient volatile /* synthetic */ IpChange $ipChange;
    private int height;

    public CoMenuSubRadioButton(Context context) {
        this(context, null);
    }

    public CoMenuSubRadioButton(Context context, AttributeSet attrs) {
        // Uses R.attr.b as the default style attribute, so theme values apply where the XML omits
        // them.
        this(context, attrs, R.attr.b);
    }

    public CoMenuSubRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);

    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initAttrs.(Landroid/content/Context;Landroid/util/AttributeSet;I)V", new Object[]{this, context, attrs, new Integer(defStyleAttr)});
            return;
        }
        final int[] attrsArray = {
            R.attr.yv, R.attr.yw, R.attr.yx, R.attr.yy, R.attr.yz, R.attr.z0, R.attr.z1, R.attr.z2
        };
        TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray, defStyleAttr, R.style.fp);
        Drawable backgroundDrawable = ta.getDrawable(0);
        Drawable compoundEndDrawable = ta.getDrawable(1);
        // Zero when unset, which makes onMeasure take its height from the first measure spec
        // instead.
        height = ta.getDimensionPixelSize(2, 0);
        // Text size and colour default to zero when absent, and colour zero is fully transparent.
        int textSize = ta.getDimensionPixelSize(7, 0);
        int textColor = ta.getColor(6, 0);
        int paddingStart = ta.getDimensionPixelSize(4, 0);
        int paddingEnd = ta.getDimensionPixelSize(5, 0);
        ta.recycle();

        setButtonDrawable(null);
        setBackgroundDrawable(backgroundDrawable);
        Drawable endDrawable = compoundEndDrawable != null ? compoundEndDrawable : getResources().getDrawable(R.drawable.p2);
        // Bounds are set by hand because setCompoundDrawables draws at the drawable's own bounds;
        // it is sized to its minimum width and height.
        endDrawable.setBounds(0, 0, endDrawable.getMinimumWidth(),  endDrawable.getMinimumHeight());
        setCompoundDrawables(null, null, endDrawable, null);
        setGravity(Gravity.CENTER_VERTICAL);
        // Pixel unit because getDimensionPixelSize already returned pixels; the default unit would
        // scale the value again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(textColor);
        // Start and end padding go to left and right; top and bottom padding are always zero.
        setPadding(paddingStart, 0, paddingEnd, 0);
        setClickable(true);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }
        // Super is not called, so text plays no part: the width is the spec size in any mode, e.g.
        // 1080 under AT_MOST 1080.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The first measured height is cached in the field, so an initial EXACTLY 120 keeps the
        // button 120 px tall on later passes even if the parent offers more.
        if (height == 0) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    // No super calls are routable for this class; every lookup fails
    public static Object ipc$super(CoMenuSubRadioButton button, String methodName, Object... args) {
        try {
            // A null methodName throws NullPointerException here, which is rethrown like the
            // InstantReloadException.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/qui/component/menuitem/CoMenuSubRadioButton"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, letting any Throwable pass through
     * undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
