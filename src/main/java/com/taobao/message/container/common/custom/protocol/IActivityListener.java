package com.taobao.message.container.common.custom.protocol;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * The host page's lifecycle and callbacks, as a container or widget receives them.
 */
public interface IActivityListener {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onKeyDown(int keyCode, KeyEvent event);
}
