/* Stand-in for the sign-in SDK's empty-field validator (outside SDK): a TextWatcher that enables the
 * registered buttons only while every registered EditText holds text. */
package com.ali.user.mobile.ui.widget.validator;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class EditTextHasNullChecker implements TextWatcher {

    private final List<EditText> mNeedCheckViews = new ArrayList<EditText>();
    private final List<Button> mNeedEnabledButtons = new ArrayList<Button>();

    public void addNeedCheckView(EditText editText) {
        mNeedCheckViews.add(editText);
        refresh();
    }

    public void addNeedEnabledButton(Button button) {
        mNeedEnabledButtons.add(button);
        refresh();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        refresh();
    }

    private void refresh() {
        boolean allFilled = true;
        for (EditText editText : mNeedCheckViews) {
            if (TextUtils.isEmpty(editText.getText())) {
                allFilled = false;
                break;
            }
        }
        for (Button button : mNeedEnabledButtons) {
            button.setEnabled(allFilled);
        }
    }
}
