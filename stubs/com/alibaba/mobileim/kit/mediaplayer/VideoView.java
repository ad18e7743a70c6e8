/* Stand-in for the IM kit's video view (outside SDK, a video player): plays through
 * android.widget.VideoView. */
package com.alibaba.mobileim.kit.mediaplayer;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
