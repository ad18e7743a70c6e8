/*
 * Shows a short toast centred on screen. Its content is an inflated layout with the message placed
 * in its TextView; a null context or an empty message shows nothing.
 */
package com.taobao.etao.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;

/**
 * Toast中的View
 *
 */
public class CommonToastView  {

    public static void showAtCenter(Context context, String message) {
        if (null == context || TextUtils.isEmpty(message)) {
            return;
        }
        // Gives the text a 15 dp margin on every side and centres it inside its parent.
        int space = LocalDisplay.dp2px(15);
        LinearLayout.LayoutParams wrapParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        wrapParam.topMargin = space;
        wrapParam.leftMargin = space;
        wrapParam.rightMargin = space;
        wrapParam.bottomMargin = space;
        wrapParam.gravity = Gravity.CENTER;
        // The layout is inflated without a parent, so the TextView's layout params are set
        // explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.j8, null, false);
        TextView toastMsg = (TextView) view.findViewById(R.id.c20);
        toastMsg.setLayoutParams(wrapParam);
        toastMsg.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {
            toastMsg.setText(message);
            toastMsg.setVisibility(View.VISIBLE);
        } 
        Toast toast = new Toast(context);
        // Zero offsets keep the toast at the exact screen centre instead of the default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
