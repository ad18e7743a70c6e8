/* Stand-in for the IM kit's rotating video view (outside SDK, a video player): plays through
 * android.widget.VideoView, turned by the view's rotation. */
package com.alibaba.mobileim.kit.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;

public class RotateVideoView extends android.widget.VideoView {

    public RotateVideoView(Context context) {
        super(context);
    }

    public RotateVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
