/*
 * Declares the body of a page activity. onBindPage hands it the activity before the lifecycle
 * calls that follow. Key, back, menu and permission results are forwarded too, and the template
 * exposes its dynamic container and whether the page needs login.
 */
package com.taobao.message.chat.api.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import com.taobao.message.container.common.custom.protocol.OpenContext;

/**
 * The body of a page activity: the activity binds itself, then hands each lifecycle call on.
 */
public interface IPageTemplate {

    void onBindPage(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onNewIntent(Intent intent);

    void onReady();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Returns whether the key event was consumed, as the activity's own onKeyDown does.
     */
    boolean onKeyDown(int keyCode, KeyEvent event);

    void onBackPressed();

    boolean onCreateOptionsMenu(Menu menu);

    OpenContext getDynamicContainer();

    boolean isLoginRequired();

    boolean isOnCreateOnLoad();
}
