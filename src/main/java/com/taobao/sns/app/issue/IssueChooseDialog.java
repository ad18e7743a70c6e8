/*
 * Bottom sheet that offers a choice of camera, photo album or cancel for adding images. The sheet
 * is stretched to the screen width and pinned to the bottom of the window when shown. The camera
 * action is delegated to a listener set by the host, while the album row opens AlbumActivity
 * directly. Every option dismisses the sheet after its action.
 */
package com.taobao.sns.app.issue;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.taobao.etao.R;
import com.taobao.sns.app.photo.AlbumActivity;
import com.taobao.sns.util.LocalDisplay;
import com.taobao.sns.views.dialog.ISDialog;

public class IssueChooseDialog extends ISDialog implements View.OnClickListener {

    private View mCamera;
    private View.OnClickListener mCameraListener;
    private View mDcim;
    private View mCancel;

    public IssueChooseDialog(Context context) {
        this(context, R.style.issue_bottom_choose);
    }

    public IssueChooseDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.issue_bottom_choose_dialog);

        LinearLayout parent = (LinearLayout) findViewById(R.id.issue_bottom_layout);
        // Stretches the sheet to the full screen width, since the layout's own width is replaced
        // here.
        parent.getLayoutParams().width = LocalDisplay.SCREEN_WIDTH_PIXELS;

        mCamera = findViewById(R.id.issue_bottom_camera);
        mDcim = findViewById(R.id.issue_bottom_dcim);
        mCancel = findViewById(R.id.issue_bottom_cancel);
        mCamera.setOnClickListener(this);
        mDcim.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    public void setCameraListener(View.OnClickListener listener) {
        this.mCameraListener = listener;
    }

    @Override
    public void show() {
        Window win = getWindow();
        // Gravity is set before super.show() so the window first appears at the bottom.
        win.setGravity(Gravity.BOTTOM);
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v == mCamera) {
            // Without a camera listener, tapping the camera row only closes the sheet.
            if (mCameraListener != null) {
                mCameraListener.onClick(v);
            }
            dismiss();
        } else if (v == mDcim) {
            AlbumActivity.start();
            dismiss();
        } else if (v == mCancel) {
            dismiss();
        }
    }
}
