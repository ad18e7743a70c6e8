/*
 * Holds Weex card fields as string entries in the inherited originData map, under the keys wxData,
 * wxIdentity, wxTplUrl, wxOpt, wxDisplayName and wxDisplayType. Each getter reads its key through
 * ValueUtil.getString, and each setter writes only non-empty values, so a setter cannot clear a
 * field once it is set.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import android.text.TextUtils;

import com.taobao.message.kit.util.ValueUtil;

import java.util.HashMap;
import java.util.Map;

public class WeexCardMsgBody extends BaseMsgBody {
    public WeexCardMsgBody() {
        // Starts from a new mutable HashMap so the setters' put calls have a map to write into.
        this(new HashMap<String, Object>());
    }

    public WeexCardMsgBody(Map<String, Object> data) {
        super(data);
    }

    public String getWxData() {
        // The key here must match the one setWxData writes, or a set-then-get round trip finds
        // nothing.
        return ValueUtil.getString(originData, "wxData");
    }

    public void setWxData(String wxData) {
        // Null or empty input returns without touching originData, keeping any earlier value; the
        // other setters below follow the same rule.
        if (TextUtils.isEmpty(wxData)) {
            return;
        }

        originData.put("wxData", wxData);
    }

    public String getWxIdentity() {
        return ValueUtil.getString(originData, "wxIdentity");
    }

    public void setWxIdentity(String wxIdentity) {
        if (TextUtils.isEmpty(wxIdentity)) {
            return;
        }

        originData.put("wxIdentity", wxIdentity);
    }

    public String getWxTplUrl() {
        return ValueUtil.getString(originData, "wxTplUrl");
    }

    public void setWxTplUrl(String wxTplUrl) {
        if (TextUtils.isEmpty(wxTplUrl)) {
            return;
        }

        originData.put("wxTplUrl", wxTplUrl);
    }

    public String getWxOpt() {
        return ValueUtil.getString(originData, "wxOpt");
    }

    public void setWxOpt(String wxOpt) {
        if (TextUtils.isEmpty(wxOpt)) {
            return;
        }

        originData.put("wxOpt", wxOpt);
    }

    public String getWxDisplayName() {
        return ValueUtil.getString(originData, "wxDisplayName");
    }

    public void setWxDisplayName(String wxDisplayName) {
        if (TextUtils.isEmpty(wxDisplayName)) {
            return;
        }

        originData.put("wxDisplayName", wxDisplayName);
    }

    public String getWxDisplayType() {
        return ValueUtil.getString(originData, "wxDisplayType");
    }

    public void setWxDisplayType(String wxDisplayType) {
        if (TextUtils.isEmpty(wxDisplayType)) {
            return;
        }

        originData.put("wxDisplayType", wxDisplayType);
    }

}
