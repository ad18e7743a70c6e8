/*
 * Base chat activity that reports a page opening and times the page's life: onCreate sends a click
 * event and starts the chat_new timer, and onDestroy ends that timer.
 */
package com.telnenor.unwmsgsdk.views;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRTMonitor;
import telnenor.com.unwbase.interfaces.IUTAction;

import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class MyBaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Services are looked up on each call and may be absent, so each use is skipped when the
        // lookup returns null.
        IUTAction iutAction = UNWManager.getInstance().getService(IUTAction.class);
        if (iutAction != null){
            iutAction.ctrlClicked("Page_Chat", "newPage");
        }
        IRTMonitor irtMonitor = UNWManager.getInstance().getService(IRTMonitor.class);
        if (irtMonitor != null){
            irtMonitor.start("chat_new", System.currentTimeMillis());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        IRTMonitor irtMonitor = UNWManager.getInstance().getService(IRTMonitor.class);
        if (irtMonitor != null){
            // Uses the same chat_new key as start in onCreate, so the two calls share one key.
            irtMonitor.end("chat_new", System.currentTimeMillis());
        }
    }
}
