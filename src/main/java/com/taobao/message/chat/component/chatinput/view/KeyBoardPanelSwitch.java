package com.taobao.message.chat.component.chatinput.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.uikit.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches the chat input between the soft keyboard and the panel under the input bar (emoji,
 * more options). It watches the window for the keyboard, keeps the keyboard's height in
 * SOFT_KEYBOARD_HEIGHT and in the preference message_keyboard_height (read by
 * UiUtils.getKeyBoardHeight), and gives the panel that height so the input bar stays put.
 */
public class KeyBoardPanelSwitch {

    /** Height of the soft keyboard as last measured. */
    public static int SOFT_KEYBOARD_HEIGHT = 0;

    /** Told when both the keyboard and the panel were closed. */
    public interface IStopInputLisenter {
        void onStop();
    }

    private final Activity activity;
    private EditText focusView;
    private View contentView;
    private View panelView;
    private final List<IStopInputLisenter> stopInputLisenters = new ArrayList<>();
    private boolean keyboardShowing;
    private boolean layoutKeyboardShowing;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private KeyBoardPanelSwitch(Activity activity) {
        this.activity = activity;
        if (SOFT_KEYBOARD_HEIGHT <= 0) {
            SOFT_KEYBOARD_HEIGHT = UiUtils.getKeyBoardHeight();
        }
    }

    public static KeyBoardPanelSwitch with(Activity activity) {
        return new KeyBoardPanelSwitch(activity);
    }

    /** The edit text the keyboard types into. */
    public KeyBoardPanelSwitch focusOn(EditText editText) {
        this.focusView = editText;
        return this;
    }

    /** The content above the input; touching it closes keyboard and panel. */
    public KeyBoardPanelSwitch focusWith(View view) {
        this.contentView = view;
        return this;
    }

    public KeyBoardPanelSwitch addStopInputLisenter(IStopInputLisenter lisenter) {
        if (lisenter != null) {
            stopInputLisenters.add(lisenter);
        }
        return this;
    }

    /** The panel shown in the keyboard's place. */
    public KeyBoardPanelSwitch resizeOn(View view) {
        this.panelView = view;
        return this;
    }

    public KeyBoardPanelSwitch build() {
        final View decorView = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onWindowLayout(decorView);
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        if (contentView != null) {
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hideAll();
                    }
                    return false;
                }
            });
        }
        return this;
    }

    private void onWindowLayout(View decorView) {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = decorView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        // Less than a fifth of the screen is a navigation or status bar, not a keyboard.
        boolean showing = keyboardHeight > screenHeight / 5;
        if (showing && keyboardHeight != SOFT_KEYBOARD_HEIGHT) {
            SOFT_KEYBOARD_HEIGHT = keyboardHeight;
            SharedPreferencesUtil.addIntSharedPreference(UiUtils.KEY_KEYBOARD_HEIGHT, keyboardHeight);
        }
        if (showing && !layoutKeyboardShowing && panelView != null && panelView.getVisibility() == View.VISIBLE) {
            // The keyboard took the panel's place.
            panelView.setVisibility(View.GONE);
        }
        layoutKeyboardShowing = showing;
        keyboardShowing = showing;
    }

    /** Shows the panel in the keyboard's place, closing the keyboard. */
    public void show() {
        if (panelView == null) {
            return;
        }
        ViewGroup.LayoutParams params = panelView.getLayoutParams();
        if (params != null && SOFT_KEYBOARD_HEIGHT > 0) {
            params.height = SOFT_KEYBOARD_HEIGHT;
            panelView.setLayoutParams(params);
        }
        panelView.setVisibility(View.VISIBLE);
        hideSoftInput();
    }

    /** Closes the panel and opens the keyboard on the edit text. */
    public void showSoftInput() {
        if (panelView != null) {
            panelView.setVisibility(View.GONE);
        }
        if (focusView == null) {
            return;
        }
        focusView.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
        }
        keyboardShowing = true;
    }

    /** Closes keyboard and panel; true when one of them was open. */
    public boolean hideAll() {
        boolean wasOpen = keyboardShowing;
        if (panelView != null && panelView.getVisibility() == View.VISIBLE) {
            panelView.setVisibility(View.GONE);
            wasOpen = true;
        }
        hideSoftInput();
        if (wasOpen) {
            for (IStopInputLisenter lisenter : stopInputLisenters) {
                lisenter.onStop();
            }
        }
        return wasOpen;
    }

    private void hideSoftInput() {
        View token = focusView != null ? focusView : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(token.getWindowToken(), 0);
        }
        keyboardShowing = false;
    }

    public void onDestory() {
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        stopInputLisenters.clear();
    }
}
