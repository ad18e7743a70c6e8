package com.taobao.sns.app.mypoint;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The points list: a RecyclerView with the load-more footer after its last item (see com.gartatra.FooterRecyclerView).
 */
public class FooterRecyclerView extends com.gartatra.FooterRecyclerView {

    public FooterRecyclerView(Context context) {
        super(context);
    }

    public FooterRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
