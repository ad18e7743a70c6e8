package com.taobao.taolive.room;

import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * The page lifecycle that the live room's activity hands on to its controller.
 */
public interface IUILifecycle {

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    boolean onKeyDown(int keyCode, KeyEvent keyEvent);
}
