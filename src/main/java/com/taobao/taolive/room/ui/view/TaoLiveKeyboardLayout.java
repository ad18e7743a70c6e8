package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.taobao.taolive.room.ui.input.AbsInputFrame;

/**
 * The room's root layout. It holds the comment input bar and watches the visible window: when
 * the soft keyboard opens, the bar is lifted above it and mHasKeybord is set (the room then
 * stops scrolling), and when it closes the bar is hidden again.
 */
public class TaoLiveKeyboardLayout extends FrameLayout {
    private static final int MIN_KEYBOARD_HEIGHT_DP = 80;

    public boolean mHasKeybord;
    private AbsInputFrame mInputFrame;
    private final Rect mVisibleFrame = new Rect();

    private final ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkKeyboard();
        }
    };

    public TaoLiveKeyboardLayout(Context context) {
        this(context, null);
    }

    public TaoLiveKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inflates the input bar into the stub and starts watching for the keyboard. */
    public void onCreateView(AbsInputFrame inputFrame, ViewStub viewStub) {
        mInputFrame = inputFrame;
        if (inputFrame != null) {
            inputFrame.onCreateView(viewStub);
        }
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
    }

    public void onDestory() {
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
        mInputFrame = null;
        mHasKeybord = false;
    }

    private void checkKeyboard() {
        if (mInputFrame == null) {
            return;
        }
        getWindowVisibleDisplayFrame(mVisibleFrame);
        int screenHeight = getRootView().getHeight();
        int keyboardHeight = screenHeight - mVisibleFrame.bottom;
        float density = getResources().getDisplayMetrics().density;
        boolean shown = keyboardHeight > MIN_KEYBOARD_HEIGHT_DP * density;
        if (shown && !mHasKeybord) {
            mHasKeybord = true;
            mInputFrame.showContentView(keyboardHeight);
        } else if (!shown && mHasKeybord) {
            mHasKeybord = false;
            mInputFrame.hideContentView();
        }
    }
}
