/*
 * Shows a short, screen-centered toast built from a custom layout with a title line and a message
 * line, sizing margins by how many lines are shown.
 */
package com.taobao.etao.search.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.etao.R;
import com.taobao.sns.utils.LocalDisplay;

public class ToastUtil {
    public static void showToast(Context context, String title, String message) {

        // A null context, or both texts empty, shows nothing.
        if(context == null || (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)))
            return;

        int paddingTop = LocalDisplay.dp2px(25);
        int paddingHorizontal = LocalDisplay.dp2px(15);
        int paddingBotton = LocalDisplay.dp2px(12);

        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        textParam.topMargin = paddingTop;
        textParam.leftMargin = paddingHorizontal;
        textParam.rightMargin = paddingHorizontal;
        textParam.bottomMargin = paddingBotton;
        textParam.gravity = Gravity.CENTER;

        View contentView = null;

        // A message given without a title moves into the title view, so a single text always uses
        // the title line and its margins.
        if(TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            title = message;
            message = null;
        }

        // With only one line shown, the bottom margin is set to the 25dp top margin so the text
        // sits evenly. Two lines keep the 12dp bottom gap above the message.
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(message))
            textParam.bottomMargin = paddingTop;

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.m8, null);
        TextView titleView = (TextView) contentView.findViewById(R.id.c20);
        TextView messageView = (TextView) contentView.findViewById(R.id.c21);
        // Only the title view gets these margins; the message view keeps the layout's own
        // parameters.
        titleView.setLayoutParams(textParam);

        // Both views start hidden and are shown only when they have text, so an empty line takes
        // no space.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }

        // A toast built with a custom view needs setView before show(), and is centered with no
        // offset.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(contentView);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
