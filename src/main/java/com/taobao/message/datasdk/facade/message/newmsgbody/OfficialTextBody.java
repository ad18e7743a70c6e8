/*
 * Read-only view of a plain text message whose only field, title, is read from originData on each
 * call.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

public class OfficialTextBody extends BaseMsgBody {
    public OfficialTextBody(Map<String, Object> originData) {
        super(originData);
    }

    public String getTitle(){
        return ValueUtil.getString(originData, "title");
    }
}
