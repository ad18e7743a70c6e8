/* Stand-in for the older IM kit's bubble outline of a chat picture (outside SDK): which side the bubble's tail is on
 * (0 left, 1 right); the picture itself is drawn as it is. */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.content.Context;

public class BubbleFeature {

    private final Context context;
    private int bubbleDirection;

    public BubbleFeature(Context context) {
        this.context = context;
    }

    public void setBubbleDirection(int bubbleDirection) {
        this.bubbleDirection = bubbleDirection;
    }

    public int getBubbleDirection() {
        return bubbleDirection;
    }
}
