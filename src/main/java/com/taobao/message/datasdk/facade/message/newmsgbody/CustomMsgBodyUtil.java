/*
 * Builds a CustomMsgBody from a CustomMsgParam, starting from an empty map.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.message.datasdk.facade.message.param.CustomMsgParam;

import java.util.HashMap;

public class CustomMsgBodyUtil {
    public static CustomMsgBody createCustomMsgBody(@NonNull CustomMsgParam customMsgParam) {
        CustomMsgBody customMsgBody = new CustomMsgBody(new HashMap<String, Object>());
        CustomMsgBody.Header header = new CustomMsgBody.Header();
        // A missing transparent flag is stored as "0".
        header.cstmMsgTrans = customMsgParam.getTransparentFlag() == null ? "0" : customMsgParam.getTransparentFlag();
        header.summary = customMsgParam.getSummary();

        // Degrade settings are written only for non-empty text; they are wrapped as the
        // alternative of a Degrade, whose strategy default stays 0, and then serialized into the
        // header's degrade string.
        if (!TextUtils.isEmpty(customMsgParam.getDegrade())) {
            header.degradeObject = new CustomMsgBody.Header.Degrade();
            header.degradeObject.alternative = customMsgParam.getDegrade();
            header.degrade = JSON.toJSONString(header.degradeObject);
        }

        customMsgBody.setHeader(header);
        // setInternal ignores empty data and setExtra ignores null, so those keys are absent from
        // the map in those cases.
        customMsgBody.setInternal(customMsgParam.getData());
        customMsgBody.setExtra(customMsgParam.getExtra());
        return customMsgBody;
    }
}
