/* Stand-in for the sign-in SDK's account box (outside SDK, sign-in): an auto-complete input with a
 * drop-down arrow beside it (the arrow carries the app's "accountSwithArrow" id when the app has one). */
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AUAutoCompleteTextView extends LinearLayout {

    private final AutoCompleteTextView mInputView;
    private final TextView mDownArrowView;

    public AUAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public AUAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mInputView = new AutoCompleteTextView(context);
        mInputView.setSingleLine(true);
        addView(mInputView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDownArrowView = new TextView(context);
        mDownArrowView.setText("\u25be");
        mDownArrowView.setPadding(16, 8, 16, 8);
        mDownArrowView.setVisibility(View.GONE);
        int arrowId = getResources().getIdentifier("accountSwithArrow", "id", context.getPackageName());
        if (arrowId != 0) {
            mDownArrowView.setId(arrowId);
        }
        addView(mDownArrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public AutoCompleteTextView getInputView() {
        return mInputView;
    }

    public View getDownArrowView() {
        return mDownArrowView;
    }
}
