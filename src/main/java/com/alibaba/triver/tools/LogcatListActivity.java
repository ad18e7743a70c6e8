package com.alibaba.triver.tools;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The trouble finder's log screen: the captured log lines (LogcatViewerFragment) full screen.
 */
public class LogcatListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, LogcatViewerFragment.newInstance()).commit();
        }
    }
}
