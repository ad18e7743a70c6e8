package com.taobao.sns.views;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;

/**
 * The image view under its older package name; it is the same view as
 * com.taobao.sns.views.image.EtaoDraweeView.
 */
public class EtaoDraweeView extends com.taobao.sns.views.image.EtaoDraweeView {

    public EtaoDraweeView(Context context) {
        super(context);
    }

    public EtaoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public EtaoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EtaoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
