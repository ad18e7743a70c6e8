/* Stand-in for the older template engine's view constructor (outside SDK; the engine is not part of this build):
   makes the android.widget.ImageView of a template's ImageView element. */
package com.taobao.android.dinamic.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class DImageViewConstructor {

    public View initializeView(String name, Context context, AttributeSet attrs) {
        return new ImageView(context, attrs);
    }
}
