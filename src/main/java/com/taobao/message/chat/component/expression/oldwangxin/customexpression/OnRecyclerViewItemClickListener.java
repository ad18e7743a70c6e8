package com.taobao.message.chat.component.expression.oldwangxin.customexpression;

import android.view.View;

/**
 * Told of a tap on an item of the custom expression grid.
 */
public interface OnRecyclerViewItemClickListener {

    void onItemClick(View view, int position);
}
