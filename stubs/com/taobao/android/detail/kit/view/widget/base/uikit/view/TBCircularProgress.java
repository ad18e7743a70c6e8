/* Stand-in for the detail kit's circular loading view (outside SDK): an indeterminate progress spinner. */
package com.taobao.android.detail.kit.view.widget.base.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TBCircularProgress extends ProgressBar {

    public TBCircularProgress(Context context) {
        super(context);
    }

    public TBCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
