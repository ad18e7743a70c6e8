/*
 * Hosts the chat page as an Android activity that hands nearly every lifecycle, result,
 * permission, menu, login and container callback to a ChatPageTemplate. onCreate checks the intent
 * first, then creates the template and binds it to this activity before the superclass onCreate
 * runs. Most forwarding methods call the superclass first and then the template.
 */
package com.taobao.message.chat.page.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import androidx.annotation.NonNull;

import com.taobao.message.chat.page.base.IPage;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;

/**
 * ChatActivity handle chat page
 *
 */
public class ChatActivity extends MessageBaseActivity implements IPage, INeedDynamicContainer {

    /**
     * Stays null when onCreate returns early after a failed intent check.
     */
    public ChatPageTemplate mPageTemplate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!checkIntentExtra("onCreate")){
            // On this path super.onCreate is skipped; finish() was already requested inside
            // checkIntentExtra.
            return;
        }
        mPageTemplate = new ChatPageTemplate();
        // Binding comes before super.onCreate, so the template is tied to this page before the
        // base class creation runs; the template's own onCreate follows after it.
        mPageTemplate.onBindPage(this);
        super.onCreate(savedInstanceState);
        mPageTemplate.onCreate(savedInstanceState);

    }

    // Reading the intent extras can throw on a malformed intent; finish the page in that case.
    private boolean checkIntentExtra(String tename){
        try{
            getIntent();
            getIntent().getExtras();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            // The caller name is joined directly to the text, so from onCreate the message reads
            // "onCreategetIntent error:" followed by the exception message.
            MessageLog.e("messageUILoad", tename + "getIntent error:" + e.getMessage());
            finish();
            return false;
        }
    }

    @Override
    public boolean isOnCreateOnLoad() {
        return mPageTemplate.isOnCreateOnLoad();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!checkIntentExtra("onNewIntent")){
            // A failing check skips both the superclass and the template, and the activity
            // finishes instead.
            return;
        }
        super.onNewIntent(intent);
        mPageTemplate.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPageTemplate.onResume();
    }

    @Override
    public void onReady() {
        // The superclass is not called here; only the template handles readiness.
        mPageTemplate.onReady();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPageTemplate.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageTemplate.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mPageTemplate.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPageTemplate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPageTemplate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Key and back handling go only to the base class and never reach the template.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return mPageTemplate.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean isLoginRequired() {
        return mPageTemplate.isLoginRequired();
    }

    @Override
    public OpenContext getDynamicContainer() {
        return mPageTemplate.getDynamicContainer();
    }
}
