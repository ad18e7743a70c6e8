/*
 * Shows a centred, full-width input dialog that edits the text of another EditText. A caller sets
 * the source field and the two listeners, then calls show. Show inflates the layout, sizes the
 * window and copies keyboard type, maximum length, hint, hint colour and text from the source
 * field's view tags into the dialog's own field. Confirming writes the dialog text back into the
 * source field before the positive listener runs, while cancelling only reports the current text
 * to the negative listener.
 */
package com.alibaba.android.ultron.trade.dinamicX.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.alibaba.android.ultron.trade.dinamicX.constructor.TradeTextInputConstructor;
import com.alibaba.android.ultron.trade.dinamicX.tools.DinamicXEditTextTools;
import com.taobao.etao.R;

public class TradeTextInputDialog extends AlertDialog {
    /**
     * Created only in initDialog during show, so it is null before the first show, and property
     * copying is skipped until then.
     */
    public EditText mEditText;
    private String mOriginalText = "";
    public OnClickListener mPositiveListener;
    public OnClickListener mNegativeListener;
    /**
     * Source field whose view tags configure the dialog and which receives the confirmed text; it
     * may stay null, in which case confirming only calls the listener.
     */
    public EditText mOriginalEditText;

    /**
     * This creates a new input dialog.
     */
    public TradeTextInputDialog(Context context) {
        super(context);
    }

    /**
     * This creates a new input dialog.
     * @param context
     * @param themeResId
     */
    public TradeTextInputDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * This creates a new input dialog.
     * @param context
     * @param cancelable
     * @param cancelListener
     */
    public TradeTextInputDialog(Context context, boolean cancelable,
                                OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Needs the window that exists once show has run. MATCH_PARENT width with zero offsets gives a
     * full-width centred dialog, and the transparent background lets the layout draw its own
     * frame. Clearing FLAG_ALT_FOCUSABLE_IM together with the always-visible input mode lets the
     * soft keyboard open with the dialog.
     */
    private void initWindow(){
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    private void initDialog(Context context) {
        setContentView(R.layout.a0m);

        mEditText = findViewById(R.id.a4x);
        // Dismisses first, then hands the current text to the negative listener without touching
        // the source field.
        findViewById(R.id.bxi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mEditText != null && mNegativeListener != null) {
                    mNegativeListener.onClick(TradeTextInputDialog.this, mEditText.getText());
                }
            }
        });

        findViewById(R.id.by2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mEditText != null && mPositiveListener != null) {
                    Editable text = mEditText.getText();

                    // The source field is updated before the positive listener runs, so the
                    // listener already sees the new value applied there.
                    if (mOriginalEditText != null) {
                        mOriginalEditText.setText(text);
                    }
                    mPositiveListener.onClick(TradeTextInputDialog.this, text);
                }
            }
        });
    }

    public void setOriginalEditText(EditText editText) {
        this.mOriginalEditText = editText;
        copyEditTextProperties();
    }

    /**
     * Each tag is optional, is applied only when present and is passed on through toString; both
     * fields must exist, so this does nothing before show has built the views.
     */
    private void copyEditTextProperties() {
        if (mOriginalEditText == null || mEditText == null) {
            return;
        }

        Object keyboard = mOriginalEditText.getTag(TradeTextInputConstructor.ID_KEY_BOARD);
        if (keyboard != null) {
            DinamicXEditTextTools.setKeyBoardType(mEditText, keyboard.toString());
        }

        Object maxLength = mOriginalEditText.getTag(TradeTextInputConstructor.ID_MAX_LENGTH);
        if (maxLength != null) {
            DinamicXEditTextTools.setMaxLength(mEditText, maxLength.toString());
        }

        Object hint = mOriginalEditText.getTag(TradeTextInputConstructor.ID_PLACE_HOLDER);
        if (hint != null) {
            DinamicXEditTextTools.setHint(mEditText, hint.toString());
        }

        Object hintColor = mOriginalEditText.getTag(TradeTextInputConstructor.ID_PLACE_HOLDER_COLOR);
        if (hintColor != null) {
            DinamicXEditTextTools.setHintColor(mEditText, hintColor.toString());
        }

        Object text = mOriginalEditText.getTag(TradeTextInputConstructor.ID_TV_TEXT);
        if (text != null) {
            mOriginalText = text.toString();
            DinamicXEditTextTools.setText(mEditText, mOriginalText);
        }

        // Moves the cursor to the end of any copied text; for example, after five characters are
        // copied the selection is placed at index 5.
        Editable editText = mEditText.getText();
        if (!TextUtils.isEmpty(editText)) {
            mEditText.setSelection(editText.length());
        }
    }

    @Override
    public void show() {
        // Order matters: the content view and window are set up after super.show, and properties
        // are copied last because mEditText only exists once initDialog has run.
        super.show();
        initDialog(getContext());
        initWindow();
        copyEditTextProperties();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    public void setNegativeListener(OnClickListener clickListener) {
        mNegativeListener = clickListener;
    }

    public void setPositiveListener(OnClickListener clickListener) {
        mPositiveListener = clickListener;
    }

    /**
     * Unlike the platform dialog listener, it also carries the dialog's text at the moment of the
     * click.
     */
    public interface OnClickListener {
        void onClick(DialogInterface dialog, CharSequence text);
    }

}
