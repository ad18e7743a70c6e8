/*
 * Share message body that adds a description; setDesc writes the "desc" key into originData, so a
 * later getDesc reads the same value back.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

public class ShareExtraMsgBody extends AbstractShareMsgBody {

    public ShareExtraMsgBody() {
    }

    public ShareExtraMsgBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getDesc() {
        return ValueUtil.getString(originData, "desc");
    }

    public void setDesc(String desc) {
        originData.put("desc", desc);
    }
}
