/*
 * Shows a dialog using the JfbAlipayBinderDialog style, with its content taken from the
 * jfb_alipay_binder layout; tapping the cancel view closes the dialog again.
 */
package com.cyrarex.mobile.jfb.uicomponent;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.etao.R;

public class JfbAlipayBinderDialog extends Dialog {

  private static final String JFB_ALIPAY_BINDER_URL = "https://certify.alipay.com/sign.htm";

  public JfbAlipayBinderDialog(Context context) {
    super(context, R.style.JfbAlipayBinderDialog);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jfb_alipay_binder);

    // The layout must contain a view with this ID, and it must be a LinearLayout, or the cast or
    // setOnClickListener fails when the dialog is created.
    LinearLayout jfb_alipay_cancel = (LinearLayout) findViewById(R.id.jfb_alipay_cancel);
    jfb_alipay_cancel.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        dismiss();
      }
    });


  }



}
