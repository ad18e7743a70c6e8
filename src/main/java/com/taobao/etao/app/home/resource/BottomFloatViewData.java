/*
 * Fills the four display strings of a bottom floating banner, either from an "asset" object inside
 * a JSON resource or from the query parameters of a Uri. It then hands the same input to the
 * parent DialogData make to fill the shared fields, and returns that result cast to this type.
 */
package com.taobao.etao.app.home.resource;

import telnenor.com.unweventparse.popup.DialogData;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

public class BottomFloatViewData extends DialogData {
    public String title;
    public String subTitle;
    public String actionTitle;
    public String duration;

    @Override
    public BottomFloatViewData make(JSONObject jsonObject){
        JSONObject asset = jsonObject.getJSONObject("asset");
        if(asset == null){
            log("asset = null");
            // Without an asset object no field is set and the parent make is skipped, so nothing
            // is built from this entry.
            return null;
        }
        title = asset.getString("title");
        subTitle = asset.getString("subTitle");
        actionTitle = asset.getString("actionTitle");
        duration = asset.getString("duration");
        return (BottomFloatViewData) super.make(jsonObject);
    }

    @Override
    public BottomFloatViewData make(Uri uri){
        if(uri == null){
            return null;
        }
        title = uri.getQueryParameter("title");
        subTitle = uri.getQueryParameter("subTitle");
        actionTitle = uri.getQueryParameter("actionTitle");
        duration = uri.getQueryParameter("duration");
        return (BottomFloatViewData) super.make(uri);
    }
}
