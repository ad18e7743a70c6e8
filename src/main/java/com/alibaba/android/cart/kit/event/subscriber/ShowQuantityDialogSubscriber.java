/*
 * Shows a modal dialog for editing one cart item's quantity and applies the confirmed value to
 * that item. onHandleEvent stores the event's item, engine and context in fields.
 * showQuantityDialog then inflates the layout, wires one shared click listener to four views and
 * calls setItemComponent, which copies the item's multiple, max and min into fields and fills the
 * edit text. The listener reads those fields and the edit text. Increase and decrease step the
 * text by the multiple within the bounds, and confirm either sets the typed value on the item or
 * restores a value and shows a hint, then closes the dialog.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.protocol.log.ACKLogger;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.protocol.widget.IACKCustomDialog;
import com.alibaba.android.cart.kit.utils.StyleRender;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;

/**
 * 展示数量选择对话框事件订阅者
 *
 */
public class ShowQuantityDialogSubscriber extends AbsCartSubscriber {

    private static final String TAG                     = "ShowQuantityDialogSubscriber";

    /**
     * The dialog and its edit text are replaced on every handled event, and the listener acts on
     * whichever pair was built last.
     */
    public IACKCustomDialog     mDialog;
    public EditText             mCartNumView;

    /**
     * Item whose quantity the dialog edits; the confirm branch writes the accepted value into it
     * with setQuantity.
     */
    public ItemComponent        mItemComponent;

    private AbsCartEngine<?, ?> mEngine;
    public Activity             mContext;

    /**
     * Bounds and step copied from the item's quantity data by setItemComponent; before that runs
     * they hold their previous values, or zero on first use.
     */
    public int                  mMax;
    public int                  mMin;
    public int                  mMultiple;


    /**
     * Only a non-null param opens the dialog and yields SUCCESS, and it is treated as an
     * ItemComponent with no type check. The engine's context becomes the dialog's owner. A null
     * param returns FAILURE and leaves the fields from any earlier event in place.
     */
    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        if (event.getParam() != null) {
            mItemComponent = (ItemComponent) event.getParam();
            mEngine = event.getEngine();
            mContext = mEngine.getContext();
            showQuantityDialog();
            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }

    /**
     * Builds a fresh dialog on each call. The edit text must be looked up before setItemComponent
     * runs, because that method writes the item's quantity into it, and show comes last so the
     * dialog appears already filled.
     */
    private void showQuantityDialog() {

        mDialog = ACKWidgetFactory.newCustomDialog(mContext);
        // Inflating with a null parent drops the layout root's own layout params, so match-parent
        // width and wrap-content height are passed explicitly with the content view.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        mDialog.getRealDialog().setContentView(
            LayoutInflater.from(mContext).inflate(R.layout.a9, null), layoutParams);

        // All four clickable views share one listener that tells them apart by view id: increase,
        // decrease, za (closes without changes) and zb (confirm).
        mDialog.getRealDialog().findViewById(R.id.imagebutton_dialog_num_increase)
            .setOnClickListener(mOnClickListener);
        mDialog.getRealDialog().findViewById(R.id.imagebutton_dialog_num_decrease)
            .setOnClickListener(mOnClickListener);
        mDialog.getRealDialog().findViewById(R.id.za).setOnClickListener(mOnClickListener);

        Button btn = (Button) mDialog.getRealDialog().findViewById(R.id.zb);
        btn.setOnClickListener(mOnClickListener);

        // Asks for the soft keyboard to be visible when the dialog window gets focus, which works
        // together with the focus request in setItemComponent.
        Window window = mDialog.getRealDialog().getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        mCartNumView = (EditText) mDialog.getRealDialog().findViewById(R.id.a3z);

        // 绑定样式
        StyleRender.renderSingleView(mCartNumView, "quantity_dialog_edit_text");
        StyleRender.renderSingleView(btn, "quantity_dialog_ok_btn");

        setItemComponent();
        mDialog.show();

    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          // Confirm treats empty text as 0 and checks max,
                                                          // then min, then the multiple; only a value that
                                                          // passes all three is stored on the item. Example
                                                          // with min 1, max 10, multiple 3: typing 9 stores 9.
                                                          // Typing 12 resets the text to the item's current
                                                          // quantity with hint c1. Typing 7 passes both
                                                          // bounds, but 7 % 3 is 1, so the text becomes 3,
                                                          // hint c8 is shown and the item is unchanged.
                                                          if (v.getId() == R.id.zb) {
                                                              try {
                                                                  String quantity = mCartNumView.getText().toString();
                                                                  int direction = 0;
                                                                  if (!TextUtils.isEmpty(quantity)) {
                                                                      direction = Integer.parseInt(quantity);
                                                                  }
                                                                  int hintResId = 0;
                                                                  if (direction > mMax) {
                                                                      mCartNumView.setText(""
                                                                                           + mItemComponent
                                                                                               .getItemQuantity()
                                                                                               .getQuantity());
                                                                      hintResId = R.string.c1;
                                                                  } else if (direction < mMin) {
                                                                      if ((mItemComponent != null)
                                                                          && (mItemComponent.getItemQuantity() != null)) {
                                                                          mCartNumView.setText(""
                                                                                               + mItemComponent
                                                                                                   .getItemQuantity()
                                                                                                   .getQuantity());
                                                                      }
                                                                      hintResId = R.string.c6;
                                                                  } else if ((direction % mMultiple) != 0) {
                                                                      hintResId = R.string.c8;
                                                                      if (mItemComponent.getItemQuantity() != null) {
                                                                          mCartNumView.setText("" + mMultiple);
                                                                      }
                                                                  } else {
                                                                      //使用数量
                                                                      mItemComponent.setQuantity(direction);
                                                                      mCartNumView.setText("" + direction);
                                                                  }
                                                                  // hintResId stays 0 only when the value was
                                                                  // accepted, so a toast appears just for rejected
                                                                  // input; the dialog closes in every case.
                                                                  if (hintResId != 0) {
                                                                      ACKWidgetFactory.showToast(mContext, hintResId, Toast.LENGTH_SHORT);
                                                                  }
                                                                  mDialog.dismiss();
                                                              } catch (NumberFormatException e) {
                                                                  ACKLogger.e(TAG, e.toString());
                                                              }
                                                          } else if (v.getId() == R.id.imagebutton_dialog_num_increase) {
                                                              try {

                                                                  String quantity = mCartNumView.getText().toString();
                                                                  int direction = 0;
                                                                  if (!TextUtils.isEmpty(quantity)) {
                                                                      direction = Integer.parseInt(quantity);
                                                                  }
                                                                  // Increase adds one multiple to the current text and
                                                                  // refuses the step with a toast rather than
                                                                  // clamping. Example: text 8, multiple 2, max 10
                                                                  // gives 10, which is shown; from 10 the result 12
                                                                  // exceeds max, so the text stays 10.
                                                                  direction = direction + mMultiple;
                                                                  if (direction > mMax) {
                                                                      ACKWidgetFactory.showToast(mContext,  mContext.getResources()
                                                                          .getString(R.string.c1), Toast.LENGTH_SHORT);

                                                                  } else {
                                                                      mCartNumView.setText("" + direction);
                                                                  }

                                                              } catch (NumberFormatException e) {
                                                                  ACKLogger.e(TAG, e.toString());
                                                              }
                                                          } else if (v.getId() == R.id.imagebutton_dialog_num_decrease) {
                                                              try {
                                                                  String quantity = mCartNumView.getText().toString();
                                                                  int direction = 0;
                                                                  if (!TextUtils.isEmpty(quantity)) {
                                                                      direction = Integer.parseInt(quantity);
                                                                  }
                                                                  // Decrease subtracts one multiple. If the result is
                                                                  // still above max, it is pulled down to the largest
                                                                  // multiple of the step that is not above max, or to
                                                                  // max itself when the multiple is 0. Example: text
                                                                  // 12, multiple 3, max 7 gives 9 > 7, so the value
                                                                  // becomes 7 / 3 * 3 = 6, shown if 6 is at least min.
                                                                  direction = direction - mMultiple;
                                                                  if (direction > mMax) {
                                                                      direction = mMultiple == 0 ? mMax : (mMax / mMultiple) * mMultiple;
                                                                  }
                                                                  // A step below min is refused with a toast and the
                                                                  // text is left as it was.
                                                                  if (direction < mMin) {
                                                                      ACKWidgetFactory.showToast(mContext, mContext.getResources()
                                                                          .getString(R.string.c6), Toast.LENGTH_SHORT);

                                                                  } else {
                                                                      mCartNumView.setText("" + direction);
                                                                  }
                                                              } catch (NumberFormatException e) {
                                                                  ACKLogger.e(TAG, e.toString());
                                                              }

                                                          } else if (v.getId() == R.id.za) {
                                                              // The za view closes the dialog without reading the
                                                              // text or touching the item.
                                                              mDialog.dismiss();

                                                          }
                                                      }
                                                  };

    /**
     * 设置ItemComponent
     */
    public void setItemComponent() {
        // Requires the item and its quantity data to be non-null and the edit text to be looked up
        // already; showQuantityDialog does both before calling this.
        mMultiple = mItemComponent.getItemQuantity().getMultiple();
        mMax = (int) mItemComponent.getItemQuantity().getMax();
        mMin = mItemComponent.getItemQuantity().getMin();
        mCartNumView.setText("" + mItemComponent.getItemQuantity().getQuantity());
        // Making the field focusable and requesting focus puts the cursor in it when the dialog
        // opens.
        mCartNumView.setFocusable(true);
        mCartNumView.setFocusableInTouchMode(true);
        mCartNumView.requestFocus();
    }

}
