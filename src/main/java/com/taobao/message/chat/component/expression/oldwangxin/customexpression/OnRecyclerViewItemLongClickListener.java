package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.view.View;

/**
 * Told of a long press on an item of the custom expression grid.
 */
public interface OnRecyclerViewItemLongClickListener {

    void onItemLongClick(View view, int position);
}
