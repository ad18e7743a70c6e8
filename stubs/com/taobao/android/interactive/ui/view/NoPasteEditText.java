/* Stand-in for the interactive SDK's input box (outside SDK): an EditText that offers no paste. */
package com.taobao.android.interactive.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class NoPasteEditText extends EditText {

    public NoPasteEditText(Context context) {
        super(context);
    }

    public NoPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste || id == android.R.id.pasteAsPlainText) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }

    /** The page came back: the box takes focus again. */
    public void onResume() {
        setFocusableInTouchMode(true);
        requestFocus();
    }
}
