/*
 * A radio button drawn as a menu row. initAttrs reads an eight-entry styled-attribute array,
 * resolved against defStyle (R.attr.b from the shorter constructors) and the fallback style
 * R.style.fo. It turns these into a background, left and right compound drawables, padding, and
 * text size and color, and removes the standard radio mark. onMeasure then uses the full offered
 * width and a fixed height, taken from the attributes or else from the first height spec, which it
 * keeps in the shared height field.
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

public class CoMenuRadioButton extends AppCompatRadioButton {
    public static transient volatile IpChange $ipChange;
    /**
     * Height in pixels. 0 means no attribute was set, and onMeasure fills it in once.
     */
    private int height;


    public CoMenuRadioButton(Context context) {
        this(context, null);
    }

    public CoMenuRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.b);
    }

    public CoMenuRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs, defStyle);
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("initAttrs.(Landroid/content/Context;Landroid/util/AttributeSet;I)V",
                    new Object[]{this, context, attrs, Integer.valueOf(defStyleAttr)});
            return;
        }

        // The indices used below are positions in this array; for example, index 2 is the third
        // entry, R.attr.yx, read as the height. Reordering the array means updating every index.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.yv, R.attr.yw, R.attr.yx, R.attr.yy, R.attr.yz, R.attr.z0, R.attr.z1, R.attr.z2},
                defStyleAttr, R.style.fo);
        Drawable bg = a.getDrawable(0);
        Drawable rightDraw = a.getDrawable(1);
        Drawable leftDraw = a.getDrawable(3);
        height = a.getDimensionPixelSize(2, 0);
        int textSize = a.getDimensionPixelSize(7, 0);
        int textColor = a.getColor(6, 0);
        int paddingLeft = a.getDimensionPixelSize(4, 0);
        int paddingRight = a.getDimensionPixelSize(5, 0);
        // Every value is read before recycle, because the TypedArray must not be used after it.
        a.recycle();

        /* 默认原然radiobutton 左边有一个小圆圈 */
        setButtonDrawable(null);
        /* 默认的背景 */
        setBackgroundDrawable(bg);

        if (null == rightDraw) {
            // Without a right drawable attribute, R.drawable.p2 is used, so the right drawable is
            // never null below.
            rightDraw = getResources().getDrawable(R.drawable.p2);
        }
        // setCompoundDrawables draws with each drawable's existing bounds, so they are set here
        // from the minimum width and height; a drawable with empty bounds would not show.
        rightDraw.setBounds(0, 0, rightDraw.getMinimumWidth(), rightDraw.getMinimumHeight());
        if (null != leftDraw) {
            leftDraw.setBounds(0, 0, leftDraw.getMinimumWidth(), leftDraw.getMinimumHeight());
        }
        setCompoundDrawables(leftDraw, null, rightDraw, null);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.u_));

        setGravity(Gravity.CENTER_VERTICAL);
        // The size is already in pixels from getDimensionPixelSize, hence COMPLEX_UNIT_PX; a
        // missing attribute gives a size of 0.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setTextColor(textColor);
        setPadding(paddingLeft, 0, paddingRight, 0);
        setClickable(true);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onMeasure.(II)V",
                    new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // Width is the spec size whatever the spec mode, so the button fills the width it is
        // offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no height attribute, a first heightMeasureSpec of 120px stores 120, and later
        // passes keep 120 even if offered 200.
        if (0 == height) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
    }

    /**
     * No method name is matched, so every forwarded super call throws InstantReloadException.
     */
    public static Object ipc$super(CoMenuRadioButton button, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/qui/component/menuitem/CoMenuRadioButton"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Cast trick that lets rethrow$ throw any Throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
