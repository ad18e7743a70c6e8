/*
 * Detects the soft keyboard while measuring and tells the attached BarrageInputFrame when it opens
 * or closes. Each onMeasure compares the root view height with the visible window frame; a gap of
 * more than a fifth of the root height counts as a keyboard, and while it is open the height is
 * measured as the root height minus the frame's top.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.taobao.android.interactive_common.utils.KeyboardUtils;

public class ShortVideoKeyboardLayout extends FrameLayout {

    private BarrageInputFrame mInputFrame;


    public ShortVideoKeyboardLayout(Context context) {
        this(context, null);
    }

    public ShortVideoKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShortVideoKeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * True from the measured open until the measured close, so each transition notifies the input
     * frame once.
     */
    protected boolean mHasKeybord;

    private Rect mRect = new Rect();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The same Rect is refilled on each measure rather than allocated.
        this.getWindowVisibleDisplayFrame(mRect);
        int screenHeight = getRootView().getHeight();
        int distance = screenHeight - (mRect.bottom - mRect.top);
        // Example: root height 2000 and a visible frame from 60 to 1200 give distance 2000 - 1140
        // = 860, above 400, so a keyboard is assumed.
        if (distance > screenHeight / 5) {//最小高度判断
            // Opening needs KeyboardUtils.mbKeyboardShown set elsewhere; the flag is consumed
            // here. With the numbers above the frame is given 860 - 60 = 800.
            if (mHasKeybord == false && KeyboardUtils.mbKeyboardShown) {
                mHasKeybord = true;
                KeyboardUtils.mbKeyboardShown = false;
                if (mInputFrame != null) {
                    mInputFrame.showContentView(distance - mRect.top);
                }
            }

            if (mHasKeybord) {// 有弹起键盘状态
                // With the numbers above the layout is measured at exactly 2000 - 60 = 1940.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(screenHeight - mRect.top, MeasureSpec.EXACTLY));
                return;
            }
        } else {//收起键盘状态
            if (mHasKeybord) {
                mHasKeybord = false;
                if (mInputFrame != null) {
                    mInputFrame.hideContentView();
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A null frame is allowed: measuring still tracks the keyboard but notifies nothing.
     */
    public void onCreateView(BarrageInputFrame inputFrame, ViewStub stub) {
        mInputFrame = inputFrame;
        if (null != mInputFrame) {
            mInputFrame.onCreateView(stub);
        }
    }

    public void onDestory() {
        if (null != mInputFrame) {
            mInputFrame.onDestroy();
        }
        // Dropped so later measures stop calling a destroyed frame.
        mInputFrame = null;
    }

}
