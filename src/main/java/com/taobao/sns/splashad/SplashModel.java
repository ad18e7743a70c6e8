/*
 * Parses one splash asset element: it copies extend, resType and resKey, then turns each assetList
 * entry into a SplashResourceData through ResourceFactory with the type NOAH_SCREEN_IMG, keeping
 * list order. SplashManager builds one from a fresh response and again from the cached JSON.
 */
package com.taobao.sns.splashad;

import telnenor.com.unweventparse.ResourceFactory;
import telnenor.com.unweventparse.model.SplashResourceData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:  开屏资源的数据模型
 */
public class SplashModel {

    public String extend;
    public String resType;
    public String resKey;
    public List<SplashResourceData> splashResourceDatas = new ArrayList<>();


    public static transient volatile IpChange $ipChange;

    public SplashModel(JSONObject jsonObject) {
        this.extend = jsonObject.getString("extend");
        this.resType = jsonObject.getString("resType");
        this.resKey = jsonObject.getString("resKey");
        JSONArray assetList = jsonObject.getJSONArray("assetList");
        splashResourceDatas.clear();
        // assetList must be present: if it is absent, getJSONArray returns null and size() throws
        // NullPointerException.
        for (int i = 0; i < assetList.size(); i++) {
            JSONObject jsonObject1 = assetList.getJSONObject(i);
            // The cast requires the factory to return a SplashResourceData for this type, and any
            // other class fails with ClassCastException.
            SplashResourceData splashResourceData = (SplashResourceData) ResourceFactory.getInstance().create("NOAH_SCREEN_IMG", jsonObject1);
            splashResourceDatas.add(splashResourceData);
        }
    }
}
