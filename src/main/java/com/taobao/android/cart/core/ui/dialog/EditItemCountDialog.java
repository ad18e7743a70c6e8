/*
 * Provides a quantity editor dialog for one cart item that handles its own increase, decrease and
 * OK clicks. setItemComponent loads the quantity together with its multiple, minimum and maximum,
 * and it must run before any click because the handlers read those values. Plus and minus step the
 * number by the multiple within the limits. OK checks the typed number and writes it to the item
 * only when it fits; otherwise a toast appears and the text is reset. show opens the soft keyboard
 * shortly after the dialog appears.
 */
package com.taobao.android.cart.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.taobao.android.cart.core.utils.CartUtils;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;

import java.util.Timer;
import java.util.TimerTask;

public class EditItemCountDialog extends CartDialog implements View.OnClickListener {

    private View mViewEditDialogView;

    private EditText viewCartNum;

    /**
     * Step size and lower and upper bounds for the quantity, copied from the item's quantity data;
     * the maximum is narrowed to int.
     */
    private int mMultiple;
    private int mMin;
    private int mMax;

    private ItemComponent mItemComponent;

    public EditItemCountDialog(Activity activity) {
        super(activity);
        mViewEditDialogView = LayoutInflater.from(activity).inflate(R.layout.cart_dialog_edit_num, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setCustomView(mViewEditDialogView, params);
        mViewEditDialogView.findViewById(R.id.imagebutton_dialog_num_increase).setOnClickListener(this);
        mViewEditDialogView.findViewById(R.id.imagebutton_dialog_num_decrease).setOnClickListener(this);

        viewCartNum = (EditText) mViewEditDialogView.findViewById(R.id.edittext_edit_num);

        // Both buttons report to onClick, which acts only on the OK id among them.
        setNegativeButton(this);
        setPositiveButton(this);
    }

    public void setItemComponent(ItemComponent item) {
        mItemComponent = item;
        mMultiple = mItemComponent.getItemQuantity().getMultiple();
        mMax = (int) mItemComponent.getItemQuantity().getMax();
        mMin = mItemComponent.getItemQuantity().getMin();
        viewCartNum.setText("" + mItemComponent.getItemQuantity().getQuantity());
        viewCartNum.requestFocus();
    }

    /**
     * The keyboard is requested 100 ms after super.show, on the Timer thread; the task cancels its
     * Timer before doing anything else.
     */
    @Override
    public void show() {
        super.show();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) viewCartNum.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(viewCartNum, 0);
            }
        }, 100); // 强制弹出键盘
    }

    @Override
    public void onClick(View v) {
        // An empty field counts as 0. The checks run in the order max, min, multiple, and the
        // first failure resets the text and shows a single toast. The reset uses the item's
        // quantity for the max and min rules and mMultiple for the multiple rule. Example with min
        // 2, max 10 and multiple 2: 11 fails max, 1 fails min, 7 fails multiple and becomes 2, and
        // 8 is stored through setQuantity.
        if (v.getId() == R.id.TBDialog_buttons_OK) {
            try {
                int val = 0;
                int errorMsg = 0;
                String temp = viewCartNum.getText().toString();
                if (!TextUtils.isEmpty(temp)) {
                    val = Integer.parseInt(temp);
                }
                if (val > mMax) {
                    errorMsg = R.string.cart_msg_cannot_buy_more;
                    viewCartNum.setText("" + mItemComponent.getItemQuantity().getQuantity());
                } else if (val < mMin) {
                    errorMsg = R.string.cart_msg_cannot_reduce;
                    if (mItemComponent != null && mItemComponent.getItemQuantity() != null) {
                        viewCartNum.setText("" + mItemComponent.getItemQuantity().getQuantity());
                    }
                } else if (val % mMultiple != 0) {
                    errorMsg = R.string.cart_msg_must_multiple;
                    if (mItemComponent.getItemQuantity() != null) {
                        viewCartNum.setText("" + mMultiple);
                    }
                } else {
                    mItemComponent.setQuantity(val);
                    viewCartNum.setText("" + val);
                }

                if (errorMsg != 0) {
                    CartUtils.showToast(applicationContext, errorMsg, Toast.LENGTH_SHORT);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.imagebutton_dialog_num_increase) {
            try {
                String temp = viewCartNum.getText().toString();
                int val = 0;
                if (!TextUtils.isEmpty(temp)) {
                    val = Integer.parseInt(temp);
                }
                // Example: text 4 with multiple 2 and max 5 gives 6, which is above max, so the
                // text stays 4 and a toast appears.
                val += mMultiple;
                if (val <= mMax) {
                    viewCartNum.setText("" + val);
                } else {
                    CartUtils.showToast(applicationContext, R.string.cart_msg_cannot_buy_more, Toast.LENGTH_SHORT);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.imagebutton_dialog_num_decrease) {
            try {
                String temp = viewCartNum.getText().toString();
                int val = 0;
                if (!TextUtils.isEmpty(temp)) {
                    val = Integer.parseInt(temp);
                }
                // Example: text 13 with multiple 2 and max 10 gives 11, which is above max, so it
                // drops to 10 / 2 * 2 = 10, the largest multiple not above max. The result is then
                // kept only if it is at least mMin.
                val -= mMultiple;
                if (val > mMax) {
                    val = mMultiple == 0 ? mMax : mMax / mMultiple * mMultiple;
                }
                if (val >= mMin) {
                    viewCartNum.setText("" + val);
                } else {
                    CartUtils.showToast(applicationContext, R.string.cart_msg_cannot_reduce, Toast.LENGTH_SHORT);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
