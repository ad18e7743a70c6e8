/* Stand-in for the ultron list library's LayoutChunkResult (outside SDK): what laying out one item used up. */
package com.alibaba.android.ultron.ext.vlayout.layout;

public class LayoutChunkResult {
    public int mConsumed;
    public boolean mFinished;
    public boolean mIgnoreConsumed;
    public boolean mFocusable;

    public void resetInternal() {
        mConsumed = 0;
        mFinished = false;
        mIgnoreConsumed = false;
        mFocusable = false;
    }
}
