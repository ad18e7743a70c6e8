package com.taobao.sns.views.image;

import telnenor.com.unwimage.interfaces.IImageViewCreater;

import android.content.Context;
import android.view.View;

/**
 * Registered as the image module's view factory, so image views are the app's own EtaoDraweeView.
 */
public class EtaoImageViewCreater implements IImageViewCreater {

    @Override
    public View createImageView(Context context) {
        return new EtaoDraweeView(context);
    }
}
