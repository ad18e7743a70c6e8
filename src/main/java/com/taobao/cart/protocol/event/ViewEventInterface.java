package com.taobao.cart.protocol.event;

import android.view.KeyEvent;
import android.view.View;

/**
 * The host's handler of the cart list's view operations (an operation id with its view and parameter), and of key
 * presses; destroyed with the cart.
 */
public interface ViewEventInterface {
    void onViewOperator(View view, int operation, Object param);

    boolean onKeyDown(int keyCode, KeyEvent event);

    void destroy();
}
