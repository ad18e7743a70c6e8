/*
 * Provides the shared state and colour handling for a selectable item view, leaving the view
 * itself and its per-state rendering to subclasses. The constructor stores the context and
 * resolves the colour resources once. Each setter records its flag and then calls updateState with
 * one of four state codes. Each public method first checks the static $ipChange hook and, if it is
 * set, skips its own body entirely.
 */
package com.taobao.tao.sku.widget;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.config.SkuColorStyle;
import com.taobao.tao.sku.config.SkuConfigs;

public abstract class CheckableViewHolder{

    // Runtime patch hook; when set, calls are dispatched to it instead
    public transient static volatile IpChange $ipChange;


    /**
     * Used for resource lookups; it must be non-null, since the constructor reads colours through
     * it right away.
     */
    public Context mContext;

    /**
     * These hold drawable resource IDs, whereas the txtColor fields hold resolved colour values.
     */
    public int bgSel;
    public int bgNor;
    public int bgDisable;

    public int txtColorNor;
    public int txtColorSel;
    public int txtColorDisable;

    /**
     * State codes passed to updateState: selection uses 1 and 2, availability uses 3 and 4, so the
     * two flags are reported separately.
     */
    public final int SELECTED_STATE = 1;
    public final int UNSELECTED_STATE = 2;
    public final int SELECTABLE_STATE = 3;
    public final int DISABLE_STATE = 4;

    public boolean isSelected = false;
    public boolean canSelect = false;
    
    public CheckableViewHolder(Context context) {
        mContext = context;
        loadColorStyle();
    }

    public void loadColorStyle() {

        // The volatile field is read once, so the check and the dispatch use the same instance.
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadColorStyle.()V", new Object[]{this});
            return;
        }

        bgSel = R.drawable.sku_sku_selected_bg;
        bgNor = R.drawable.sku_sku_unselected_bg;
        bgDisable = R.drawable.sku_sku_disable_bg;

        txtColorNor = mContext.getResources().getColor(R.color.sku_menu_text_normal_color);
        txtColorSel = mContext.getResources().getColor(R.color.sku_menu_text_select_color);
        txtColorDisable = mContext.getResources().getColor(R.color.sku_menu_text_disable_color);

        // Without a colour style, bgSel stays at the default drawable set above.
        SkuColorStyle style = SkuConfigs.getColorStyle();
        if (style == null) {
            return;
        }

        // General style 1 uses the alternate selected background
        if (style.generalStyle != 1) {
            // Only generalStyle 1 selects the orange background; 0, 2 or any other value keeps the
            // default.
            bgSel = R.drawable.sku_sku_selected_bg;
        } else {
            bgSel = R.drawable.sku_orange_selected_bg;
        }
    }

    public abstract View getContentView();

    /**
     * Receives exactly one of the state codes above per setter call.
     */
    public abstract void updateState(int selectState);

    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isSelected.()Z", new Object[]{this});
        }

        return isSelected;
    }

    public void setSelected(boolean pSelect) {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSelected.(Z)V", new Object[]{this, new Boolean(pSelect)});
            return;
        }

        // The flag is stored before updateState, so a subclass reading isSelected inside
        // updateState sees the new value.
        isSelected = pSelect;
        if (pSelect) updateState(SELECTED_STATE);
        else  updateState(UNSELECTED_STATE);
    }

    public void setCanSelect(boolean pSelect) {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCanSelect.(Z)V", new Object[]{this, new Boolean(pSelect)});
            return;
        }

        // canSelect does not change isSelected; setCanSelect(false) renders state 4 even if the
        // item is selected.
        canSelect = pSelect;
        if (pSelect) updateState(SELECTABLE_STATE);
        else updateState(DISABLE_STATE);
    }

    public boolean isCanSelect() {
        IpChange ipChange = $ipChange;
        if (ipChange!=null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isCanSelect.()Z", new Object[]{this});
        }

        return canSelect;
    }
}
