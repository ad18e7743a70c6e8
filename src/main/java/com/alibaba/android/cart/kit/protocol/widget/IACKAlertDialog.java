/*
 * Defines a confirmation dialog with chained setters and a default implementation built on an
 * Android Dialog. The constructor inflates one layout, finds its views, styles each one through
 * StyleRender and makes the layout the dialog's content. Every setter then changes one of those
 * views in place and returns the same instance, so calls can be chained before show(). Button
 * clicks do nothing until setOnAlertListener attaches handlers. Those handlers forward each click
 * to the stored listener together with the dialog. SimpleOnAlertListener only closes the dialog on
 * either button.
 */
package com.alibaba.android.cart.kit.protocol.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.cart.kit.utils.StyleRender;
import com.taobao.etao.R;

/**
 * 确认弹窗
 */
public interface IACKAlertDialog extends IACKBaseDialog<IACKAlertDialog> {

    /**
     * 设置标题图标
     */
    IACKAlertDialog setIcon(int icon);

    /**
     * 设置标题文案
     */
    IACKAlertDialog setTitle(String title);

    /**
     * 设置标题文案
     */
    IACKAlertDialog setTitle(int title);

    /*设置消息文案*/
    IACKAlertDialog setMessage(CharSequence message);

    /*设置消息文案*/
    IACKAlertDialog setMessage(int message);

    /**
     * 设置反面提示
     */
    IACKAlertDialog setNegativeName(CharSequence name);

    /**
     * 设置反面提示
     */
    IACKAlertDialog setNegativeName(int name);

    /**
     * 设置正面提示
     */
    IACKAlertDialog setPositiveName(CharSequence name);

    /**
     * 设置正面提示
     */
    IACKAlertDialog setPositiveName(int name);

    /**
     * 设置事件回调
     */
    IACKAlertDialog setOnAlertListener(OnAlertListener listener);

    /*设置弹窗是否可取消*/
    IACKAlertDialog setCancellable(boolean cancellable);

    /**
     * Holds the dialog and every view it changes for its whole life, so setters called after
     * show() update the dialog while it is on screen.
     */
    class DefaultAlertDialog implements IACKAlertDialog {

        private Context mContext;
        public Dialog mDialog;
        private View mContentView;
        private ImageView mTitleIcon;
        private TextView mDialogTitle;
        private TextView mDialogMessage;
        private Button mBtnCancel, mBtnConfirm;

        /**
         * The whole view tree is built here, so mDialog and the looked-up views are set before any
         * setter can run. Views are styled before the tree is handed to the dialog with
         * setContentView.
         */
        public DefaultAlertDialog(Context context) {
            mContext = context;
            mDialog = new Dialog(mContext, R.style.a);
            // The layout is inflated with no parent view, and the dialog attaches its root later
            // through setContentView.
            mContentView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.a7, null);
            mDialogContainer = mContentView.findViewById(R.id.bc);
            mTitleContainer = mContentView.findViewById(R.id.bh);
            mTitleIcon = (ImageView) mContentView.findViewById(R.id.bi);
            mDialogTitle = (TextView) mContentView.findViewById(R.id.bf);
            mTitleSplitLine = mContentView.findViewById(R.id.bj);
            mDialogMessage = (TextView) mContentView.findViewById(R.id.be);
            mBtnCancel = (Button) mContentView.findViewById(R.id.b_);
            mBtnConfirm = (Button) mContentView.findViewById(R.id.ba);
            onApplyStyle();
            mDialog.setContentView(mContentView);
        }

        /**
         * These three views are only styled in onApplyStyle and are never changed by any setter.
         */
        private View mDialogContainer;
        private View mTitleContainer;
        private View mTitleSplitLine;


        /**
         * Pairs each view with the style key of its part of the confirmation dialog. The view
         * itself is handed to StyleRender, so the style is applied directly on that view.
         */
        private void onApplyStyle() {
            StyleRender.renderSingleView(mDialogContainer, "cart_confirm_dialog_container");
            StyleRender.renderSingleView(mTitleContainer, "cart_confirm_dialog_title_container");
            StyleRender.renderSingleView(mTitleIcon, "cart_confirm_dialog_title_icon");
            StyleRender.renderSingleView(mDialogTitle, "cart_confirm_dialog_title");
            StyleRender.renderSingleView(mTitleSplitLine, "cart_confirm_dialog_title_split_line");
            StyleRender.renderSingleView(mDialogMessage, "cart_confirm_dialog_message");
            StyleRender.renderSingleView(mBtnCancel, "cart_confirm_dialog_cancel_btn");
            StyleRender.renderSingleView(mBtnConfirm, "cart_confirm_dialog_confirm_btn");
        }


        @Override
        public Dialog getRealDialog() {
            return mDialog;
        }

        @Override
        public IACKAlertDialog setIcon(int icon) {
            if (mDialog != null) {
                // The resource id goes straight to the ImageView, so the icon changes the moment
                // this is called.
                mTitleIcon.setImageResource(icon);
            }
            return this;
        }

        @Override
        public IACKAlertDialog setTitle(String title) {
            if (mDialog != null) {
                if (mDialogTitle != null) {
                    mDialogTitle.setText(title);
                }
            }
            return this;
        }

        @Override
        public IACKAlertDialog setTitle(int title) {
            if (mDialog != null) {
                if (mDialogTitle != null) {
                    // The int overloads resolve the text through mContext.getString, so an id that
                    // does not exist throws Resources.NotFoundException instead of showing empty
                    // text.
                    mDialogTitle.setText(mContext.getString(title));
                }
            }
            return this;
        }

        @Override
        public IACKAlertDialog setMessage(CharSequence message) {
            if (mDialog != null) {
                if (mDialogMessage != null) {
                    mDialogMessage.setText(message);
                }
            }
            return this;
        }

        @Override
        public IACKAlertDialog setMessage(int message) {
            if (mDialog != null) {
                if (mDialogMessage != null) {
                    mDialogMessage.setText(mContext.getString(message));
                }
            }
            return this;
        }

        @Override
        public IACKAlertDialog setNegativeName(CharSequence name) {
            if (mDialog != null) {
                if (mBtnCancel != null) {
                    // The cancel button carries the negative text, and its clicks reach
                    // onNegativeClick.
                    mBtnCancel.setText(name);
                }
            }
            return this;
        }

        @Override
        public IACKAlertDialog setNegativeName(int name) {
            if (mDialog != null) {
                if (mBtnCancel != null) {
                    mBtnCancel.setText(mContext.getString(name));
                }
            }
            return this;
        }

        @Override
        public IACKAlertDialog setPositiveName(CharSequence name) {
            if (mDialog != null) {
                if (mBtnConfirm != null) {
                    // The confirm button carries the positive text, and its clicks reach
                    // onPositiveClick.
                    mBtnConfirm.setText(name);
                }
            }
            return this;
        }

        @Override
        public IACKAlertDialog setPositiveName(int name) {
            if (mDialog != null) {
                if (mBtnConfirm != null) {
                    mBtnConfirm.setText(mContext.getString(name));
                }
            }
            return this;
        }

        /**
         * Read at click time, not when the handlers are attached, so a later call with a new
         * listener redirects both buttons.
         */
        public OnAlertListener mAlertListener;

        @Override
        public IACKAlertDialog setOnAlertListener(OnAlertListener listener) {
            if (mDialog != null) {
                this.mAlertListener = listener;
                // Both handlers pass mDialog to the listener and do not close it themselves, so
                // the listener decides whether the dialog stays open.
                mBtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAlertListener.onNegativeClick(mDialog);
                    }
                });
                mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAlertListener.onPositiveClick(mDialog);
                    }
                });
            }
            return this;
        }


        @Override
        public IACKAlertDialog setCancellable(boolean cancellable) {
            if (mDialog != null) {
                // Controls whether the dialog can be cancelled with the back key; it is passed
                // straight to the platform Dialog.
                mDialog.setCancelable(cancellable);
            }
            return this;
        }


        @Override
        public void show() {
            if (mDialog != null) {
                // Any exception from Dialog.show() is caught and dropped, so the caller sees no
                // error and the dialog simply stays hidden.
                try {
                    mDialog.show();
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void dismiss() {
            // Dismissing only while showing makes repeated calls, or a call before show(), do
            // nothing.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        public OnDismissListener mDismissListener;

        @Override
        public IACKAlertDialog setOnDismissListener(final OnDismissListener listener) {
            if (mDialog != null) {
                this.mDismissListener = listener;
                // The wrapper passes the platform DialogInterface on to the cart kit's
                // OnDismissListener and reads mDismissListener only when the dialog is dismissed.
                mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mDismissListener.onDismiss(dialog);
                    }
                });
            }
            return this;
        }
    }

    /**
     * Both callbacks receive the dialog that was clicked, so an implementation can close it or
     * leave it open.
     */
    interface OnAlertListener {
        void onPositiveClick(DialogInterface dialog);

        void onNegativeClick(DialogInterface dialog);
    }

    /**
     * A ready-made listener for when either button should just close the dialog.
     */
    class SimpleOnAlertListener implements OnAlertListener {
        @Override
        public void onPositiveClick(DialogInterface dialog) {
            dialog.dismiss();
        }

        @Override
        public void onNegativeClick(DialogInterface dialog) {
            dialog.dismiss();
        }
    }
}
