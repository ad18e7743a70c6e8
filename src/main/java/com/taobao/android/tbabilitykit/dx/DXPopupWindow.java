/*
 * A PopupWindow that remembers the DinamicX runtime context it was built for and applies stored x
 * and y offsets whenever it is shown as a drop-down.
 */
package com.taobao.android.tbabilitykit.dx;

import android.view.View;
import android.widget.PopupWindow;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.tbabilitykit.R;

public class DXPopupWindow extends PopupWindow {
    private DXRuntimeContext runtimeContext;

    private int yOffset;
    private int xOffset;

    /**
     * Windows use the popWindowAnim animation and accept touches outside them.
     */
    public DXPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setAnimationStyle(R.style.popWindowAnim);
        setOutsideTouchable(true);
    }

    /**
     * Returns false when the given context is the very instance already held; otherwise stores it
     * and returns true, so the caller rebuilds only for a new context.
     */
    public boolean needRefresh(DXRuntimeContext dxRootViewRuntimeContext) {
        if (runtimeContext == dxRootViewRuntimeContext) {
            return false;
        }
        setRuntimeContext(dxRootViewRuntimeContext);
        return true;
    }

    public void setRuntimeContext(DXRuntimeContext dxRootViewRuntimeContext) {
        this.runtimeContext = dxRootViewRuntimeContext;
    }

    public DXRuntimeContext getDXRuntimeContext() {
        return runtimeContext;

    }

    @Override
    public void showAsDropDown(View anchor) {
        // Both offsets stay 0 until setXOffset or setYOffset is called.
        super.showAsDropDown(anchor, xOffset, yOffset);
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }
}
