/* Stand-in for the pull-to-refresh widget library's PullBase (outside SDK): the pull modes. */
package com.taobao.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PullBase extends FrameLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    private Mode mode = Mode.PULL_FROM_START;

    public PullBase(Context context) {
        super(context);
    }

    public PullBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }
}
