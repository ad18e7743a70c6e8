package com.taobao.etao.dynamic.view;

import com.taobao.etao.dynamic.item.BaseItem;

/**
 * A cell of a dynamic block: a view that draws one item of its cell type.
 */
public interface BaseCellView<T extends BaseItem> {
    void render(T item);
}
