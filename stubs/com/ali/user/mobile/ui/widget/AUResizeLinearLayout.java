/* Stand-in for the sign-in SDK's layout that follows keyboard resizes (outside SDK, sign-in): a plain
 * vertical LinearLayout. */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AUResizeLinearLayout extends LinearLayout {

    public AUResizeLinearLayout(Context context) {
        this(context, null);
    }

    public AUResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
