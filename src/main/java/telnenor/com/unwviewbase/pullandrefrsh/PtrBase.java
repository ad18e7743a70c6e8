/*
 * Wraps the content view between a start and an end PtrLayout, both zero-height children that grow
 * as the user drags. onInterceptTouchEvent picks a side once the drag passes the touch slop and
 * the content reports it is ready. onTouchEvent then sizes that side and reports the pull scale.
 * Releasing at full scale enters refreshing and tells the listener, and refreshComplete collapses
 * both sides again. The end side is also mirrored to any registered PtrProxy, which takes over its
 * refresh display. mPulling lives for one gesture; mRefreshing blocks new pulls until
 * refreshComplete.
 */
package telnenor.com.unwviewbase.pullandrefrsh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PtrBase extends PullBase {

    public interface OnRefreshListener {
        void onPullStartToRefresh(PtrBase refreshView);

        void onPullEndToRefresh(PtrBase refreshView);
    }

    /**
     * Drag is halved: a 240 px finger move opens a side 120 px.
     */
    private static final float FRICTION = 2f;

    private final PtrLayout mStartLayout;
    private final PtrLayout mEndLayout;
    private final List<PtrProxy> mEndProxies = new ArrayList<>();
    private final int mTouchSlop;
    private OnRefreshListener mListener;
    /**
     * Side being dragged; set in the intercept, cleared on up or cancel.
     */
    private Mode mPulling;
    /**
     * Non-null while refreshing; no gesture is intercepted then.
     */
    private Mode mRefreshing;
    private float mDownY;
    /**
     * Last pulled distance over content size; on release it decides whether to refresh.
     */
    private float mLastScale;

    public PtrBase(Context context) {
        this(context, null);
    }

    public PtrBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mStartLayout = new PtrLayout(context);
        mEndLayout = new PtrLayout(context);
        // Height 0 hides both sides until a pull or refresh sets their height.
        addView(mStartLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(mEndLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the end layout stays the last child
        removeView(mEndLayout);
        addView(mEndLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Height 0 with weight 1 makes the content fill whatever the sides leave. Its params must
        // be LinearLayout.LayoutParams or the cast fails.
        if (mContentView != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            mContentView.setLayoutParams(lp);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public PtrLayout getStartLayout() {
        return mStartLayout;
    }

    public PtrLayout getEndLayout() {
        return mEndLayout;
    }

    public void addEndPtrProxy(PtrProxy proxy) {
        // Null and duplicate proxies are ignored.
        if (proxy != null && !mEndProxies.contains(proxy)) {
            mEndProxies.add(proxy);
        }
    }

    public void removeEndPtrProxy(PtrProxy proxy) {
        mEndProxies.remove(proxy);
    }

    @Override
    protected void onModeChanged(Mode mode) {
        for (PtrProxy proxy : mEndProxies) {
            // Each proxy is enabled exactly when the new mode allows pulling from the end.
            if (mode.permitsPullFromEnd()) {
                proxy.onEnable();
            } else {
                proxy.onDisable();
            }
        }
        updateDirection();
    }

    /** Tells the end side again which way it is pulled (after a layout change). */
    public void updateDirection() {
        // Content not implementing PtrInterface reports direction 0.
        int direction = mContentView instanceof PtrInterface ? ((PtrInterface) mContentView).getPullDirection() : 0;
        for (PtrProxy proxy : mEndProxies) {
            proxy.onUpdateDirection(direction);
        }
    }

    /** Puts the side into the refreshing state; notify: also tell the listener. */
    public void setRefreshing(Mode side, boolean notify) {
        // Any side other than PULL_FROM_END, null included, counts as the start side.
        mRefreshing = side == Mode.PULL_FROM_END ? Mode.PULL_FROM_END : Mode.PULL_FROM_START;
        if (mRefreshing == Mode.PULL_FROM_START) {
            setSideHeight(mStartLayout, mStartLayout.getContentSize());
            mStartLayout.onRefreshing();
        } else {
            for (PtrProxy proxy : mEndProxies) {
                proxy.onRefreshing();
            }
            // With proxies registered they show the end refresh and the end layout stays
            // collapsed; it opens only when there are none.
            if (mEndProxies.isEmpty()) {
                setSideHeight(mEndLayout, mEndLayout.getContentSize());
                mEndLayout.onRefreshing();
            }
        }
        if (notify) {
            notifyRefresh(mRefreshing);
        }
    }

    public boolean isRefreshing() {
        return mRefreshing != null;
    }

    /** Ends the refresh: label is shown on the side that refreshed, then it closes. */
    public void refreshComplete(String label) {
        // Read before clearing; when not refreshing, side is null and the start label is updated.
        Mode side = mRefreshing;
        mRefreshing = null;
        if (side == Mode.PULL_FROM_END) {
            for (PtrProxy proxy : mEndProxies) {
                proxy.onCompleteUpdate(label);
                proxy.onReset();
            }
            mEndLayout.onCompleteUpdate(label);
        } else {
            mStartLayout.onCompleteUpdate(label);
        }
        // Both sides collapse and reset whichever side refreshed.
        setSideHeight(mStartLayout, 0);
        setSideHeight(mEndLayout, 0);
        mStartLayout.onReset();
        mEndLayout.onReset();
    }

    private void notifyRefresh(Mode side) {
        if (mListener == null) {
            return;
        }
        if (side == Mode.PULL_FROM_END) {
            mListener.onPullEndToRefresh(this);
        } else {
            mListener.onPullStartToRefresh(this);
        }
    }

    private void setSideHeight(View side, int height) {
        ViewGroup.LayoutParams lp = side.getLayoutParams();
        // Only a changed height requests a new layout.
        if (lp.height != height) {
            lp.height = height;
            side.setLayoutParams(lp);
        }
    }

    private boolean readyForStart() {
        // Content without PtrInterface is never ready, so no pull can start.
        return getMode().permitsPullFromStart() && mContentView instanceof PtrInterface
                && ((PtrInterface) mContentView).isReadyForPullStart();
    }

    private boolean readyForEnd() {
        return getMode().permitsPullFromEnd() && mContentView instanceof PtrInterface
                && ((PtrInterface) mContentView).isReadyForPullEnd();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Disabled or refreshing: touches pass to the content.
        if (getMode() == Mode.DISABLED || mRefreshing != null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = null;
                // Each gesture starts with no side chosen.
                mLastScale = 0f;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // With a slop of 16: down at 100 and move to 120 gives dy 20, so a ready start
                // side is chosen. Once chosen it holds for the rest of the gesture.
                if (dy > mTouchSlop && readyForStart()) {
                    mPulling = Mode.PULL_FROM_START;
                } else if (dy < -mTouchSlop && readyForEnd()) {
                    mPulling = Mode.PULL_FROM_END;
                }
                break;
            default:
                break;
        }
        // True steals the gesture, so later events come to onTouchEvent.
        return mPulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mPulling == null) {
            // No pull chosen: the base class handles the event.
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - mDownY;
        // Pushing back past the start point clamps at 0; a start pull with dy 150 gives 75.
        float distance = Math.max(0f, (mPulling == Mode.PULL_FROM_START ? dy : -dy) / FRICTION);
        PtrLayout layout = mPulling == Mode.PULL_FROM_START ? mStartLayout : mEndLayout;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // At 60dp and density 3 the content size is 180, so 90 px gives 0.5 and 180 px
                // gives 1.0.
                mLastScale = distance / layout.getContentSize();
                setSideHeight(layout, (int) distance);
                layout.onPull(mLastScale);
                if (mPulling == Mode.PULL_FROM_END) {
                    for (PtrProxy proxy : mEndProxies) {
                        proxy.onPull(mLastScale);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Mode side = mPulling;
                mPulling = null;
                if (side == Mode.PULL_FROM_END) {
                    for (PtrProxy proxy : mEndProxies) {
                        proxy.onRelease(mLastScale);
                    }
                }
                // Only UP at full scale refreshes; CANCEL always collapses, and the scale comes
                // from the last MOVE.
                if (mLastScale >= 1f && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Refreshing reopens the side to exactly its content size and notifies the
                    // listener.
                    setRefreshing(side, true);
                } else {
                    setSideHeight(layout, 0);
                    layout.onReset();
                    if (side == Mode.PULL_FROM_END) {
                        for (PtrProxy proxy : mEndProxies) {
                            proxy.onReset();
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
