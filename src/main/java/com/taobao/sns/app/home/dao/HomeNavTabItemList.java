/*
 * Parses a JSON array of objects into two parallel string lists, names and values, where index i
 * of both lists comes from the array's i-th object. create is the only code that fills the lists.
 * The getters hand out the lists themselves, so changes made by callers show up in this object.
 */
package com.taobao.sns.app.home.dao;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;

import org.json.JSONException;

public class HomeNavTabItemList {
    public static transient volatile IpChange $ipChange;
    /**
     * Kept the same length as mNavValues, since create appends to both lists for each element.
     */
    private ArrayList<String> mNavNames;
    private ArrayList<String> mNavValues;

    /**
     * Both lists start empty so that create can append to them; an object built only by this
     * constructor keeps two empty lists.
     */
    public HomeNavTabItemList() {
        this.mNavNames = new ArrayList<>();
        this.mNavValues = new ArrayList<>();
    }

    /**
     * Returns null instead of throwing when ext cannot be parsed as a JSON array, and an empty
     * array gives an object with two empty lists. For the one-element sample below, each list gets
     * a single entry at index 0.
     */
    public static HomeNavTabItemList create(String ext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (HomeNavTabItemList) ipChange.ipc$dispatch("create.(Ljava/lang/String;)Lcom/taobao/sns/app/home/dao/HomeNavTabItemList;", new Object[]{ext});
        }
        //"[{name:\"七天退换货\",value:\"a.6409203.1998362437.1\"}]"
        try {
            HomeNavTabItemList rv = new HomeNavTabItemList();
            SafeJSONArray jsonArray = new SafeJSONArray(ext);

            for (int i = 0; i < jsonArray.length(); i++) {
                SafeJSONObject jsonObject = jsonArray.optJSONObject(i);
                rv.mNavNames.add(jsonObject.optString("name"));
                rv.mNavValues.add(jsonObject.optString("value"));
            }
            return rv;
        } catch (JSONException e) {
            return null;
        }
    }

    public ArrayList<String> getNavNames() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ArrayList) ipChange.ipc$dispatch("getNavNames.()Ljava/util/ArrayList;", new Object[]{this});
        }
        return this.mNavNames;
    }

    public ArrayList<String> getNavValues() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ArrayList) ipChange.ipc$dispatch("getNavValues.()Ljava/util/ArrayList;", new Object[]{this});
        }
        return this.mNavValues;
    }
}
