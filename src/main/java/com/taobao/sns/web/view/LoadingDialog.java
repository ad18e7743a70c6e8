/*
 * Plain loading dialog with the common dialog style and a fixed layout, sized to its content and
 * centred in the window.
 */
package com.taobao.sns.web.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.views.dialog.ISDialog;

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
        // Wrap-content on both axes lets the window shrink to the layout instead of taking the
        // style's default size.
        mWindow.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.CENTER);
    }
}
