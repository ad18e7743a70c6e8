package com.alibaba.mobileim.expressionpkg.expressionpkgdetail;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The expression grid with long-press preview, for the IM kit's expression pages. The grid itself
 * is the message kit's PreviewGridView (scroll lock and preview switch); this name keeps the IM
 * kit's views on it.
 */
public class PreviewGridView extends com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail.PreviewGridView {

    public PreviewGridView(Context context) {
        super(context);
    }

    public PreviewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
