/*
 * Binds an editable text row to an InputComponent. bindData pushes the title, hint, value and
 * input type into the views, then attaches one watcher. Each later edit flows back through that
 * watcher, which validates the text on the component and, for the contacts plugin, also copies it
 * into a static field. makeView must run before bindData.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.InputComponentPlugin;

public class InputViewHolder extends PurchaseViewHolder {

    /**
     * Static, so every instance writes the same slot; the latest edit in any contacts-plugin row
     * wins, and the value outlives the holder.
     */
    public static String cellPhoneNum;
    public TextView      tvTitle;
    public EditText      et;

    /**
     * A single watcher per holder, so the remove and add calls in bindData always refer to the
     * same object.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // Reads component at edit time, so after a rebind each edit goes to the newly bound
            // component.
            InputComponent inputModel = (InputComponent) component;
            if (inputModel.getPlugin() == InputComponentPlugin.CONTACTS) {
                // 收货人手机号
                cellPhoneNum = text;
            }
            inputModel.realTimeValidate(text);
        }
    };

    public InputViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.purchase_input_row, null);
        et = (EditText) view.findViewById(R.id.a3v);
        tvTitle = (TextView) view.findViewById(R.id.bzr);
        return view;
    }

    @Override
    public void bindData() {
        InputComponent inputModel = (InputComponent) component;

        // 清除监听，避免重复添加
        et.removeTextChangedListener(textWatcher);

        String title = inputModel.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        String placeholder = inputModel.getPlaceholder();
        if (placeholder != null && !placeholder.isEmpty()) {
            et.setHint(placeholder);
        } else {
            et.setHint("");
        }

        String value = inputModel.getValue();
        // A null or empty value clears the field, so a reused view never keeps text from an
        // earlier component.
        if (value != null && !value.isEmpty()) {
            et.setText(value);
        } else {
            et.setText("");
        }

        InputComponentPlugin plugin = inputModel.getPlugin();
        // Only CONTACTS gets a number keyboard; every other plugin gets plain text.
        switch (plugin) {
            case CONTACTS:
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        // Added last, so only edits made after binding reach the watcher.
        et.addTextChangedListener(textWatcher);
    }

}
