/*
 * A dialog for typing a purchase quantity, whose plus and minus buttons change the number by the
 * component's step. fillData must run before the content view is built, because getContentView
 * reads quantityComponent at once. Confirming dismisses the dialog and then passes the typed text
 * through changeQuantity, which checks it against the component's max and writes it to the
 * component. Cancelling only dismisses, and every dismissal hides the soft keyboard.
 */
package com.taobao.android.purchase.kit.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.purchase.kit.utils.PurchaseUtils;
import com.taobao.android.trade.ui.dialog.AbsTradeDialog;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.QuantityComponent;

public class QuantityEditDialog extends AbsTradeDialog {
    public EditText etNum;
    private QuantityComponent quantityComponent;

    @Override public View getContentView(ViewGroup container) {
        View view = View.inflate(getActivity(), R.layout.ur, null);
        etNum = (EditText) view.findViewById(R.id.a3w);
        etNum.setText(String.valueOf(quantityComponent.getQuantity()));
        // The keyboard request is posted with a 100 ms delay rather than made here, while the view
        // is still being built.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                InputMethodManager manager = (InputMethodManager) etNum.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(etNum, 0);
            }
        }, 100);
        ImageView ivPlus = (ImageView) view.findViewById(R.id.ajj);
        ImageView ivMinus = (ImageView) view.findViewById(R.id.aj9);
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                increase();
            }
        });
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                decrease();
            }
        });
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                QuantityEditDialog.this.dismiss();
            }
        };
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                QuantityEditDialog.this.dismiss();
                confirm();
            }
        };
        setCancelable(true);
        // Defaults are installed only when the caller has set no listener, so a caller's confirm
        // listener replaces confirm() entirely. They must be set before super.onCreateView builds
        // the buttons.
        if (mConfirmButtonClickedListener == null) {
            setConfirmButtonClickListener(confirmListener);
        }
        if (mCancelButtonClickedListener == null) {
            setCancelButtonClickListener(cancelListener);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        PurchaseUtils.dismissKeyboard(getActivity());
    }

    public void confirm() {
        changeQuantity(quantityComponent, etNum);
    }

    /**
     * Empty text counts as 0, and "3" with step 2 becomes "5". No max is applied here; that
     * happens only on confirm. Text that does not parse, such as an int overflow, is logged and
     * left unchanged.
     */
    public void increase() {
        try {
            String string = etNum.getText().toString();
            int iNum = 0;
            if (!TextUtils.isEmpty(string)) {
                iNum = Integer.parseInt(string);
            }
            iNum = iNum + quantityComponent.getStep();
            etNum.setText(String.valueOf(iNum));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stepping down clamps at 0: "1" with step 2 gives "0". Empty text becomes "0".
     */
    public void decrease() {
        try {
            String string = etNum.getText().toString();
            int iNum = 0;
            if (!TextUtils.isEmpty(string)) {
                iNum = Integer.parseInt(string);
                iNum = iNum - quantityComponent.getStep();
                if (iNum <= 0) {
                    iNum = 0;
                }
            }
            etNum.setText(String.valueOf(iNum));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty text is refilled with the current quantity and nothing changes. Text that cannot be
     * parsed becomes Integer.MAX_VALUE, so it lands in the over-max branch and is clamped with a
     * toast.
     */
    public void changeQuantity(QuantityComponent component, TextView view) {
        String inputText = view.getText().toString();
        if ("".equals(inputText)) {
            view.setText(String.valueOf(component.getQuantity()));
        }
        int quantity = component.getQuantity();
        if (inputText.length() > 0) {
            try {
                quantity = Integer.parseInt(inputText);
            } catch (NumberFormatException e) {
                quantity = Integer.MAX_VALUE;
            }
        }
        // An unchanged value is a no-op. With max 99, "150" sets both the field and the component
        // to 99.
        if (quantity != component.getQuantity()) {
            if (quantity > component.getMax()) {
                view.setText(String.valueOf(component.getMax()));
                quantity = component.getMax();
                Toast toast = Toast.makeText(getActivity(), "已达到最大购买数量", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            } else if (quantity == 0) {
                view.setText(String.valueOf(component.getQuantity()));
                return;
            }
            component.setQuantity(quantity);
        }
    }

    /**
     * Must be called before the dialog is shown, since building the content view and every button
     * action read this component.
     */
    public void fillData(QuantityComponent component) {
        this.quantityComponent = component;
    }
}
