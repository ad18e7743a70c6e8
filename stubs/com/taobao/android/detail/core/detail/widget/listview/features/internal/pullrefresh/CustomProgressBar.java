/* Stand-in for the detail SDK's loading spinner (outside SDK): an indeterminate progress bar that spins while
 * loading. */
package com.taobao.android.detail.core.detail.widget.listview.features.internal.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar {

    public CustomProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void startLoadingAnimaton() {
        setIndeterminate(true);
    }

    public void stopLoadingAnimation() {
        setIndeterminate(false);
    }
}
