/* Stand-in for the template engine's swipe-to-close layout (outside SDK; rendering engine): bound to an activity it
 * holds the activity's content; the swipe gesture itself is not handled. */
package com.taobao.android.layoutmanager.container;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingLayout extends FrameLayout {

    public SlidingLayout(Context context) {
        super(context);
    }

    public void bindActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }
}
