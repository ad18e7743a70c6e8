/*
 * Builder-style wrapper around a themed Dialog for cart alerts. The constructor inflates one
 * content view holding a title, an icon, a message and two text buttons. Each setter writes into
 * those views and returns this, so calls can be chained before show(). Button taps and dismissal
 * go through the mAlertListener and mDismissListener fields, which are read when the event
 * happens, so replacing a listener after it is wired still takes effect. Each method forwards to
 * an installed $ipChange when one exists, instead of running its own body.
 */
package com.alibaba.android.alicart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class CartAlertDialog {
    public static transient volatile IpChange $ipChange;
    /**
     * Read on every button tap rather than captured by the click handlers, so setting it to null
     * makes both buttons do nothing.
     */
    public OnAlertListener mAlertListener;
    public Dialog mDialog;
    /**
     * Read when the dialog is dismissed; while it is null, dismissal is not reported.
     */
    public OnDismissListener mDismissListener;
    private View mDialogContainer;
    private TextView mDialogMessage;
    private TextView mDialogTitle;
    private ImageView mTitleIcon;
    private TextView mBtnCancel;
    private TextView mBtnConfirm;
    /**
     * Used to resolve string resource ids in the int overloads of the setters.
     */
    private Context mContext;
    private View mContentView;
    private View mTitleContainer;
    private View mTitleSplitLine;

    /**
     * Both callbacks receive the underlying Dialog, not this wrapper. A tap does not dismiss the
     * dialog by itself; that is left to the listener.
     */
    public interface OnAlertListener {
        void onNegativeClick(DialogInterface dialogInterface);

        void onPositiveClick(DialogInterface dialogInterface);
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialogInterface);
    }

    public CartAlertDialog(Context context) {
        this.mContext = context;
        // The dialog is created before its content view is set; passing this wrapper lets the
        // subclass reach mDialog from its onCreate.
        this.mDialog = new CartAlertDialog$1(this, context, R.style.f7);
        // Inflated without a parent, so the root view gets no parent layout params at inflation;
        // setContentView at the end attaches the whole tree to the dialog.
        this.mContentView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.hq, null);
        // Each view is looked up once here; the setters depend on these ids being present in the
        // layout.
        this.mDialogContainer = this.mContentView.findViewById(R.id.bc);
        this.mTitleContainer = this.mContentView.findViewById(R.id.bh);
        this.mTitleIcon = (ImageView) this.mContentView.findViewById(R.id.bi);
        this.mDialogTitle = (TextView) this.mContentView.findViewById(R.id.bf);
        this.mTitleSplitLine = this.mContentView.findViewById(R.id.bj);
        this.mDialogMessage = (TextView) this.mContentView.findViewById(R.id.be);
        this.mBtnCancel = (TextView) this.mContentView.findViewById(R.id.b_);
        this.mBtnConfirm = (TextView) this.mContentView.findViewById(R.id.ba);
        this.mDialog.setContentView(this.mContentView);
    }

    /**
     * Returns the same Dialog instance this wrapper shows and dismisses, so changes made to it
     * apply to this alert.
     */
    public Dialog getRealDialog() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mDialog;
        }
        return (Dialog) ipChange.ipc$dispatch("getRealDialog.()Landroid/app/Dialog;", new Object[]{this});
    }

    public CartAlertDialog setIcon(int resId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mDialog != null) {
                this.mTitleIcon.setImageResource(resId);
            }
            return this;
        }
        return (CartAlertDialog) ipChange.ipc$dispatch("setIcon.(I)Lcom/alibaba/android/alicart/core/widget/CartAlertDialog;", new Object[]{this, new Integer(resId)});
    }

    /**
     * The String and resource-id setters share one guard: nothing is written when the dialog or
     * the target view is null, and the wrapper is returned either way, so a chain keeps going.
     */
    public CartAlertDialog setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!(this.mDialog == null || this.mDialogTitle == null)) {
                this.mDialogTitle.setText(title);
            }
            return this;
        }
        return (CartAlertDialog) ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;)Lcom/alibaba/android/alicart/core/widget/CartAlertDialog;", new Object[]{this, title});
    }

    public CartAlertDialog setTitle(int resId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!(this.mDialog == null || this.mDialogTitle == null)) {
                // The id is resolved through mContext, so an unknown id throws from getString
                // instead of being ignored.
                this.mDialogTitle.setText(this.mContext.getString(resId));
            }
            return this;
        }
        return (CartAlertDialog) ipChange.ipc$dispatch("setTitle.(I)Lcom/alibaba/android/alicart/core/widget/CartAlertDialog;", new Object[]{this, new Integer(resId)});
    }

    public CartAlertDialog setMessage(CharSequence message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!(this.mDialog == null || this.mDialogMessage == null)) {
                this.mDialogMessage.setText(message);
            }
            return this;
        }
        return (CartAlertDialog) ipChange.ipc$dispatch("setMessage.(Ljava/lang/CharSequence;)Lcom/alibaba/android/alicart/core/widget/CartAlertDialog;", new Object[]{this, message});
    }

    public CartAlertDialog setMessage(int resId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!(this.mDialog == null || this.mDialogMessage == null)) {
                this.mDialogMessage.setText(this.mContext.getString(resId));
            }
            return this;
        }
        return (CartAlertDialog) ipChange.ipc$dispatch("setMessage.(I)Lcom/alibaba/android/alicart/core/widget/CartAlertDialog;", new Object[]{this, new Integer(resId)});
    }

    public CartAlertDialog setNegativeName(CharSequence negativeName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Null or empty text sets the button to GONE, removing it from layout. Any other
            // text sets it to VISIBLE.
            if (!TextUtils.isEmpty(negativeName)) {
                this.mBtnCancel.setText(negativeName);
                this.mBtnCancel.setVisibility(View.VISIBLE);
            } else {
                this.mBtnCancel.setVisibility(View.GONE);
            }
            return this;
        }
        return (CartAlertDialog) ipChange.ipc$dispatch("setNegativeName.(Ljava/lang/CharSequence;)Lcom/alibaba/android/alicart/core/widget/CartAlertDialog;", new Object[]{this, negativeName});
    }

    /**
     * Unlike the CharSequence overload, this only sets the text and leaves visibility as it is, so
     * a button hidden by an earlier empty name stays hidden.
     */
    public CartAlertDialog setNegativeName(int resId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!(this.mDialog == null || this.mBtnCancel == null)) {
                this.mBtnCancel.setText(this.mContext.getString(resId));
            }
            return this;
        }
        return (CartAlertDialog) ipChange.ipc$dispatch("setNegativeName.(I)Lcom/alibaba/android/alicart/core/widget/CartAlertDialog;", new Object[]{this, new Integer(resId)});
    }

    public CartAlertDialog setPositiveName(CharSequence positiveName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Same rule as setNegativeName: null or empty text hides the confirm button, and any
            // other text shows it.
            if (!TextUtils.isEmpty(positiveName)) {
                this.mBtnConfirm.setText(positiveName);
                this.mBtnConfirm.setVisibility(View.VISIBLE);
            } else {
                this.mBtnConfirm.setVisibility(View.GONE);
            }
            return this;
        }
        return (CartAlertDialog) ipChange.ipc$dispatch("setPositiveName.(Ljava/lang/CharSequence;)Lcom/alibaba/android/alicart/core/widget/CartAlertDialog;", new Object[]{this, positiveName});
    }

    /**
     * As with setNegativeName(int), the confirm button's visibility is not changed here.
     */
    public CartAlertDialog setPositiveName(int resId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!(this.mDialog == null || this.mBtnConfirm == null)) {
                this.mBtnConfirm.setText(this.mContext.getString(resId));
            }
            return this;
        }
        return (CartAlertDialog) ipChange.ipc$dispatch("setPositiveName.(I)Lcom/alibaba/android/alicart/core/widget/CartAlertDialog;", new Object[]{this, new Integer(resId)});
    }

    /**
     * The click handlers are attached only when mDialog exists. Each one calls the stored listener
     * with mDialog, and only when the listener is non-null at the moment of the tap.
     */
    public CartAlertDialog setOnAlertListener(OnAlertListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mDialog != null) {
                this.mAlertListener = listener;
                this.mBtnCancel.setOnClickListener(new View.OnClickListener() {
                    public transient volatile IpChange $ipChange;

                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            if (CartAlertDialog.this.mAlertListener != null) {
                                CartAlertDialog.this.mAlertListener.onNegativeClick(CartAlertDialog.this.mDialog);
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                });
                this.mBtnConfirm.setOnClickListener(new View.OnClickListener() {
                    public transient volatile IpChange $ipChange;

                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            if (CartAlertDialog.this.mAlertListener != null) {
                                CartAlertDialog.this.mAlertListener.onPositiveClick(CartAlertDialog.this.mDialog);
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    }
                });
            }
            return this;
        }
        return (CartAlertDialog) ipChange.ipc$dispatch("setOnAlertListener.(Lcom/alibaba/android/alicart/core/widget/CartAlertDialog$OnAlertListener;)Lcom/alibaba/android/alicart/core/widget/CartAlertDialog;", new Object[]{this, listener});
    }

    /**
     * Passed straight to Dialog.setCancelable; with false, the back key no longer cancels the
     * dialog.
     */
    public CartAlertDialog setCancellable(boolean able) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Dialog dialog = this.mDialog;
            if (dialog != null) {
                dialog.setCancelable(able);
            }
            return this;
        }
        return (CartAlertDialog) ipChange.ipc$dispatch("setCancellable.(Z)Lcom/alibaba/android/alicart/core/widget/CartAlertDialog;", new Object[]{this, new Boolean(able)});
    }

    /**
     * Any Exception from Dialog.show is caught and dropped, so a failed show leaves the alert
     * hidden and the caller is not told.
     */
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Dialog dialog = this.mDialog;
            if (dialog != null) {
                try {
                    dialog.show();
                } catch (Exception e) {
                }
            }
        } else {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        }
    }

    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Dialog dialog = this.mDialog;
            // Checking isShowing first means dismiss does nothing on a dialog that was never shown
            // or is already gone.
            if (dialog != null && dialog.isShowing()) {
                this.mDialog.dismiss();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
    }

    /**
     * The Dialog's own dismiss listener is replaced here. It forwards the DialogInterface it
     * receives to whatever mDismissListener holds at that time.
     */
    public CartAlertDialog setOnDismissListener(OnDismissListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Dialog dialog = this.mDialog;
            if (dialog != null) {
                this.mDismissListener = listener;
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public transient volatile IpChange $ipChange;

                    public void onDismiss(DialogInterface dialogInterface) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            if (CartAlertDialog.this.mDismissListener != null) {
                                CartAlertDialog.this.mDismissListener.onDismiss(dialogInterface);
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onDismiss.(Landroid/content/DialogInterface;)V", new Object[]{this, dialogInterface});
                    }
                });
            }
            return this;
        }
        return (CartAlertDialog) ipChange.ipc$dispatch("setOnDismissListener.(Lcom/alibaba/android/alicart/core/widget/CartAlertDialog$OnDismissListener;)Lcom/alibaba/android/alicart/core/widget/CartAlertDialog;", new Object[]{this, listener});
    }
}
