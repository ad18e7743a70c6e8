/*
 * Shows a dialog styled with JfbAlipayBinderDialog whose layout has one cancel view that closes
 * it.
 */
package com.cyrarex.mobile.jfbtaskcenter.uicomponent;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.etao.R;

public class APPcenterNotInstalledTipsDialog extends Dialog{
	
	private Context context;
	
	public APPcenterNotInstalledTipsDialog(Context context) {
		super(context, R.style.JfbAlipayBinderDialog);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come first, because findViewById searches the content view that was
		// just set and would return null before it.
		this.setContentView(R.layout.appcenter_intall_tips_dialog);
		LinearLayout jfb_alipay_cancel = (LinearLayout) this.findViewById(R.id.jfb_move_tips_cancel);
		jfb_alipay_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dismissing closes this dialog instance only; the constructor's context is not
				// used to finish anything else.
				APPcenterNotInstalledTipsDialog.this.dismiss();
			}
		});
	}

}
