package com.taobao.etao.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.etao.dynamic.item.BaseItem;

/**
 * The cell of an unknown cell type or a missing item: it keeps its place and shows nothing.
 */
public class BlankCellView extends View implements BaseCellView<BaseItem> {

    public BlankCellView(Context context) {
        super(context);
    }

    public BlankCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static BaseCellView create(Context context) {
        return new BlankCellView(context);
    }

    @Override
    public void render(BaseItem item) {
    }
}
