/*
 * Exposes a text card payload in which the heading, date, description and remark are structured
 * items, while the action link and footer are plain strings. The structured parts and the fields
 * list are built by MessageBodyUtil from originData on each call, so every call repeats the
 * conversion.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardListItem;
import com.taobao.message.kit.util.ValueUtil;

import java.util.List;
import java.util.Map;

public class OfficialTextCardBody extends BaseMsgBody {

    public OfficialTextCardBody(Map<String, Object> originData) {
        super(originData);
    }

    public OfficialTextCardItem getTitle(){
        return MessageBodyUtil.getOfficialTextCardItem(originData, "title");
    }

    public OfficialTextCardItem getDate(){
        return MessageBodyUtil.getOfficialTextCardItem(originData, "date");
    }

    public OfficialTextCardItem getDesc(){
        return MessageBodyUtil.getOfficialTextCardItem(originData, "desc");
    }

    public OfficialTextCardItem getRemark(){
        return MessageBodyUtil.getOfficialTextCardItem(originData, "remark");
    }

    public String getActionUrl(){
        return ValueUtil.getString(originData, "actionUrl");
    }

    public String getFootText(){
        return ValueUtil.getString(originData, "footText");
    }

    public String getFootIcon(){
        return ValueUtil.getString(originData, "footIcon");
    }

    /**
     * The rows of the card body come from the "fields" key; each call converts the list again, so
     * a caller that needs it several times can keep the returned list.
     */
    public List<OfficialTextCardListItem> getFields(){
        return MessageBodyUtil.getOfficialTextCardListItems(originData, "fields");
    }
}
