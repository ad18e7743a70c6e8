/* Stand-in for the older template engine's view constructor (outside SDK; the engine is not part of this build):
   makes the android.widget.TextView of a template's TextView element. */
package com.taobao.android.dinamic.constructor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class DTextViewConstructor {

    public View initializeView(String name, Context context, AttributeSet attrs) {
        return new TextView(context, attrs);
    }
}
