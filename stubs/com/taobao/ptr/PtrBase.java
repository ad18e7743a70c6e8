/* Stand-in for the pull-to-refresh widget library's PtrBase (outside SDK): a pull container with its state. */
package com.taobao.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrBase extends PullBase {

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    private State state = State.RESET;

    public PtrBase(Context context) {
        super(context);
    }

    public PtrBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public State getState() {
        return state;
    }

    public void setRefreshing() {
        state = State.REFRESHING;
    }

    public void refreshComplete(String message) {
        state = State.RESET;
    }
}
