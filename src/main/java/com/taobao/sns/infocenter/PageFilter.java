/*
 * Holds one page rule parsed from JSON, a page name, an extra type, a list of extra strings and
 * the owning info key, and decides whether a page's extra string matches it. Type "0" or empty
 * matches everything, "1" matches by prefix, "2" by exact equality, and any other type matches
 * nothing.
 */
package com.taobao.sns.infocenter;

import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class PageFilter {
    public static volatile transient IpChange $ipChange;
    public List<String> mExtraList;
    public String mExtraType;
    public String mInfoKey;
    public String mPageName;

    /**
     * Each entry of the pageExtra array is copied as a string in array order.
     */
    public PageFilter(SafeJSONObject safeJSONObject, String infoKey) {
        this.mExtraList = new ArrayList();
        this.mPageName = safeJSONObject.optString("pageName");
        this.mExtraType = safeJSONObject.optString("extraType");
        SafeJSONArray optJSONArray = safeJSONObject.optJSONArray("pageExtra");
        for (int i = 0; i < optJSONArray.length(); i++) {
            this.mExtraList.add(optJSONArray.optString(i));
        }
        this.mInfoKey = infoKey;
    }

    public boolean isMatch(String extra) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            // These types accept any extra, null included.
            if (TextUtils.equals("0", this.mExtraType) || TextUtils.isEmpty(this.mExtraType)) {
                return true;
            }
            if (TextUtils.isEmpty(extra)) {
                return false;
            }
            if (TextUtils.equals("1", this.mExtraType)) {
                for (int i = 0; i < this.mExtraList.size(); i++) {
                    // Prefix match, for example entry "item/" matches extra "item/123".
                    if (extra.startsWith(this.mExtraList.get(i))) {
                        return true;
                    }
                }
            }
            if (TextUtils.equals("2", this.mExtraType)) {
                for (int i = 0; i < this.mExtraList.size(); i++) {
                    // Exact match, so for the same entry "item/123" fails and only "item/" itself
                    // passes.
                    if (TextUtils.equals(extra, this.mExtraList.get(i))) {
                        return true;
                    }
                }
            }
            return false;
        }
        return ((Boolean) $ipChange.ipc$dispatch("isMatch.(Ljava/lang/String;)Z", new Object[]{this, extra})).booleanValue();
    }
}
