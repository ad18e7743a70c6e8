/*
 * A RelativeLayout with no added behaviour: each of its three constructors only forwards its
 * arguments to RelativeLayout.
 */
package com.taobao.etao.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ChargeLayoutWithGroup extends RelativeLayout {

    public ChargeLayoutWithGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChargeLayoutWithGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChargeLayoutWithGroup(Context context) {
        super(context);
    }
}
