/*
 * A ScrollView that turns each vertical scroll change into a fraction from 0 to 1 of a
 * configurable pixel distance and passes it to one optional listener. This lets, for example, a
 * header fade in over the first part of a scroll.
 */
package com.taobao.sns.views.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.taobao.sns.utils.LocalDisplay;

public class ISScrollViewWithChangeListener extends ScrollView {

    private ISonScrollListener mScrollListener;
    /**
     * Scroll distance in pixels that counts as fully scrolled. It defaults to 44 dp converted to
     * pixels, so it is in the same unit as the scroll offset t.
     */
    private float mMaxHeight = LocalDisplay.dp2px(44);

    public ISScrollViewWithChangeListener(Context context) {
        super(context);
    }

    public ISScrollViewWithChangeListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ISScrollViewWithChangeListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(ISonScrollListener listener){
        mScrollListener = listener;
    }

    /**
     * Must be in pixels, like the offset it divides.
     */
    public void setMaxHeight(float maxHeight){
        mMaxHeight = maxHeight;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Horizontal offsets are ignored, and nothing is computed when no listener is set.
        if(mScrollListener != null){
            // vertical offset relative to mMaxHeight, clamped to [0, 1]
            float scrollPercent = (float)t/mMaxHeight;
            // Worked example: with mMaxHeight 88 px, t = 44 gives 0.5 and t = 200 gives 1.
            if(scrollPercent > 1){
                scrollPercent = 1f;
            }else if(scrollPercent < 0){
                scrollPercent = 0f;
            }
            mScrollListener.onScrollChanged(scrollPercent);
        }
    }

    public interface ISonScrollListener{
        void onScrollChanged(float percent);
    }
}
