package com.taobao.message.zhouyi.databinding.view;

import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.LifecycleModel;

/**
 * Kept by the view model for a bound image view: the attribute event of its "src" binding and the
 * bind context, so that ImageViewSync can read the sibling attributes (effects, placeholder and
 * error images) when the image loads. The lifecycle steps need nothing from it.
 */
public class ImageModel implements LifecycleModel {
    public AttributeEvent attributeEvent;
    public BindContext bindContext;

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
