/*
 * Gives script pages toasts and alert, confirm and prompt dialogs, built with AlertDialog in the
 * module's context. No dialog can be cancelled, so each closes only through a button, and each
 * button passes its own title to the callback. Titles come from options through title, which falls
 * back to "OK" or "Cancel".
 */
package com.taobao.message.bridge.weex;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.bridge.weex.annotation.JSMethod;
import com.taobao.message.bridge.weex.bridge.JSCallback;
import com.taobao.message.message_open_api_adapter.weexbase.WXModuleMsg;

/**
 * Dialogs and toasts of script pages, shown in this module's context (an activity for dialogs).
 * options: "message", "okTitle", "cancelTitle", "default" (prompt text), "duration" (toast seconds).
 */
public class WXTBModalUIModule extends WXModuleMsg {

    private static final String OK = "OK";
    private static final String CANCEL = "Cancel";

    @JSMethod
    public void toast(String message) {
        // Always shown for the short duration.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @JSMethod
    public void toast(JSONObject options) {
        // Only a duration above 3 gives the long toast: 4 is long, while 3 or a missing value
        // (read as 0) is short.
        Toast.makeText(getContext(), options.getString("message"),
                options.getIntValue("duration") > 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** The callback gets the OK button's title once the dialog is closed. */
    @JSMethod
    public void alert(JSONObject options, final JSCallback callback) {
        final String okTitle = title(options, "okTitle", OK);
        // A null options object still shows a dialog, with an empty message and the default title.
        new AlertDialog.Builder(getContext())
                .setMessage(options == null ? "" : options.getString("message"))
                .setCancelable(false)
                .setPositiveButton(okTitle, (dialog, which) -> callback.invoke(okTitle))
                .show();
    }

    /** The callback gets the title of the button pressed. */
    @JSMethod
    public void confirm(JSONObject options, final JSCallback callback) {
        final String okTitle = title(options, "okTitle", OK);
        final String cancelTitle = title(options, "cancelTitle", CANCEL);
        // The callback runs once per press with that button's title; if both titles are equal, the
        // page cannot tell the buttons apart.
        new AlertDialog.Builder(getContext())
                .setMessage(options == null ? "" : options.getString("message"))
                .setCancelable(false)
                .setPositiveButton(okTitle, (dialog, which) -> callback.invoke(okTitle))
                .setNegativeButton(cancelTitle, (dialog, which) -> callback.invoke(cancelTitle))
                .show();
    }

    /** The callback gets {"result": title of the button pressed, "data": the text entered}. */
    @JSMethod
    public void prompt(JSONObject options, final JSCallback callback) {
        final String okTitle = title(options, "okTitle", OK);
        final String cancelTitle = title(options, "cancelTitle", CANCEL);
        final EditText editText = new EditText(getContext());
        editText.setText(options == null ? "" : options.getString("default"));
        new AlertDialog.Builder(getContext())
                .setMessage(options == null ? "" : options.getString("message"))
                .setView(editText)
                .setCancelable(false)
                .setPositiveButton(okTitle, (dialog, which) -> callback.invoke(promptResult(okTitle, editText)))
                .setNegativeButton(cancelTitle, (dialog, which) -> callback.invoke(promptResult(cancelTitle, editText)))
                .show();
    }

    /**
     * Reads the field when a button is pressed, so "data" holds what the user typed, for either
     * button.
     */
    private static JSONObject promptResult(String button, EditText editText) {
        JSONObject result = new JSONObject();
        result.put("result", button);
        result.put("data", editText.getText().toString());
        return result;
    }

    private static String title(JSONObject options, String key, String defaultTitle) {
        String title = options == null ? null : options.getString(key);
        // Null options, a missing key or an empty title all give the default, so {"okTitle":""}
        // gives "OK".
        return TextUtils.isEmpty(title) ? defaultTitle : title;
    }
}
