/*
 * Builds an SSL-error prompt through SafeDailogBuilder and can hold the WebView's SslErrorHandler
 * and URL. init sets title, message and OK/Cancel buttons that only dismiss the dialog. Callers
 * can swap in their own listeners before show. cancel and proceed pass through to the handler and
 * do nothing when the three-argument constructor was used.
 */
package com.cyrarex.mobile.webview.uicomponent;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import com.cyrarex.mobile.common.uicomponent.dialog.SafeDailogBuilder;

/**
 * WebView处理https请求时，若出现证书认证异常，则弹出一个提示dialog。
 */
public class EtaoSslDialog {

	private SafeDailogBuilder mBuilder;
	private SslErrorHandler mHandler;
	private String mUrl;
	
	/**
	 * No handler is stored, so cancel and proceed become no-ops.
	 */
	public EtaoSslDialog(Activity ctx, String title, String msg) {
		init(ctx, title, msg);
	}

	public EtaoSslDialog(Activity ctx, String title, String msg,
			SslErrorHandler handler, String url) {
		init(ctx, title, msg);
		mHandler = handler;
		mUrl = url;
	}

	private void init(Activity ctx, String title, String msg) {
		mBuilder = new SafeDailogBuilder(ctx);
		mBuilder.setMessage(msg);
		mBuilder.setTitle(title);
		mBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		mBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		mBuilder.create();
	}

	/**
	 * Replaces the default dismiss-only OK listener and keeps the system OK label.
	 */
	public void setPositiveButton(DialogInterface.OnClickListener positivelistener){
		mBuilder.setPositiveButton(android.R.string.ok, positivelistener);
	}
	
	public void setNegativeButton(DialogInterface.OnClickListener negativelistener){
		mBuilder.setNegativeButton(android.R.string.cancel, negativelistener);
	}
	
	public void show() {
		mBuilder.show();
	}
	
	public void cancel(){
		// SslErrorHandler.cancel makes the WebView stop loading the page with the bad certificate.
		// proceed below lets the load continue despite it.
		if (mHandler != null) {
			mHandler.cancel();
		}
	}

	public void proceed(){
		if (mHandler != null) {
			mHandler.proceed();
		}
	}
}
