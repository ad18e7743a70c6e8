/*
 * A horizontal RecyclerView that drives its own scrolling from dispatchTouchEvent, while
 * onTouchEvent consumes every event without calling super. Moves past the touch slop scroll by the
 * negative of the finger delta. On ACTION_UP, if the total drag from the down point exceeds
 * mMoveNeedX, a smooth scroll of mLeftMoveX runs in the swipe's direction, giving a page-like
 * jump.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.sns.utils.LocalDisplay;

public class HomeSaleNavRecyclerView extends RecyclerView{
    private int mLastMotionX, mFirstMotionX;
    private int mTouchSlop;
    private boolean mIsBeingDragged = false;
    /**
     * mMoveNeedX is 30dp, the swipe length needed for the jump; mLeftMoveX is the screen width
     * minus 30dp, the length of the jump.
     */
    private int mMoveNeedX = 0, mLeftMoveX = 0;

    public HomeSaleNavRecyclerView(Context context) {
        this(context, null);
    }

    public HomeSaleNavRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        mMoveNeedX = LocalDisplay.dp2px(30);
        mLeftMoveX = LocalDisplay.getScreenWidthPixels(getContext()) - LocalDisplay.dp2px(30);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = mFirstMotionX = (int) ev.getX();
                mIsBeingDragged = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int x = (int) ev.getX();
                final int dx = x - mLastMotionX;
                // With a slop of 16, lastX 200 and x 170, dx is -30: the drag starts and the list
                // scrolls by +30.
                if (!mIsBeingDragged && Math.abs(dx) > mTouchSlop) {
                    mIsBeingDragged = true;
                    scrollBy(-dx, 0);
                    mLastMotionX = x;
                } else if (mIsBeingDragged) {
                    scrollBy(-dx, 0);

                    mLastMotionX = x;
                }

                break;
            }
            case MotionEvent.ACTION_UP: {
                if(mIsBeingDragged){
                    // Measured from the down point, not the last move. A down at 300 and an up at
                    // 200 give -100; if that exceeds mMoveNeedX, the list smooth-scrolls by
                    // +mLeftMoveX, and a rightward swipe scrolls by -mLeftMoveX instead.
                    int scrollToX = (int) ev.getX() - mFirstMotionX;
                    if(Math.abs(scrollToX) > mMoveNeedX){
                        if (scrollToX > 0) {
                            smoothScrollBy(-mLeftMoveX, 0);
                        } else {
                            smoothScrollBy(mLeftMoveX, 0);
                        }
                    }
                }
                break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true without calling super keeps RecyclerView's own drag and fling handling
        // from adding to the manual scrolling above.
        return true;
    }

}
