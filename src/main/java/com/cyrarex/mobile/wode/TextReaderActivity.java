/*
 * Shows a read-only text page from three intent extras: a header title, a body text, and a flag
 * that makes the body selectable. readParams must run before findViews and show, because both read
 * the fields it fills. An empty title keeps the default header, and empty content leaves the
 * view's own text.
 */
package com.cyrarex.mobile.wode;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyrarex.mobile.search.TitleBaseActivity;
import com.taobao.etao.R;

public class TextReaderActivity extends TitleBaseActivity{

    private String title;

    private String content;

    private boolean selectable;

    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_reader);
        readParams();
        findViews();
        show();
    }

    private void show() {
        if (!TextUtils.isEmpty(title)) {
            super.setHeaderTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    private void readParams() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        // Selection stays off unless the caller passes true.
        selectable = intent.getBooleanExtra("selectable", false);
    }

    /**
     * Suppresses the lint API-level warning for setTextIsSelectable.
     */
    @SuppressLint("NewApi")
	private void findViews() {
        contentView = (TextView) findViewById(R.id.content);
        if (selectable) {
        	contentView.setTextIsSelectable(true);
        }
    }

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPanelID() {
        return 36;
    }
}
