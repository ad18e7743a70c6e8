/*
 * Full-screen guide dialog. onCreate inflates its layout, makes a tap on the top view close it,
 * and stretches the window to fill the screen.
 */
package com.taobao.sns.web.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.taobao.etao.R;
import com.taobao.sns.views.dialog.ISDialog;

/**
 * 新人引导弹框，全屏显示，点击顶部视图后关闭
 */
public class SaveNewerGuideDialog extends ISDialog implements View.OnClickListener {

    public SaveNewerGuideDialog(Activity context) {
        super(context, R.style.common_guide_nodim_dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_newer_guide_dialog);
        View view = findViewById(R.id.save_guide_newer_top_view);
        // Only this view gets a listener, and any click that reaches onClick closes the dialog.
        view.setOnClickListener(this);
        Window dialogWindow = getWindow();
        // Both dimensions are set to MATCH_PARENT, so the dialog window covers the whole screen
        // instead of wrapping its content.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
