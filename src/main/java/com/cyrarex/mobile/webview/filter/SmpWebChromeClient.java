/*
 * A WebChromeClient that shows JavaScript alert and confirm calls as native AlertDialogs built on
 * the given context, and passes console messages to the default handling. Both dialog callbacks
 * return true, which tells WebView the call is handled here, so the page's script waits until the
 * stored JsResult is confirmed or cancelled.
 */
package com.cyrarex.mobile.webview.filter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyrarex.mobile.common.util.EtaoLog;

public class SmpWebChromeClient extends WebChromeClient {

    private Context context;

    public SmpWebChromeClient(Context context) {
        this.context = context;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);

    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    /**
     * Dialog buttons read this field when clicked, not the callback parameter, so they act on the
     * result of the most recent alert or confirm.
     */
    private JsResult result;

    /**
     * The OK button and a back-press cancel both call confirm, so the page's alert returns either
     * way.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        this.result = result;
        new AlertDialog.Builder(context).setTitle("提示")
                .setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SmpWebChromeClient.this.result.confirm();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        EtaoLog.d("Taobao", "Alert cancel");
                        SmpWebChromeClient.this.result.confirm();
                    }
                }).show();
        return true;
    }

    /**
     * OK calls confirm, so window.confirm returns true. The Cancel button and dismissing the
     * dialog call cancel, so it returns false.
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        this.result = result;
        new AlertDialog.Builder(context).setTitle("提示")
                .setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SmpWebChromeClient.this.result.confirm();

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        SmpWebChromeClient.this.result.cancel();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        SmpWebChromeClient.this.result.cancel();
                    }
                }).show();
        return true;
    }

}
