/*
 * Builds a cancellable dialog from an inflated layout. Builder collects a message and click
 * listeners. create() inflates the layout, wires a close view, an optional positive image button
 * and cancellation to those listeners, and returns the dialog. show() then displays it and resizes
 * its window to sizes scaled by screen density, with no dimming. Every method first reads its
 * class's static $ipChange; when it is set, the call goes to ipc$dispatch with a signature string
 * and boxed arguments instead of the local body, and ipc$super with super$show give such forwarded
 * code a path to Dialog.show().
 */
package com.taobao.update.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class CustomDialog extends Dialog {
    /**
     * When non-null, each method of this class forwards to it and returns its result cast; null
     * means the local code runs.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Copied from the Builder by create() only when set; the click and cancel callbacks read the
     * Builder's listener fields, not these.
     */
    public DialogInterface.OnClickListener mNegativeButtonClickListener;
    public DialogInterface.OnClickListener mPositiveButtonClickListener;

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.show();
            // Attributes are changed only after super.show() and written back with setAttributes
            // so they apply to the displayed window; dimAmount 0 leaves whatever is behind the
            // dialog undimmed.
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.dimAmount = 0.0f;
            // Sizes go through px2dip, so the window scales with density: at density 3.0 the width
            // is 560 * 1.5 = 840 and the height 840 * 1.5 = 1260 pixels.
            attributes.width = px2dip(getContext(), 560.0f);
            attributes.height = px2dip(getContext(), 840.0f);
            getWindow().setAttributes(attributes);
            getWindow().setBackgroundDrawableResource(17170445);
            return;
        }
        ipChange.ipc$dispatch("show.()V", new Object[]{this});
    }

    public static int dip2px(Context context, float f) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Multiplies by density and adds 0.5 before the int cast to round to nearest: 10 at
            // density 2.75 gives 27.5 + 0.5 = 28.
            return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
        }
        return ((Number) ipChange.ipc$dispatch("dip2px.(Landroid/content/Context;F)I", new Object[]{context, new Float(f)})).intValue();
    }

    public static int px2dip(Context context, float f) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Scales by half the density and truncates without rounding, so at density 2.0 the
            // value comes back unchanged and at 3.0 it is multiplied by 1.5.
            return (int) (f * (context.getResources().getDisplayMetrics().density / 2.0f));
        }
        return ((Number) ipChange.ipc$dispatch("px2dip.(Landroid/content/Context;F)I", new Object[]{context, new Float(f)})).intValue();
    }

    /**
     * Private, so instances come only from Builder.create().
     */
    private CustomDialog(Context context) {
        super(context);
    }

    // Routes super calls from instant reload patches; only show() is supported.
    public static Object ipc$super(CustomDialog dialog, String methodName, Object... args) {
        try {
            // Any name whose hash differs fails with an InstantReloadException naming the method,
            // its hash and this class; a matching hash goes straight to super$show and the
            // arguments are ignored.
            if (methodName.hashCode() != -340027132) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/update/dialog/CustomDialog"));
            }
            dialog.super$show();
            return null;
        } catch (Throwable undeclared$) {
            // Catches everything, including the exception thrown just above, and passes it on
            // unwrapped.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Casting to the inferred T lets a checked Throwable escape without being declared or wrapped;
     * the RuntimeException return type only lets callers write throw rethrow$(...), since the
     * method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds settings until create(); every setter returns this for chaining, and setters taking a
     * resource id resolve the text at once through the Context's getText.
     */
    public static class Builder {
        public static transient volatile IpChange $ipChange;
        private View contentView;
        private Context context;
        public DialogInterface.OnClickListener negativeButtonClickListener;
        private String message;
        public DialogInterface.OnClickListener positiveButtonClickListener;
        private String positiveButtonText;
        private String title;

        /**
         * The Context is used for text lookups, for the layout inflater and as the dialog's own
         * context.
         */
        public Builder(Context context2) {
            this.context = context2;
        }

        public Builder setMessage(String message) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.message = message;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("setMessage.(Ljava/lang/String;)Lcom/taobao/update/dialog/CustomDialog$Builder;", new Object[]{this, message});
        }

        public Builder setMessage(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.message = (String) this.context.getText(i);
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("setMessage.(I)Lcom/taobao/update/dialog/CustomDialog$Builder;", new Object[]{this, new Integer(i)});
        }

        public Builder setTitle(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.title = (String) this.context.getText(i);
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("setTitle.(I)Lcom/taobao/update/dialog/CustomDialog$Builder;", new Object[]{this, new Integer(i)});
        }

        public Builder setTitle(String title) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.title = title;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("setTitle.(Ljava/lang/String;)Lcom/taobao/update/dialog/CustomDialog$Builder;", new Object[]{this, title});
        }

        public Builder setContentView(View view) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.contentView = view;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("setContentView.(Landroid/view/View;)Lcom/taobao/update/dialog/CustomDialog$Builder;", new Object[]{this, view});
        }

        public Builder setPositiveButton(int i, DialogInterface.OnClickListener onClickListener) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.positiveButtonText = (String) this.context.getText(i);
                this.positiveButtonClickListener = onClickListener;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("setPositiveButton.(ILandroid/content/DialogInterface$OnClickListener;)Lcom/taobao/update/dialog/CustomDialog$Builder;", new Object[]{this, new Integer(i), onClickListener});
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener onClickListener) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.positiveButtonText = positiveButtonText;
                this.positiveButtonClickListener = onClickListener;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("setPositiveButton.(Ljava/lang/String;Landroid/content/DialogInterface$OnClickListener;)Lcom/taobao/update/dialog/CustomDialog$Builder;", new Object[]{this, positiveButtonText, onClickListener});
        }

        /**
         * This listener also handles cancellation: create() reports both the close view and a
         * cancel to it.
         */
        public Builder setNegativeButton(DialogInterface.OnClickListener onClickListener) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.negativeButtonClickListener = onClickListener;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("setNegativeButton.(Landroid/content/DialogInterface$OnClickListener;)Lcom/taobao/update/dialog/CustomDialog$Builder;", new Object[]{this, onClickListener});
        }

        public CustomDialog create() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final CustomDialog customDialog = new CustomDialog(this.context);
                // Inflated with no parent, then added as content with match-parent width and
                // wrap-content height.
                View inflate = layoutInflater.inflate(R.layout.jp, (ViewGroup) null);
                customDialog.addContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                View findViewById = inflate.findViewById(R.id.o0);
                if (this.negativeButtonClickListener != null) {
                    customDialog.mNegativeButtonClickListener = this.negativeButtonClickListener;
                }
                if (this.positiveButtonClickListener != null) {
                    customDialog.mPositiveButtonClickListener = this.positiveButtonClickListener;
                }
                // Touching outside and pressing back both cancel, which runs the OnCancelListener
                // below.
                customDialog.setCanceledOnTouchOutside(true);
                customDialog.setCancelable(true);
                customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onCancel(DialogInterface dialogInterface) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            dialogInterface.dismiss();
                            // Reads the Builder's field at cancel time, so whichever listener is
                            // set then is used; -2 is DialogInterface.BUTTON_NEGATIVE, so a cancel
                            // reaches the listener the same way a negative click does.
                            if (Builder.this.negativeButtonClickListener != null) {
                                Builder.this.negativeButtonClickListener.onClick(dialogInterface, -2);
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onCancel.(Landroid/content/DialogInterface;)V", new Object[]{this, dialogInterface});
                    }
                });
                // The close view is always wired: it dismisses first, then notifies the negative
                // listener, if any, with BUTTON_NEGATIVE.
                inflate.findViewById(R.id.r6).setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            customDialog.dismiss();
                            if (Builder.this.negativeButtonClickListener != null) {
                                Builder.this.negativeButtonClickListener.onClick(customDialog, -2);
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                });
                // The image button, looked up inside the o0 view, gets a handler only if a
                // positive listener is set by the time create() runs.
                if (this.positiveButtonClickListener != null) {
                    findViewById.findViewById(R.id.image_button).setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        public void onClick(View view) {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                customDialog.dismiss();
                                // -1 is DialogInterface.BUTTON_POSITIVE; the listener is read from
                                // the Builder at click time, after the dialog is dismissed.
                                Builder.this.positiveButtonClickListener.onClick(customDialog, -1);
                                return;
                            }
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        }
                    });
                }
                // A null or empty message leaves the layout's own text in place.
                if (!TextUtils.isEmpty(this.message)) {
                    ((TextView) inflate.findViewById(R.id.text_content)).setText(this.message);
                }
                customDialog.setContentView(inflate);
                return customDialog;
            }
            return (CustomDialog) ipChange.ipc$dispatch("create.()Lcom/taobao/update/dialog/CustomDialog;", new Object[]{this});
        }
    }

    /**
     * Calls Dialog.show() directly, skipping the overriding show() and its window changes;
     * ipc$super uses it.
     */
    private void super$show() {
        super.show();
    }
}
