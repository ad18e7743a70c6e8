package com.alibaba.mobileim.customexpression;

/**
 * Told of a long press on an item of the custom expression grid (the message kit's listener).
 */
public interface OnRecyclerViewItemLongClickListener
        extends com.taobao.message.chat.component.expression.oldwangxin.customexpression.OnRecyclerViewItemLongClickListener {
}
