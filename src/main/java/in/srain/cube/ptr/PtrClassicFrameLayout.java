/*
 * Adds no behavior to PtrFrameLayout; each constructor passes its arguments to the PtrFrameLayout
 * constructor of the same shape.
 */
package in.srain.cube.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新布局的常用基类；头部由子类设置（见 ISPtrFrameLayout）。
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
