/*
 * Row with a title and an edit box bound to a HaitaoAddressInputEditDataItem. Every edit is pushed
 * into the item through a TextWatcher, and updateDisplay pulls the title, value, placeholder and
 * numeric input type from the item. setDataItem must be called before either of these paths is
 * used, since neither checks the item for null.
 */
package com.cyrarex.mobile.haitao.address.input;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.etao.R;

public class HaitaoAddressInputEditView extends HaitaoAddressInputBaseView {
    private TextView mTitleTextView;
    private EditText mValueInputView;
    private HaitaoAddressInputEditDataItem mDataItem;

    public HaitaoAddressInputEditView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.haitao_address_input_edit_view;
    }

    @Override
    public void setDataItem(HaitaoAddressInputBaseDataItem dataItem) {
        mDataItem = (HaitaoAddressInputEditDataItem) dataItem;
    }

    @Override
    protected void initViews() {
        // title
        mTitleTextView = (TextView) findViewById(R.id.haitao_address_input_view_title);
        // input view
        mValueInputView = (EditText) findViewById(R.id.haitao_address_input_view_value);
        mValueInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each change, so the item always holds the box's current text and
                // recomputes its changed flag.
                mDataItem.setValue(s.toString());
            }
        });
    }

    @Override
    public void updateDisplay() {
        mTitleTextView.setText(mDataItem.getDisplayTitle());
        String valueToDisplay = mDataItem.getDisplayValue();
        // An empty value shows the placeholder as a hint instead of text.
        if (TextUtils.isEmpty(valueToDisplay)) {
            String hit = mDataItem.getPlaceHolder();
            mValueInputView.setHint(hit);
        } else {
            // setText fires the watcher above, which stores the same text back into the item.
            mValueInputView.setText(valueToDisplay);
        }
        if (mDataItem.isNumerical()) {
            // Numeric fields switch the keyboard to numbers; other fields keep the input type the
            // layout gives them.
            mValueInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }
}
