/* Stand-in for the older IM kit's network image view (outside SDK): the UI kit's URL image view, loading the URL of
 * an image load request, with a placeholder drawable while it loads and a listener told of each finished load. */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class WXNetworkImageView extends TUrlImageView {

    public WXNetworkImageView(Context context) {
        super(context);
    }

    public WXNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(IMImageViewConfig config) {
        setImageUrl(config.getUrl());
    }

    public void setPlaceHoldDrawable(Drawable drawable) {
        setPlaceHoldForeground(drawable);
    }

    public void setSuccListener(final BaseImageLoadFeature.LoadSuccListener listener) {
        succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                listener.onSuccess(WXNetworkImageView.this, event.getUrl(), event.getDrawable(), event.isImmediate());
                return false;
            }
        });
    }
}
