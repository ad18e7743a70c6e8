/*
 * Shows JavaScript alert and confirm calls as native dialogs, with the title and button labels
 * fixed in Chinese. Each dialog stores the JsResult in the public field result and passes this
 * client to its button and cancel listeners so they can reach it. Returning true tells WebView the
 * app is handling the dialog.
 */
package com.cyrarex.nativewebview;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import unnamed.AlertCancelListener;
import unnamed.AlertPositiveListener;
import unnamed.ConfirmCancelListener;
import unnamed.ConfirmNegativeListener;
import unnamed.ConfirmPositiveListener;

public class SmpWebChromeClient extends WebChromeClient {
	private Context context;
	public SmpWebChromeClient(Context context){
		this.context = context;
	}
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Only one pending result is kept; a new alert or confirm replaces the earlier one.
		this.result = result;
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(message)
				 .setPositiveButton("确定", new AlertPositiveListener(this))
				.setOnCancelListener(new AlertCancelListener(this)).show();
		return true;
	}

	/**
	 * This is public so the listener objects can reach the pending JsResult through the client
	 * they are given.
	 */
	public JsResult result;

	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		this.result = result;
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(message)
				.setPositiveButton("确定", new ConfirmPositiveListener(this))
				.setNegativeButton("取消", new ConfirmNegativeListener(this))
				.setOnCancelListener(new ConfirmCancelListener(this)).show();
		return true;
	}
}
