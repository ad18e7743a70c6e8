package com.taobao.message.chat.component.messageflow.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Content container of a message row. The content holder's view is added into it, and clicks on
 * it reach the listener set on the container.
 */
public class ListenClickRelativeLayout extends RelativeLayout {

    public ListenClickRelativeLayout(Context context) {
        super(context);
    }

    public ListenClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenClickRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
