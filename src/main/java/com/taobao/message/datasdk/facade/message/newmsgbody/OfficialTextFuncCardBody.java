/*
 * Exposes a functional text card payload: structured title, date, description and content items, a
 * list of fields, a remark, an attachment item and a jump button, plus an action URL string. Each
 * getter reads one key from the inherited originData, and every getter except getActionUrl passes
 * that key to a matching MessageBodyUtil converter, which runs again on each call.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialJumpBtn;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialJumpItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardListItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardRemarkItem;
import com.taobao.message.kit.util.ValueUtil;

import java.util.List;
import java.util.Map;

public class OfficialTextFuncCardBody extends BaseMsgBody {

    public OfficialTextFuncCardBody(Map<String, Object> originData) {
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

    public OfficialTextCardItem getContent(){
        return MessageBodyUtil.getOfficialTextCardItem(originData, "content");
    }

    public String getActionUrl(){
        return ValueUtil.getString(originData, "actionUrl");
    }

    public List<OfficialTextCardListItem> getFields(){
        return MessageBodyUtil.getOfficialTextCardListItems(originData, "fields");
    }

    /**
     * Unlike OfficialTextCardBody, this class converts the remark to OfficialTextCardRemarkItem,
     * so the two card types expect different shapes under the same "remark" key.
     */
    public OfficialTextCardRemarkItem getRemark(){
        return MessageBodyUtil.getOfficialTextCardRemarkItem(originData, "remark");
    }

    /**
     * attach and btn each use their own converter and result type.
     */
    public OfficialJumpItem getAttach(){
        return MessageBodyUtil.getOfficialJumpItem(originData, "attach");
    }

    public OfficialJumpBtn getBtn(){
        return MessageBodyUtil.getOfficialJumpBtn(originData, "btn");
    }
}
