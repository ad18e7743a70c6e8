/*
 * Picks the cell view for a cell type string. "ImgTxtItemCell" yields an image-text view, and any
 * other string yields a blank view; each is built by its own create method.
 */
package com.taobao.etao.dynamic;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.dynamic.view.BaseCellView;
import com.taobao.etao.dynamic.view.BlankCellView;
import com.taobao.etao.dynamic.view.ImageTextItemCellView;

public class CellViewFactory {
    public static transient volatile IpChange $ipChange;

    @NonNull
    public static BaseCellView create(Context context, String cellType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null cellType throws NullPointerException here, so callers must pass a non-null
            // type.
            cellType.hashCode();
            if (!cellType.equals(CellViewType.CELL_IMAGE_TEXT_ITEM)) {
                return BlankCellView.create(context);
            }
            return ImageTextItemCellView.create(context);
        }
        return (BaseCellView) ipChange.ipc$dispatch("create.(Landroid/content/Context;Ljava/lang/String;)Lcom/taobao/etao/dynamic/view/BaseCellView;", new Object[]{context, cellType});
    }
}
