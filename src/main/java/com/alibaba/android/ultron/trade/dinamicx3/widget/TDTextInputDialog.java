/*
 * Shows a text input dialog that edits on behalf of another EditText and hands the result to
 * listeners set by the caller. show() first shows the AlertDialog. It then inflates the content
 * and wires the two buttons, sizes the window, and copies keyboard type, max length, hint, hint
 * color and text from tags stored on the original EditText. Button bxi dismisses the dialog and
 * passes the current text to the negative listener. Button by2 dismisses it, writes the text back
 * into the original EditText and passes the text to the positive listener. Each method forwards to
 * the IpChange held in $ipChange when one is installed.
 */
package com.alibaba.android.ultron.trade.dinamicx3.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.alibaba.android.ultron.trade.dinamicx3.constructor.TDTextInputWidgetNode;
import com.alibaba.android.ultron.trade.dinamicx3.tools.DinamicX3ETTools;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

public class TDTextInputDialog extends AlertDialog {
    public static transient volatile IpChange $ipChange = null;
    /**
     * Starts empty in every constructor and is replaced by the ID_TV_TEXT tag's string whenever
     * that tag is present on the original field.
     */
    private String mOriginalText;
    public OnClickListener mNegativeListener;
    public OnClickListener mPositiveListener;
    public EditText mEditText;
    /**
     * The field this dialog edits for: its tags seed the dialog's field, and the by2 button writes
     * the result back into it. When it is null, nothing is copied in and nothing is written back.
     */
    public EditText mOriginalEditText;

    /**
     * Receives the dialog and the field's current Editable, always after the dialog has been
     * dismissed.
     */
    public interface OnClickListener {
        void onClick(DialogInterface dialogInterface, CharSequence charSequence);
    }

    private void super$show() {
        super.show();
    }

    private void super$dismiss() {
        super.dismiss();
    }

    // Dispatches super calls on behalf of the hot-patch runtime.
    public static Object ipc$super(TDTextInputDialog dialog, String methodName, Object... args) {
        try {
            int hashCode = methodName.hashCode();
            // Routes by the hash of methodName: one known hash reaches super.dismiss(), the other
            // reaches super.show(), and any other name throws InstantReloadException. Any
            // Throwable raised by these calls is rethrown unchanged.
            if (hashCode != -1373052399) {
                if (hashCode != -340027132) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/alibaba/android/ultron/trade/dinamicx3/widget/TDTextInputDialog"));
                }
                dialog.super$show();
                return null;
            }
            dialog.super$dismiss();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to the erased type parameter lets a checked Throwable escape without being
     * declared. The method never returns normally; its RuntimeException return type only lets
     * callers write throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The listener is only stored and is read at click time, so it may be set before or after
     * show().
     */
    public void setNegativeListener(OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mNegativeListener = onClickListener;
        } else {
            ipChange.ipc$dispatch("setNegativeListener.(Lcom/alibaba/android/ultron/trade/dinamicx3/widget/TDTextInputDialog$OnClickListener;)V", new Object[]{this, onClickListener});
        }
    }

    public void setPositiveListener(OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mPositiveListener = onClickListener;
        } else {
            ipChange.ipc$dispatch("setPositiveListener.(Lcom/alibaba/android/ultron/trade/dinamicx3/widget/TDTextInputDialog$OnClickListener;)V", new Object[]{this, onClickListener});
        }
    }

    public TDTextInputDialog(Context context) {
        super(context);
        this.mOriginalText = "";
    }

    public TDTextInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mOriginalText = "";
    }

    public TDTextInputDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        super(context, cancelable, onCancelListener);
        this.mOriginalText = "";
    }

    /**
     * Centers the window (gravity 17) at full width (-1) and wrap-content height (-2), over a
     * transparent framework color. Clearing FLAG_ALT_FOCUSABLE_IM (131072) and using the
     * always-visible soft input state (5) lets the field take input and raises the keyboard when
     * the dialog appears.
     */
    private void initWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = 17;
            attributes.width = -1;
            attributes.height = -2;
            attributes.x = 0;
            attributes.y = 0;
            window.setAttributes(attributes);
            window.setBackgroundDrawableResource(17170445);
            window.clearFlags(131072);
            window.setSoftInputMode(5);
            return;
        }
        ipChange.ipc$dispatch("initWindow.()V", new Object[]{this});
    }

    /**
     * Runs on every show(), so each showing inflates a fresh content view, points mEditText at the
     * new field and attaches new click listeners.
     */
    private void initDialog(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            setContentView(R.layout.a0m);
            this.mEditText = (EditText) findViewById(R.id.a4x);
            findViewById(R.id.bxi).setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Dismisses before notifying. The negative listener is skipped when either
                        // the field or the listener is missing.
                        TDTextInputDialog.this.dismiss();
                        if (!(TDTextInputDialog.this.mEditText == null || TDTextInputDialog.this.mNegativeListener == null)) {
                            TDTextInputDialog.this.mNegativeListener.onClick(TDTextInputDialog.this, TDTextInputDialog.this.mEditText.getText());
                        }
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            findViewById(R.id.by2).setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        TDTextInputDialog.this.dismiss();
                        if (!(TDTextInputDialog.this.mEditText == null || TDTextInputDialog.this.mPositiveListener == null)) {
                            Editable text = TDTextInputDialog.this.mEditText.getText();
                            // Writes the edited text back into the original field before the
                            // listener runs, so the listener sees both fields already in
                            // agreement.
                            if (TDTextInputDialog.this.mOriginalEditText != null) {
                                TDTextInputDialog.this.mOriginalEditText.setText(text);
                            }
                            TDTextInputDialog.this.mPositiveListener.onClick(TDTextInputDialog.this, text);
                        }
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("initDialog.(Landroid/content/Context;)V", new Object[]{this, context});
    }

    /**
     * The copy only has effect once mEditText exists, which is after show(). Before that, show()
     * performs the copy itself.
     */
    public void setOriginalEditText(EditText editText) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mOriginalEditText = editText;
            copyEditTextProperties();
            return;
        }
        ipChange.ipc$dispatch("setOriginalEditText.(Landroid/widget/EditText;)V", new Object[]{this, editText});
    }

    private void copyEditTextProperties() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("copyEditTextProperties.()V", new Object[]{this});
        } else if (this.mOriginalEditText != null && this.mEditText != null) {
            // Each property is applied only when its tag has the expected form. Keyboard type, max
            // length and hint color need Integer tags, while hint and text accept any non-null
            // object through toString().
            Object tag2 = this.mOriginalEditText.getTag(TDTextInputWidgetNode.ID_KEY_BOARD);
            if (tag2 instanceof Integer) {
                DinamicX3ETTools.setKeyBoardType(this.mEditText, ((Integer) tag2).intValue());
            }
            Object tag3 = this.mOriginalEditText.getTag(TDTextInputWidgetNode.ID_MAX_LENGTH);
            if (tag3 instanceof Integer) {
                DinamicX3ETTools.setMaxLength(this.mEditText, ((Integer) tag3).intValue());
            }
            Object tag4 = this.mOriginalEditText.getTag(TDTextInputWidgetNode.ID_PLACE_HOLDER);
            if (tag4 != null) {
                DinamicX3ETTools.setHint(this.mEditText, tag4.toString());
            }
            Object tag5 = this.mOriginalEditText.getTag(TDTextInputWidgetNode.ID_PLACE_HOLDER_COLOR);
            if (tag5 instanceof Integer) {
                DinamicX3ETTools.setHintColor(this.mEditText, ((Integer) tag5).intValue());
            }
            Object tag6 = this.mOriginalEditText.getTag(TDTextInputWidgetNode.ID_TV_TEXT);
            if (tag6 != null) {
                this.mOriginalText = tag6.toString();
                DinamicX3ETTools.setText(this.mEditText, this.mOriginalText);
            }
            // Puts the cursor at the end of any non-empty text; for example, after "abc" is copied
            // in, the selection is at 3.
            Editable text = this.mEditText.getText();
            if (!TextUtils.isEmpty(text)) {
                this.mEditText.setSelection(text.length());
            }
        }
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // super.show() runs first, so initDialog sets its content after the AlertDialog has
            // been created. copyEditTextProperties must come after initDialog because it needs the
            // mEditText that initDialog finds.
            super.show();
            initDialog(getContext());
            initWindow();
            copyEditTextProperties();
            return;
        }
        ipChange.ipc$dispatch("show.()V", new Object[]{this});
    }

    @Override
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Without an installed IpChange this is plain AlertDialog dismissal. Both button
            // handlers call it before notifying their listener.
            super.dismiss();
        } else {
            ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
        }
    }
}
