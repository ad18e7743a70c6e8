/*
 * Expression grid that previews an item in a popup while a finger rests on it. A touch down stores
 * the point and posts a runnable that calls doShow 600 ms later, and again every 600 ms while
 * longPressCheck stays true; move events update the point and call doShow at once. doShow maps the
 * point to a position with getPos, which also moves the selected state to the cell under the
 * finger. checkShowPopView opens the popup only once isLongClick reports a long press. Up, cancel
 * and detach all go through reset, which clears this state, closes the popup and removes the
 * pending runnable.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.XExpressionPkgKitImpl;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPreViewPopView;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXLoadable;
import com.taobao.message.kit.ConfigManager;

public class PreviewGridView extends GridViewInScroll {

    private static final String TAG = "PreviewGridView";

    //    要指定一个field类型为volatile，就能够保证所有线程能够读取到它的当前值。
    public volatile boolean longPressCheck;

    /**
     * Time of the first isLongClick call in this gesture, not of the touch down; reset sets it to
     * -1, and any value up to 0 means timing has not started.
     */
    private long lastDownTime;//每次按下 都会有数据
    /**
     * Latched true once a press has lasted long enough, until reset; it also makes
     * canScrollHorizontally report true.
     */
    private boolean longClick;
    /**
     * Grid child currently marked selected, or null.
     */
    private View child;

    private Point lastPoint;

    /**
     * Column count used by getPos; when it is 0 or less, getPos reads it from getNumColumns on
     * first use.
     */
    public int columns;
    private int columnW = -1;
    private IXExpressionPreViewPopView expressionPreViewPopView;
    private boolean mEnablePreview = true;

    private Rect rect;

    public PreviewGridView(Context context) {
        super(context);
    }

    public PreviewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void enablePreview(boolean enable) {
        mEnablePreview = enable;
    }

    /**
     * Re-arms the flag when the view is attached again; detaching resets all touch state.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        longPressCheck = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        longPressCheck = false;
        reset();
    }

    /**
     * Starts timing on its first call and reports a long press on a later call made at least 600
     * ms after that. With a touch down at 0, the runnable at 600 stores lastDownTime = 600 and
     * returns false, and the run at 1200 finds 1200 - 600 >= 600, so the popup opens about 1.2 s
     * after the press unless a move event starts the timer earlier.
     */
    private boolean isLongClick() {
        if (longClick) {
            return true;
        }
        long cur = System.currentTimeMillis();
        if (lastDownTime > 0) {
            longClick = cur - lastDownTime >= 600L ? true : false;
            return longClick;
        }
        lastDownTime = cur;
        return false;
    }

    /**
     * Only acts during a long press with a selected child; the popup comes from
     * XExpressionPkgKitImpl on first use and is kept.
     */
    private void checkShowPopView(int position) {
        if (isLongClick() && child != null) {
            if (expressionPreViewPopView == null) {
                XExpressionPkgKitImpl xExpressionPkgKit = new XExpressionPkgKitImpl();
                expressionPreViewPopView = xExpressionPkgKit.getExpressionPreViewPopView(child.getContext());
            }

            IXLoadable loadable = (IXLoadable) getItemAtPosition(position);
            if (loadable != null) {
                // Stop ancestors from taking the following move events as a scroll while the
                // preview is up.
                getParent().requestDisallowInterceptTouchEvent(true);
                if(ConfigManager.getInstance().getUserTrackProvider() != null){
                    ConfigManager.getInstance().getUserTrackProvider().ctrlClick("Expression_Preview","");
                }
                // The item's dynamic path is passed as both url and path, so refreshView loads it
                // as a local file unless it is a network url.
                expressionPreViewPopView.show(loadable.getDynamicPath(), loadable.getDynamicPath(), child);
            } else {
                // A null item at the position closes any open preview.
                expressionPreViewPopView.dismiss();
            }

        }
    }

    /**
     * Maps lastPoint to an item. Bounds and column width are taken from the current size, and cells are
     * taken as square. With width 400 and 4 columns, columnW is 100, and point (250, 130) gives x
     * = 3, y = 1 and pos = 4 * 1 + 3 - 1 = 6.
     */
    private int getPos() {
        int count = getCount();
        if (count <= 0 || null == lastPoint) {
            setChildSelected(false);
            return -1;
        }
        if (rect == null) {
            rect = new Rect();
        }
        rect.set(0, 0, getWidth(), getHeight());
        if (!rect.contains(lastPoint.x, lastPoint.y)) {
            setChildSelected(false);
            return -1;
        }

        if (columns <= 0) {
            columns = getNumColumns();
        }
        columnW = rect.width() / columns;

        int x = (lastPoint.x - rect.left) / columnW + 1;
        int y = lastPoint.y / columnW;

        int pos = columns * y + x - 1;
        if (pos < 0) {
            pos = 0;
        } else if (pos >= count) {
            setChildSelected(false);
            return -1;
        }
        View child = getChildAt(pos);
        // On a change of cell, deselect the old one first, which also drops the reference, then
        // select the new one.
        if (child != this.child) {
            setChildSelected(false);
            this.child = child;
            setChildSelected(true);
        }

        return pos;
    }

    /**
     * Changes state only when it differs, and drops the reference only when a selected child is
     * deselected, so a child that is already unselected stays referenced.
     */
    private void setChildSelected(boolean selected) {
        if (child != null && child.isSelected() != selected) {
            child.setSelected(selected);
            if (!selected) {
                child = null;
            }
        }
    }

    /**
     * Runs on every touch down, up and cancel and on detach, so each gesture starts with no
     * selection, no timer start and no popup.
     */
    private void reset() {
        longPressCheck = false;
        setChildSelected(false);
        lastDownTime = -1;
        lastPoint = null;
        longClick = false;
        if (expressionPreViewPopView != null) {
            expressionPreViewPopView.dismiss();
        }
        // Let ancestors intercept touches again, undoing the request made when the popup was
        // shown.
        getParent().requestDisallowInterceptTouchEvent(false);
        // Drop any queued check so it does not stay posted after the gesture.
        removeCallbacks(runnable);
    }

    /**
     * Rechecks the finger's cell every 600 ms while a press lasts, so the popup appears and
     * follows the finger even without move events.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!longPressCheck) {
                return;
            }
            doShow();
            if (longPressCheck) {
                //延迟进行一次对位置检查
                postDelayed(runnable, 600L);
            }
        }
    };

    /**
     * A point outside the grid or past the last item closes the popup.
     */
    public void doShow() {
        int pos = getPos();
        if (pos >= 0) {
            checkShowPopView(pos);
        } else {
            if (expressionPreViewPopView != null) {
                expressionPreViewPopView.dismiss();
            }
        }
    }

    /**
     * During a long press this claims it can scroll horizontally, so a parent that asks its
     * children before paging sideways leaves the gesture here.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (longClick) {
            return true;
        }
        return super.canScrollHorizontally(direction);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        Log.v(TAG, "action =" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start clean, then arm the check and store where the finger landed.
                reset();
                longPressCheck = true;
                lastPoint = new Point((int) event.getX(), (int) event.getY());
                postDelayed(runnable, 600L);
                break;
            case MotionEvent.ACTION_UP:
                reset();
                break;
            // Move events update the point and recheck right away, so the popup can follow the
            // finger between timed checks.
            case MotionEvent.ACTION_MOVE:
                if (lastPoint == null) {
                    lastPoint = new Point((int) event.getX(), (int) event.getY());
                } else {
                    lastPoint.set((int) event.getX(), (int) event.getY());
                }
                doShow();
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }

        // The grid still handles every event as usual; this method only observes it.
        return super.onTouchEvent(event);
    }


}
