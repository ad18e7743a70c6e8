/* Stand-in for the detail data SDK's image view (outside SDK): the image view the host's image loader fills. */
package com.taobao.android.detail.datasdk.protocol.image;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.android.imagecompat.AliImageView;

public class DetailImageView extends AliImageView {

    public DetailImageView(Context context) {
        super(context);
    }

    public DetailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
