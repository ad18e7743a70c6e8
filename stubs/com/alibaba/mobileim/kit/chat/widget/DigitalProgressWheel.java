/* Stand-in for the older IM kit's picture upload progress (outside SDK): a progress bar shown over the picture being
 * sent, which keeps the picture it covers. */
package com.alibaba.mobileim.kit.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;

import java.lang.ref.WeakReference;

public class DigitalProgressWheel extends ProgressBar {

    private WeakReference<WXNetworkImageView> bubbleImageView;

    public DigitalProgressWheel(Context context) {
        super(context);
    }

    public DigitalProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBubbleImageViewWeakReference(WXNetworkImageView imageView) {
        this.bubbleImageView = new WeakReference<WXNetworkImageView>(imageView);
    }

    public WXNetworkImageView getBubbleImageView() {
        return bubbleImageView == null ? null : bubbleImageView.get();
    }
}
