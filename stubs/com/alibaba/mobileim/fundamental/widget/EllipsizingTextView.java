/* Stand-in for the older IM kit's multi-line ellipsizing label (outside SDK): a TextView, which ends its last line
 * with an ellipsis itself when maxLines and an ellipsize mode are set. */
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EllipsizingTextView extends TextView {

    public EllipsizingTextView(Context context) {
        super(context);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
