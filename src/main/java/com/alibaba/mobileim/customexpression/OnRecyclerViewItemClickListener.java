package com.alibaba.mobileim.customexpression;

/**
 * Told of a tap on an item of the custom expression grid (the message kit's listener).
 */
public interface OnRecyclerViewItemClickListener
        extends com.taobao.message.chat.component.expression.oldwangxin.customexpression.OnRecyclerViewItemClickListener {
}
