/*
 * Holds a parentless inflated TextView used as a text console; showInfo replaces its text, and
 * textView returns the view for a caller to attach.
 */
package com.taobao.monitor.impl.data.newvisible;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.taobao.etao.R;

public class ActivityConsole implements IConsole {

    private TextView mTextView;

    public ActivityConsole(Activity activity) {
        mTextView = (TextView) LayoutInflater.from(activity).inflate(R.layout.ip, null, false);
        mTextView.setTag(-307, "INVALID");
        // Disabled and neither clickable nor long-clickable, it passes touches through to views
        // below.
        mTextView.setEnabled(false);
        mTextView.setClickable(false);
        mTextView.setLongClickable(false);
    }

    @Override
    public void showInfo(String info) {
        mTextView.setText(info);
    }

    public TextView textView() {
        return mTextView;
    }
}
