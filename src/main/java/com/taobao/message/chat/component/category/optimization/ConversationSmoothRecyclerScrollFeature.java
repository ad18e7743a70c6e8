package com.taobao.message.chat.component.category.optimization;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;

/**
 * Smooth scrolling of the conversation list: head images stop loading while the list flings, and
 * load again as soon as the fling slows to at most stopScrollSnap pixels a step, or the list goes idle
 * or is grabbed by the user (ConversationSmoothRecyclerScrollFeature$2).
 */
public class ConversationSmoothRecyclerScrollFeature extends SmoothRecyclerScrollFeature {

    public int stopScrollSnap = 10;
    public boolean isCloseToStop;
    private final RecyclerView.OnScrollListener mStopListener = new ConversationSmoothRecyclerScrollFeature$2(this);

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
        super.constructor(context, attrs, defStyle);
        if (context != null) {
            stopScrollSnap = (int) (10 * context.getResources().getDisplayMetrics().density);
        }
    }

    @Override
    public void setHost(RecyclerView host) {
        if (getHost() != null) {
            getHost().removeOnScrollListener(mStopListener);
        }
        super.setHost(host);
        if (host != null) {
            host.addOnScrollListener(mStopListener);
        }
    }
}
