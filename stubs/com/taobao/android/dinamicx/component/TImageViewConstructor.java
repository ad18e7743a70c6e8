/* Stand-in for the template engine's image view constructor (outside SDK): builds the ImageView that an image
   node of a template is drawn into. */
package com.taobao.android.dinamicx.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class TImageViewConstructor {

    public View initializeView(String name, Context context, AttributeSet attrs) {
        ImageView imageView = new ImageView(context, attrs);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
