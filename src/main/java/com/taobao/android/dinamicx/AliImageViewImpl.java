package com.taobao.android.dinamicx;

import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.android.dinamic.DRegisterCenter;
import com.taobao.phenix.intf.Phenix;

/**
 * The app's image loader for template image views: the url is loaded with the image library;
 * an empty url clears the view.
 */
public class AliImageViewImpl implements DRegisterCenter.DXWebImageInterface {

    @Override
    public void setImageUrl(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        Phenix.instance().load(url).into(imageView);
    }
}
