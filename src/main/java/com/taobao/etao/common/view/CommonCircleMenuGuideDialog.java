/*
 * Full-screen guide dialog built on ISDialog that uses a no-dim style. onCreate inflates the guide
 * layout and makes a tap anywhere on it close the dialog. When the dialog is shown, onShow sets
 * the height of the "transparent" view to the stored top value, converted from dp to pixels.
 * setTop must therefore be called before show() for the gap to match the caller's position.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.taobao.etao.common.R;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.dialog.ISDialog;

public class CommonCircleMenuGuideDialog extends ISDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    private View mTopView;
    private View mTransparentView;
    private int mMaskTop;

    public CommonCircleMenuGuideDialog(Context context) {
        super(context, R.style.common_guide_nodim_dialog);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopView = LayoutInflater.from(getContext()).inflate(R.layout.common_circle_menu_guide, null);
        mTransparentView = mTopView.findViewById(R.id.transparent);
        // The whole content view is the click target, so any tap closes the guide.
        mTopView.setOnClickListener(this);
        setOnShowListener(this);
        setContentView(mTopView);
        Window window = getWindow();
        // The window is stretched to match its parent in both directions so the guide covers the
        // whole screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * The value is read as dp, because onShow passes it through LocalDisplay.dp2px.
     */
    public void setTop(int maskTop) {
        mMaskTop = maskTop;
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Runs once the dialog is visible, so the transparent view is sized after onCreate has
        // inflated it; e.g. a top of 48 becomes dp2px(48) pixels of height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LocalDisplay.dp2px(mMaskTop));
        mTransparentView.setLayoutParams(params);
    }
}
