/*
 * Shows a dialog announcing a new app version, built from values handed to the constructor and
 * bound to views in onCreate. The constructor only stores the version, update text, high-speed
 * text, high-speed flag and two click listeners. onCreate inflates the layout, fills the title,
 * content and high-speed text, and hides the right button, its spacer and the high-speed row when
 * the flag is false. Every click first dismisses the dialog. Left-button clicks then go to the
 * first listener and right-button clicks to the second, while the cancel button and cancel layout
 * only dismiss.
 */
package com.cyrarex.mobile.update.uicomponent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.uicomponent.CommonBaseSafeDialog;
import com.taobao.etao.R;

/**
 * The dialog is its own OnClickListener, so one handler serves all four clickable views and tells
 * them apart by reference.
 */
public class UpdateTipsDialog extends CommonBaseSafeDialog implements OnClickListener {
	/** 取消按钮的布局 **/
	private LinearLayout update_cancel_layout;

	/** 取消按钮 **/
	private TextView update_cancel_button;
	/** 左边按钮 **/
	private TextView update_left_button;

	/** 右边按钮 **/
	private TextView update_right_button;

	/** get activity */
	private Activity activity;

	/** 更新的标题 **/
	private TextView update_title;

	/** 高速下载按钮 **/
	private LinearLayout update_high_speed_layout;
	/** 高速下载内容 **/
	private TextView update_high_speed_content;

	/** 更新的内容 **/
	private TextView update_content;
	/** 是否是高速 **/
	private boolean isHighSpeed = false;
	/** 高速下载内容Str **/
	private String jfbNumStr;

	/** 版本号 **/
	private String version;

	/** 更新的内容 **/
	private String udpateContent;

	/** onclickListener **/
	private View.OnClickListener listener;

	/** 高速onclickListener **/
	private View.OnClickListener rightListener;

	/**
	 * Only stores the arguments, because the views do not exist until onCreate inflates the
	 * layout.
	 */
	public UpdateTipsDialog(Activity activity, String jfbNumStr, String version, String udpateContent, boolean isHighSpeed,
			View.OnClickListener listener, View.OnClickListener rightListener) {

		super(activity, R.style.JfbAlipayBinderDialog);
		this.activity = activity;// get activity
		this.jfbNumStr = jfbNumStr; // 高速下载内容
		this.version = version; // 版本号
		this.udpateContent = udpateContent;// 更新内容
		this.isHighSpeed = isHighSpeed; // 是否是高速
		this.listener = listener;// 左边按钮的监听
		this.rightListener = rightListener; // 右边按钮的监听
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_download_dialog);
		// 关闭按钮
		update_cancel_button = (TextView) findViewById(R.id.update_cancel_button);
		// 左边按钮
		update_left_button = (TextView) findViewById(R.id.update_left_button);
		// 右边按钮
		update_right_button = (TextView) findViewById(R.id.update_right_button);
		// 更新标题
		update_title = (TextView) findViewById(R.id.update_title);
		// 高速下载内容
		update_high_speed_content = (TextView) findViewById(R.id.update_high_speed_content);
		// 高速下载按钮
		update_high_speed_layout = (LinearLayout) findViewById(R.id.update_high_speed_layout);
		// 更新内容
		update_content = (TextView) findViewById(R.id.update_content);

		update_cancel_layout = (LinearLayout) findViewById(R.id.update_cancel_layout);

		// The version is spliced into a fixed title; for example, version "5.1" gives
		// "发现一淘新版V5.1,立即体验", and a null version prints as "null".
		String updateTtitle = "发现一淘新版V" + version + ",立即体验";
		update_title.setText(updateTtitle);
		String updateHighSpeedContentStr = jfbNumStr;
		update_high_speed_content.setText(updateHighSpeedContentStr);
		update_content.setText(udpateContent);

		// When isHighSpeed is true, nothing is hidden and the right button, spacer and high-speed
		// row keep their visibility from the layout.
		if (!isHighSpeed) {
			update_right_button.setVisibility(View.GONE);
			findViewById(R.id.update_right_button_space).setVisibility(View.GONE);
			update_high_speed_layout.setVisibility(View.GONE);
		}

		// The right button gets the handler even when it is hidden, but a GONE view receives no
		// clicks.
		update_cancel_button.setOnClickListener(this);
		update_left_button.setOnClickListener(this);
		update_right_button.setOnClickListener(this);
		update_cancel_layout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before either listener runs. The left listener must be non-null,
		// and so must the right one whenever the right button is shown, or the forwarded call
		// throws NullPointerException.
		dismiss();
		if (v == update_left_button) {
			listener.onClick(v);
		} else if (v == update_right_button) {
			rightListener.onClick(v);
		}
	}
}
