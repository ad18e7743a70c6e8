/*
 * Shows the privacy clause on a screen whose heading is a CoTitleBar titled from a string
 * resource.
 */
package com.alibaba.mobileim.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.taobao.etao.R;
import com.taobao.qui.component.titlebar.CoTitleBar;

public class PrivacyProtectionActivity extends Activity {
    CoTitleBar coTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This has to run before setContentView; it removes the system title so only the
        // CoTitleBar heading shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bh);
        coTitleBar = (CoTitleBar) findViewById(R.id.v3);
        coTitleBar.setTitle(getString(R.string.aliwx_privacy_clause));
    }
}
