/*
 * Wraps an Android Dialog around an inflated frame that holds an optional icon, a title, a message
 * or custom content area, and up to three buttons. Every public constructor funnels into the
 * six-argument one. That constructor inflates the frame, looks up its child views and fills them
 * through the same setters callers use later. The button setters reveal the button bar, pad the
 * content area by the bar height and wrap the caller's listener so that a click can also dismiss
 * the dialog. The nested Builder stores values and applies them in a fixed order in create(),
 * ending with the custom view. A non-null cancel listener only reaches the dialog once show()
 * runs.
 */
package com.taobao.android.cart.core.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;

public class CartDialog {
    /**
     * Used as the inflation context for setCustomView(int).
     */
    protected Context applicationContext;
    private Dialog mDialog;
    private DialogInterface.OnCancelListener mCancelListener;
    private View.OnClickListener mPositiveListener;
    private View.OnClickListener mNegativeListener;
    private View.OnClickListener mNeutralListener;
    private View ContentView;
    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvMessage;
    private Button ivNeutral;
    private Button ivOK;
    private Button ivCancel;
    private LinearLayout llButtons;
    private RelativeLayout rlButtonsbg;
    private RelativeLayout rlCoustomContent;
    /**
     * Set by show() and cleared by dismiss(). dismiss() consults only this flag, while isShowing()
     * prefers the real dialog state whenever a dialog exists.
     */
    private boolean isShowing = false;

    /**
     * Asks the window itself when a dialog exists, so a dialog closed by a back press reads false
     * here even though the flag can still be true.
     */
    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return isShowing;
    }

    /**
     * Gives an empty frame: icon 0 and the null title, message and view are all skipped by their
     * setters, leaving the layout's defaults.
     */
    public CartDialog(Activity activity) {
        this(activity, 0, null, null, null);
    }

    public CartDialog(Activity activity, int iconResId, String title, View customView) {
        this(activity, iconResId, title, null, customView);
    }

    public CartDialog(Activity activity, String title, String message) {
        this(activity, 0, title, message, null);
    }

    public CartDialog(Activity activity, String title, View customerView) {
        this(activity, 0, title, customerView);
    }

    public CartDialog(Activity activity, int iconResId, String title, int layoutId) {
        this(activity, iconResId, title, null, layoutId);
    }

    public CartDialog(Activity activity, int iconResId, String title, String message) {
        this(activity, iconResId, title, message, null);
    }

    /**
     * Inflates layoutId against the activity with no parent and passes the resulting view on as
     * the custom content.
     */
    private CartDialog(Activity activity, int iconResId, String title, String msg, int layoutId) {
        this(activity, iconResId, title, msg, View.inflate(activity, layoutId, null));
    }

    private CartDialog(Activity activity, int iconResId, String title, String msg,
                      View customerView ) {
        this(activity, iconResId, title, msg,customerView,false);
    }

    public CartDialog(Activity activity, String title, int layoutId) {
        this(activity, 0, title, layoutId);
    }

    /**
     * Does all the real setup, and every other constructor ends here. If anything in the try block
     * throws, a bare dialog with the same style replaces it and some view fields may stay null.
     * The null checks in the setters and in show() then turn those calls into no-ops. With
     * isFullScreen the frame's padding is removed.
     */
    public CartDialog(Activity activity, int iconResId, String title, String message, View customerView,boolean isFullScreen) {
        this.applicationContext = activity.getApplicationContext();
        try {
            mDialog = new Dialog(activity, R.style.CartDialog);
            // The frame is inflated with the application context, while the dialog itself uses the
            // activity and the CartDialog style.
            ContentView = View.inflate(activity.getApplicationContext(), R.layout.cart_dialog_frame_layout, null);
            if (isFullScreen) {
                ContentView.setPadding(0,0,0,0);
            }
            ivIcon = (ImageView)ContentView.findViewById(R.id.TBDialog_icon);
            tvTitle = (TextView)ContentView.findViewById(R.id.TBDialog_title);
            tvMessage = (TextView)ContentView.findViewById(R.id.TBDialog_content_message);
            rlCoustomContent = (RelativeLayout)ContentView.findViewById(R.id.TBDialog_content_coustom);
            rlButtonsbg = (RelativeLayout)ContentView.findViewById(R.id.TBDialog_buttons_bg);
            llButtons = (LinearLayout)ContentView.findViewById(R.id.TBDialog_buttons);
            ivNeutral = (Button)ContentView.findViewById(R.id.TBDialog_buttons_Neutral);
            ivOK = (Button)ContentView.findViewById(R.id.TBDialog_buttons_OK);
            ivCancel = (Button)ContentView.findViewById(R.id.TBDialog_buttons_Cancel);
            setIcon(iconResId);
            setTitle(title);
            setMessage(message);
            // Applied last so that a non-null custom view hides the message set just above.
            setCustomView(customerView);
            // Consumes key events whose repeat count is above zero, so holding a key acts only
            // once. The first event returns false and keeps the dialog's default handling, such as
            // back cancelling. setOnKeyListener replaces this listener entirely.
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent event) {
                    if (event.getRepeatCount() > 0) {
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            mDialog = new Dialog(activity, R.style.CartDialog);
            e.printStackTrace();
        }
    }

    /**
     * Resolves string resources before delegating, and an id of 0 becomes an empty string.
     * setTitle and setMessage still apply empty strings, so the message view is made visible even
     * when it is blank.
     */
    public CartDialog(Activity activity, int titleRes, int messageRes) {
        this(activity, titleRes == 0 ? "" : activity.getString(titleRes), messageRes != 0 ? activity.getString(messageRes)
                : "");
    }

    /**
     * Needs the frame to have been inflated; the background goes on the inner content layout, not
     * on the whole frame.
     */
    public void setBackgroundResource(int resId) {
        ContentView.findViewById(R.id.TBDialog_content_ly).setBackgroundResource(resId);
    }

    /**
     * Id 0 means no icon and leaves the icon view as the layout defines it.
     */
    public void setIcon(int resId) {
        if ((resId == 0) || (ivIcon == null)) {
            return;
        }
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setImageResource(resId);
    }

    public void setTitle(String title) {
        if ((title == null) || (tvTitle == null)) {
            return;
        }
        tvTitle.setText(title);
    }

    /**
     * Any non-null value, even empty text, makes the message view visible.
     */
    public void setMessage(CharSequence message) {
        if ((message == null) || (tvMessage == null)) {
            return;
        }
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(message);
    }

    /**
     * Inflates resId with the application context and appends it without removing earlier content,
     * unlike the View overloads, which replace it. The message view is hidden in both cases.
     */
    public void setCustomView(int resId) {
        if ((tvMessage == null) || (rlCoustomContent == null)) {
            return;
        }
        tvMessage.setVisibility(View.GONE);
        View customView = View.inflate(applicationContext, resId, null);
        rlCoustomContent.addView(customView);
    }

    public void setCustomView(View customView) {
        if ((customView == null) || (tvMessage == null) || (rlCoustomContent == null)) {
            return;
        }
        tvMessage.setVisibility(View.GONE);
        rlCoustomContent.removeAllViews();
        rlCoustomContent.addView(customView);
    }

    public void setCustomView(View customView, RelativeLayout.LayoutParams layoutParams) {
        if ((customView == null) || (tvMessage == null) || (rlCoustomContent == null)) {
            return;
        }
        tvMessage.setVisibility(View.GONE);
        rlCoustomContent.removeAllViews();
        rlCoustomContent.addView(customView, layoutParams);
    }

    /**
     * Only changes the label; the button stays hidden until setPositiveButton is called.
     */
    public void setPositiveButtonText(CharSequence text) {
        if ((llButtons == null) || (ivOK == null) || (rlButtonsbg == null)) {
            return;
        }
        ivOK.setText(text);
    }

    /**
     * Reveals the button bar and the OK button, and pads the custom content by the bar height so
     * the bar does not cover it. A click dismisses first and then calls the listener stored in
     * mPositiveListener. With a null listener the button still appears and just dismisses.
     */
    public void setPositiveButton(View.OnClickListener listener) {
        if ((llButtons == null) || (ivOK == null) || (rlButtonsbg == null)) {
            return;
        }
        llButtons.setVisibility(View.VISIBLE);
        rlCoustomContent.setPadding(0, 0, 0, getButtonsHeight());
        rlButtonsbg.setVisibility(View.VISIBLE);
        ivOK.setVisibility(View.VISIBLE);
        mPositiveListener = listener;
        ivOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(v);
                }
            }
        });
    }

    public void setNeutralButtonText(CharSequence text) {
        if ((llButtons == null) || (ivNeutral == null) || (rlButtonsbg == null)) {
            return;
        }
        ivNeutral.setText(text);
    }

    /**
     * Works like setPositiveButton, but the OK button is given a gray background and the wrapper
     * calls the listener before dismissing. With a null listener a click does nothing, so the
     * dialog stays open.
     */
    public void setNeutralButton(View.OnClickListener listener) {
        if ((llButtons == null) || (ivNeutral == null) || (rlButtonsbg == null)) {
            return;
        }
        llButtons.setVisibility(View.VISIBLE);
        rlCoustomContent.setPadding(0, 0, 0, getButtonsHeight());
        rlButtonsbg.setVisibility(View.VISIBLE);
        ivNeutral.setVisibility(View.VISIBLE);
        if(ivOK!=null){
            ivOK.setBackgroundResource(R.drawable.cart_button_bg_normal_gray);
        }
        mNeutralListener = listener;
        ivNeutral.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mNeutralListener != null) {
                    mNeutralListener.onClick(v);
                    dismiss();
                }
            }
        });
    }

    public void setNegativeButtonText(CharSequence text) {
        if ((llButtons == null) || (ivOK == null) || (rlButtonsbg == null)) {
            return;
        }
        ivCancel.setText(text);
    }

    /**
     * Follows the same order as the neutral button: the listener runs first and is followed by
     * dismiss. No dismiss happens while the listener is null. A later call replaces the stored
     * listener.
     */
    public void setNegativeButton(View.OnClickListener listener) {
        if ((llButtons == null) || (ivCancel == null) || (rlButtonsbg == null)) {
            return;
        }
        rlCoustomContent.setPadding(0, 0, 0, getButtonsHeight());
        rlButtonsbg.setVisibility(View.VISIBLE);
        llButtons.setVisibility(View.VISIBLE);
        ivCancel.setVisibility(View.VISIBLE);
        mNegativeListener = listener;
        ivCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(v);
                    dismiss();
                }
            }
        });
    }

    public void setCancelable(boolean flag) {
        mDialog.setCancelable(flag);
    }

    /**
     * A non-null listener is only stored here and is attached in show(). Passing null detaches the
     * current one at once.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mCancelListener = listener;
        if ((listener == null) && (mDialog != null)) {
            mDialog.setOnCancelListener(null);
        }
    }

    /**
     * Sets the frame as the content on every call, so setter changes made in between appear on the
     * next show. The flag is set even when the platform show throws, because that exception is
     * swallowed. The cancel wrapper is attached after showing. It forwards to mCancelListener once
     * and then removes itself, so a second cancel needs another show().
     */
    public void show() {
        if ((mDialog == null) || (ContentView == null)) {
            return;
        }
        mDialog.setContentView(ContentView);
        try {
            mDialog.show();
        } catch (Exception e) {
        }
        isShowing = true;
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (mCancelListener != null) {
                    mCancelListener.onCancel(dialog);
                }
                mDialog.setOnCancelListener(null);
            }
        });
    }

    /**
     * Does nothing unless show() has set the flag. The cancel listener is removed before
     * dismissing, so mCancelListener stays silent until the next show() attaches it again. Any
     * exception from the platform dismiss is ignored, and the flag is still cleared.
     */
    public void dismiss() {
        if ((mDialog == null) || (!isShowing)) {
            return;
        }
        mDialog.setOnCancelListener(null);
        try {
            mDialog.dismiss();
        } catch (Exception ee) {
        }
        isShowing = false;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    public void hide() {
        mDialog.hide();
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        mDialog.setOnKeyListener(listener);
    }

    /**
     * Converts the 44 dp button bar height to pixels with the window's display density. For
     * example, density 2.0 gives 88 and 3.0 gives 132. A density of zero or less is treated as 1,
     * giving 44. It reads the dialog's window, so mDialog must exist.
     */
    private int getButtonsHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        mDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        if (density <= 0.0F) {
            density = 1.0F;
        }
        return (int)(density * 44.0F);
    }

    /**
     * Holds settings until create(). Title and message default to empty strings, and cancelable
     * defaults to true. The resource-id overloads resolve their strings through the activity at
     * the moment they are called.
     */
    public static class Builder {
        private Activity mActivity = null;
        private int mIconResId = 0;
        private String mTitle = "";
        private CharSequence mMessage = "";
        private CharSequence mPositiveText = null;
        private CharSequence mNegativeText = null;
        private CharSequence mNeutralText = null;
        private View.OnClickListener mPositiveListener = null;
        private View.OnClickListener mNegativeListener = null;
        private View.OnClickListener mNeutralListener = null;
        private boolean mCancelable = true;
        private DialogInterface.OnCancelListener mOnCancelListener = null;
        private View mView = null;

        public Builder(Activity context) {
            this.mActivity = context;
        }

        public Builder setTitle(int titleId) {
            return setTitle(this.mActivity.getString(titleId));
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(this.mActivity.getString(messageId));
        }

        public Builder setMessage(CharSequence message) {
            this.mMessage = message;
            return this;
        }

        public Builder setIcon(int iconId) {
            this.mIconResId = iconId;
            return this;
        }

        public Builder setPositiveButton(int textId, View.OnClickListener listener) {
            return setPositiveButton(this.mActivity.getString(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.mPositiveText = text;
            this.mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, View.OnClickListener listener) {
            return setNegativeButton(this.mActivity.getString(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            this.mNegativeText = text;
            this.mNegativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(int textId, View.OnClickListener listener) {
            return setNeutralButton(this.mActivity.getString(textId), listener);
        }

        public Builder setNeutralButton(CharSequence text, View.OnClickListener listener) {
            this.mNeutralText = text;
            this.mNeutralListener = listener;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.mCancelable = isCancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.mOnCancelListener = listener;
            return this;
        }

        public Builder setView(View view) {
            this.mView = view;
            return this;
        }

        /**
         * Builds from the one-argument constructor and replays the stored values. Each button
         * follows one rule. Null or empty text shows the button only when a listener exists,
         * keeping the layout's label. Given text with no listener gets a listener that just
         * dismisses. For the neutral and negative buttons, that default listener dismisses first,
         * and the wrapper's own dismiss then returns early because the flag is already false.
         */
        public CartDialog create() {
            final CartDialog dialog = new CartDialog(this.mActivity);
            if (this.mIconResId != 0) {
                dialog.setIcon(this.mIconResId);
            }
            dialog.setTitle(this.mTitle);
            // The default empty message still makes the message view visible; a custom view
            // applied below hides it again.
            dialog.setMessage(this.mMessage);
            if ((this.mPositiveText == null) || (this.mPositiveText.length() == 0)) {
                if (this.mPositiveListener != null) {
                    dialog.setPositiveButton(this.mPositiveListener);
                }
            } else {
                dialog.setPositiveButtonText(this.mPositiveText);
                if (this.mPositiveListener != null) {
                    dialog.setPositiveButton(this.mPositiveListener);
                } else {
                    dialog.setPositiveButton(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
            if ((this.mNeutralText == null) || (this.mNeutralText.length() == 0)) {
                if (this.mNeutralListener != null) {
                    dialog.setNeutralButton(this.mNeutralListener);
                }
            } else {
                dialog.setNeutralButtonText(this.mNeutralText);
                if (this.mNeutralListener != null) {
                    dialog.setNeutralButton(this.mNeutralListener);
                } else {
                    dialog.setNeutralButton(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
            if ((this.mNegativeText == null) || (this.mNegativeText.length() == 0)) {
                if (this.mNegativeListener != null) {
                    dialog.setNegativeButton(this.mNegativeListener);
                }
            } else {
                dialog.setNegativeButtonText(this.mNegativeText);
                if (this.mNegativeListener != null) {
                    dialog.setNegativeButton(this.mNegativeListener);
                } else {
                    dialog.setNegativeButton(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
            dialog.setCancelable(this.mCancelable);
            // With the default null listener this detaches any cancel listener right away; a
            // non-null one waits for show().
            dialog.setOnCancelListener(this.mOnCancelListener);
            // Runs last so a supplied view replaces the content and hides the message. A null view
            // leaves the message as set.
            dialog.setCustomView(this.mView);
            return dialog;
        }

        /**
         * Creates and shows in one step, returning the dialog so the caller can dismiss it later.
         */
        public CartDialog show() {
            CartDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
