/* Stand-in for the detail SDK's base activity (outside SDK): a key press goes to handleKeyDown() first. */
package com.taobao.android.detail.core.detail.activity.base;

import android.app.Activity;
import android.view.KeyEvent;

public abstract class BaseActivity extends Activity {

    protected abstract boolean handleKeyDown(int keyCode, KeyEvent event);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return handleKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
