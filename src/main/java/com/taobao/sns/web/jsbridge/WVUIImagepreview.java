/*
 * Handles one bridge action. It reads the url list from the params JSON and reports a parameter
 * error when the list is missing, empty or malformed. Otherwise it starts
 * DetailImagePreviewActivity with the urls and reports success.
 */
package com.taobao.sns.web.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;

import com.taobao.etao.preview.DetailImagePreviewActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Pages reach this plugin under the name "WVUIImagepreview". "showImagePreview" with params
 * {"images": [url, ...]} opens the full-screen image pager over those urls; without images the page
 * gets a parameter error.
 */
public class WVUIImagepreview extends WVApiPlugin {

    public static void register() {
        WVPluginManager.registerPlugin("WVUIImagepreview", WVUIImagepreview.class);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"showImagePreview".equals(action)) {
            // Any other action returns false without calling the callback.
            return false;
        }
        ArrayList<String> images = new ArrayList<String>();
        try {
            JSONArray array = new JSONObject(params).optJSONArray("images");
            for (int i = 0; array != null && i < array.length(); i++) {
                images.add(array.getString(i));
            }
        } catch (Exception e) {
            // A parse failure empties the list, so the request ends in the parameter error below
            // and not in a partial preview.
            images.clear();
        }
        if (images.isEmpty()) {
            callback.error(new WVResult(WVResult.PARAM_ERR));
            return true;
        }
        // Falls back to the WebView's context when the plugin holds none.
        Context context = mContext != null ? mContext : callback.getWebview().getContext();
        Intent intent = new Intent(context, DetailImagePreviewActivity.class);
        intent.putStringArrayListExtra(DetailImagePreviewActivity.IMG_LIST, images);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        callback.success();
        return true;
    }
}
