/* Stand-in for the older IM kit's rounded container (outside SDK): the messaging SDK's rounded LinearLayout (corner
 * radius and outline). */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RoundedLinearLayout extends com.taobao.wangxin.inflater.h5.view.box.RoundedLinearLayout {

    public RoundedLinearLayout(Context context) {
        super(context);
    }

    public RoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
