/*
 * Alert dialog that shows a title, a body and left and right buttons. The body is either the
 * message rendered as HTML or, when a content layout id is set, that inflated layout in place of
 * the message. Constructors only store texts and listeners, and onCreate reads them once to build
 * the views, so any change must happen before the dialog is first shown. Every click dismisses the
 * dialog first and then calls the listener that matches the button's id. A click on the cancel
 * area only closes the dialog.
 */
package com.cyrarex.mobile.common.uicomponent;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

/**
 * 普通提示Dialog
 * 
 */
public class CommonAlertDialog extends CommonBaseSafeDialog implements
		android.view.View.OnClickListener {

	/**
	 * Runs after a right-button click; it may be null, and then the click only closes the dialog.
	 */
	private View.OnClickListener rightButtonlistener;
	private View.OnClickListener leftButtonlistener;
	/**
	 * Zero, the default, means the message text is shown. Any positive id is inflated into the
	 * body container and replaces it.
	 */
	private int contentLayoutId;
	/**
	 * This default label and the two below it are kept unless a constructor that takes title,
	 * okMsg and cancelMag replaces them, even with null.
	 */
	private String okMsg = "确认";
	private String cancelMag = "取消";
	private String title = "提示";
	private String message;
	
	private LayoutInflater layoutInflater;
	private LinearLayout common_alert_layout;

	private TextView updateLeftButton;
	private TextView updateRightButton;
	private TextView msgView;
	private TextView titleView;
	private LinearLayout commonAlertCancelLayout;

	/**
	 * @param activity
	 * @param message
	 */
	public CommonAlertDialog(Activity activity, String message) {
		// The activity field is inherited from the base class, because this class does not declare
		// it.
		super(activity, R.style.JfbAlipayBinderDialog);
		this.activity = activity;
		this.message = message;
	}
	

	/**
	 * onCreate reads this value only once, so it must be set before the dialog is first shown to
	 * have any effect.
	 */
	public void setContentLayoutId(int contentLayoutId) {
		this.contentLayoutId = contentLayoutId;
	}

	/**
	 * 单确定按钮。
	 * @param activity
	 * @param message
	 * @param listener
	 */
	public CommonAlertDialog(Activity activity, String message,
			View.OnClickListener listener) {
		super(activity, R.style.JfbAlipayBinderDialog);
		this.activity = activity;
		this.message = message;
		// Only the right button gets a listener. The left button keeps its default label and only
		// closes the dialog.
		this.rightButtonlistener = listener;

	}
	/**
	 * 
	 * @param activity
	 * @param contentLayoutId  内容的一个view。
	 * @param title
	 * @param message
	 * @param okMsg
	 * @param cancelMag
	 * @param listener
	 */
	public CommonAlertDialog(Activity activity, int contentLayoutId,String title,String message,String okMsg,String cancelMag,
			View.OnClickListener listener) {
		super(activity, R.style.JfbAlipayBinderDialog);
		this.contentLayoutId  = contentLayoutId;
		this.activity = activity;
		this.cancelMag = cancelMag;
		this.okMsg = okMsg;
		this.title = title;
		this.message = message;
		this.rightButtonlistener = listener;
	}
	
	/**
	 * 
	 * @param activity
	 * @param title
	 * @param message
	 * @param okMsg
	 * @param cancelMag
	 * @param listener
	 */
	public CommonAlertDialog(Activity activity, String title,String message,String okMsg,String cancelMag,
			View.OnClickListener listener) {
		super(activity, R.style.JfbAlipayBinderDialog);
		this.activity = activity;
		this.cancelMag = cancelMag;
		this.okMsg = okMsg;
		this.title = title;
		this.message = message;
		this.rightButtonlistener = listener;
	}

	/**
	 * 
	 * @param activity
	 * @param title
	 * @param message
	 * @param okMsg
	 * @param cancelMag
	 * @param leftButtonlistener
	 * @param rightButtonlistener
	 */
	public CommonAlertDialog(Activity activity, String title, String message,
			String okMsg, String cancelMag,
			View.OnClickListener leftButtonlistener,
			View.OnClickListener rightButtonlistener) {
		super(activity, R.style.JfbAlipayBinderDialog);
		this.activity = activity;
		this.cancelMag = cancelMag;
		this.okMsg = okMsg;
		this.title = title;
		this.message = message;
		this.leftButtonlistener = leftButtonlistener;
		this.rightButtonlistener = rightButtonlistener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_alert_dialog);
		setCanceledOnTouchOutside(false);
		// A custom layout wins over the message, so the message text is never set in this branch.
		if (contentLayoutId > 0) {
			layoutInflater = LayoutInflater.from(TaoApplication.context);
			common_alert_layout = (LinearLayout) findViewById(R.id.common_alert_layout);
			// The placeholder children are cleared so that only the inflated content remains.
			common_alert_layout.removeAllViews();
			// With a null root, the layout_ attributes on the inflated root are not applied, so
			// addView gives it the container's default layout params.
			View alertLayout  =layoutInflater.inflate(contentLayoutId, null);
			common_alert_layout.addView(alertLayout);
		} else {
			msgView = (TextView) findViewById(R.id.common_alert_message);
			// The message is parsed as HTML, so markup inside it is rendered rather than shown
			// literally.
			msgView.setText(Html.fromHtml(message));
		}
		titleView = (TextView) findViewById(R.id.common_alert_title);
		titleView.setText(title);

		updateLeftButton = (TextView) findViewById(R.id.common_alert_left_button);
		updateRightButton = (TextView) findViewById(R.id.common_alert_right_button);
		updateLeftButton.setText(cancelMag);
		updateRightButton.setText(okMsg);

		commonAlertCancelLayout = (LinearLayout) findViewById(R.id.common_alert_cancel_layout);
		updateLeftButton.setOnClickListener(this);
		updateRightButton.setOnClickListener(this);
		// The cancel area's id matches neither button, so tapping it closes the dialog without
		// calling any listener.
		commonAlertCancelLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		// The dialog is dismissed before any listener runs, so every click closes it, including
		// clicks on a button with no listener.
		dismiss();

		if (view.getId() == R.id.common_alert_right_button) {
			if (rightButtonlistener != null)
				rightButtonlistener.onClick(view);
		} else if (view.getId() == R.id.common_alert_left_button) {
			if (leftButtonlistener != null)
				leftButtonlistener.onClick(view);
		}

	}

}
