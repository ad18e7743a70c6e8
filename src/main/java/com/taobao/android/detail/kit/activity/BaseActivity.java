package com.taobao.android.detail.kit.activity;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Base of the detail kit's own screens: a key press goes to the screen's handleKeyDown first; what it does not
 * take goes on as usual.
 */
public class BaseActivity extends Activity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** True where the screen took the key press. */
    protected boolean handleKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
