/*
 * A LinearLayout base for pull-to-refresh containers. It keeps which pull directions are allowed
 * and, once inflated, picks one child as the content being pulled. Subclasses react to direction
 * changes through onModeChanged. A content child that implements PullAdapter is told when this
 * container takes it on.
 */
package telnenor.com.unwviewbase.pullandrefrsh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullBase extends LinearLayout {

    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        public boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * Starts as PULL_FROM_START, so only pulling from the start is allowed until setMode is
     * called.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    protected View mContentView;

    public PullBase(Context context) {
        super(context);
    }

    public PullBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        // A null or unchanged mode is ignored, so onModeChanged fires only on a real change.
        if (mode != null && mode != mMode) {
            mMode = mode;
            onModeChanged(mode);
        }
    }

    protected void onModeChanged(Mode mode) {
    }

    public View getContentView() {
        return mContentView;
    }

    /** The first child that is a PullAdapter (or else the first child) is the pulled content. */
    protected void findContentView() {
        // Takes the first child that implements PullAdapter or PtrInterface. When none does,
        // mContentView keeps what it held before, which is null on the first inflate.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PullAdapter || child instanceof PtrInterface) {
                mContentView = child;
                break;
            }
        }
        if (mContentView instanceof PullAdapter) {
            ((PullAdapter) mContentView).onPullAdapterAdded(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContentView();
    }
}
