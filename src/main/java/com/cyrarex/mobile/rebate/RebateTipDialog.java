/*
 * Shows a full-screen tip dialog whose title and text come from RebateModule. The close image only
 * cancels it, while the btnIKown button also calls RebateModule.setIkown(true). onCreate finds
 * views before binding listeners and filling text, since both use the fields findViews assigns.
 */
package com.cyrarex.mobile.rebate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.mobile.rebate.module.RebateModule;
import com.taobao.etao.R;

public class RebateTipDialog extends Dialog {
	private ImageView mClose;
	private TextView mBtnIkown;
	private Context mContext;
	private TextView mRebateTipContent;
	private TextView mRebateTipTitle;

	public RebateTipDialog(Context context) {
		super(context, R.style.loading_dialog);
		this.mContext = context;
	}

	public RebateTipDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the Window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rebate_tip);
		setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER; // 居中
		lp.width = WindowManager.LayoutParams.FILL_PARENT; // 窗口的宽度
		lp.height = WindowManager.LayoutParams.FILL_PARENT; // 窗口高度
		getWindow().setAttributes(lp);
		this.findViews();
		this.bindEvents();
		this.initData();
	}

	protected void findViews() {
		this.mClose = (ImageView) findViewById(R.id.btnImgclose);
		this.mBtnIkown = (TextView) findViewById(R.id.btnIKown);
		this.mRebateTipContent = (TextView) findViewById(R.id.rebateTipContent);
		this.mRebateTipTitle =  (TextView) findViewById(R.id.rebateTipTitle);
	}

	private void bindEvents() {
		this.mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RebateTipDialog.this.cancel();
			}
		});
		this.mBtnIkown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this button records setIkown(true); closing with the image or by touching
				// outside leaves the flag unchanged.
				RebateModule.setIkown(true);
				RebateTipDialog.this.cancel();
			}
		});
	}
	
	private void initData() {
		this.mRebateTipTitle.setText(RebateModule.getTitle());
		this.mRebateTipContent.setText(RebateModule.getContent());
	}

}
