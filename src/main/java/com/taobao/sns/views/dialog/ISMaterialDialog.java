/*
 * Builds a custom dialog view tree in code, and creates the AlertDialog only on the first show().
 * The view holds a message, an optional content frame and a right-aligned button bar. Each part
 * starts hidden and setters reveal it. Because every setter edits the views directly, changes made
 * after show() appear in the open dialog. Cancelable is kept in a field so it reaches the
 * AlertDialog whenever that is created.
 */
package com.taobao.sns.views.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A material-style dialog: a message or a view of the caller's, and up to two text buttons at the
 * bottom right. The setters work before and after show(), so a caller may show the dialog first
 * and then give the buttons listeners that dismiss it. A button without a listener stays hidden.
 */
public class ISMaterialDialog {

    private final Context mContext;
    private final LinearLayout mDialogView;
    private final TextView mMessageView;
    private final FrameLayout mContentContainer;
    private final TextView mPositiveButton;
    private final TextView mNegativeButton;
    private AlertDialog mAlertDialog;
    /**
     * Remembered here because the AlertDialog does not exist before show(); it is copied into the
     * builder there.
     */
    private boolean mCancelable = true;

    public ISMaterialDialog(Context context) {
        mContext = context;
        // 24dp on the top and sides but only 8dp below, since the buttons bring their own padding.
        int padding = dp2px(24);

        mDialogView = new LinearLayout(context);
        mDialogView.setOrientation(LinearLayout.VERTICAL);
        mDialogView.setBackgroundColor(Color.WHITE);
        mDialogView.setPadding(padding, padding, padding, dp2px(8));

        mMessageView = new TextView(context);
        mMessageView.setTextColor(0xFF333333);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Hidden until setMessage gives non-empty text.
        mMessageView.setVisibility(View.GONE);
        mDialogView.addView(mMessageView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mContentContainer = new FrameLayout(context);
        // Hidden until setView puts a view in it.
        mContentContainer.setVisibility(View.GONE);
        mDialogView.addView(mContentContainer, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        // Right gravity pushes the buttons to the right end of the full-width bar.
        buttonBar.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = dp2px(16);
        mDialogView.addView(buttonBar, barParams);

        // Added first, so the negative button sits to the left of the positive one.
        mNegativeButton = createButton(context, 0xFF666666);
        buttonBar.addView(mNegativeButton);
        mPositiveButton = createButton(context, 0xFFFF5000);
        buttonBar.addView(mPositiveButton);
    }

    private TextView createButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setPadding(dp2px(12), dp2px(10), dp2px(12), dp2px(10));
        // Buttons start hidden; setButton reveals one only when it gets a listener.
        button.setVisibility(View.GONE);
        return button;
    }

    private int dp2px(int dp) {
        // The result is truncated to an int, e.g. 24dp at density 1.5 is 36px, and 8dp at 1.5 is
        // 12px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    public ISMaterialDialog setMessage(String message) {
        mMessageView.setText(message);
        // Empty or null text hides the message line instead of leaving a blank gap.
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ISMaterialDialog setMessage(int resId) {
        return setMessage(mContext.getString(resId));
    }

    public void setView(View view) {
        // Any earlier view is removed, so the frame holds at most one caller view.
        mContentContainer.removeAllViews();
        mContentContainer.addView(view);
        mContentContainer.setVisibility(View.VISIBLE);
    }

    public ISMaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(mPositiveButton, text, listener);
        return this;
    }

    public ISMaterialDialog setPositiveButton(int resId, View.OnClickListener listener) {
        return setPositiveButton(mContext.getString(resId), listener);
    }

    public ISMaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(mNegativeButton, text, listener);
        return this;
    }

    public ISMaterialDialog setNegativeButton(int resId, View.OnClickListener listener) {
        return setNegativeButton(mContext.getString(resId), listener);
    }

    private void setButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        // Text set with a null listener stays hidden; passing null later hides a button that was
        // shown.
        button.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }

    public View getDialogView() {
        return mDialogView;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        // Before show() only the field is updated and the builder applies it later.
        if (mAlertDialog != null) {
            mAlertDialog.setCancelable(cancelable);
        }
    }

    /**
     * Shows the dialog (once; later calls show the same one again) and returns it.
     */
    public AlertDialog show() {
        if (mAlertDialog == null) {
            // Built once around mDialogView, so the setters keep acting on the views the dialog
            // displays.
            mAlertDialog = new AlertDialog.Builder(mContext).setView(mDialogView).setCancelable(mCancelable).create();
        }
        mAlertDialog.show();
        return mAlertDialog;
    }

    public void dismiss() {
        // Does nothing when show() was never called.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }
}
