/*
 * Full-screen guide dialog. onCreate inflates its layout, stretches the window to match the parent
 * in both directions, and makes the top view close the dialog when tapped.
 */
package com.taobao.sns.web;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.taobao.etao.R;
import com.taobao.sns.views.dialog.ISDialog;

/**
 * 新人使用引导popup
 */
public class SaveNewerGuideDialog extends ISDialog implements View.OnClickListener{

    public SaveNewerGuideDialog(Activity activity) {
        super(activity, R.style.DetailGuildDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_newer_guide_dialog);

        View topView = findViewById(R.id.save_guide_newer_top_view);
        topView.setOnClickListener(this);

        Window window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View v) {
        // Only the top view is registered with this listener, so tapping it is what dismisses the
        // dialog.
        dismiss();
    }
}
