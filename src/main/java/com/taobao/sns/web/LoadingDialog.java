/*
 * Generic loading dialog using the common dialog style. onCreate sets the loading layout, shrinks
 * the window to wrap its content and centres it on screen. It has no dismiss logic of its own.
 */
package com.taobao.sns.web;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.views.dialog.ISDialog;

/**
 * 自定义loading Dialog
 */
public class LoadingDialog extends ISDialog {
    TextView mTextView;
    Context mContext;

    public LoadingDialog(Context context) {
        super(context, R.style.common_dialog_style);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.is_views_loading_dialog_layout);
        Window mWindow = getWindow();
        mWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.CENTER);
    }

}
