/*
 * Copies a text card's message body into plain fields the card view reads. Each styled line
 * (title, date, description, remark) becomes a TextCardItem of value and colour through item(),
 * each field row becomes a TextCardListItem, and the footer and action url are copied as they are.
 * A null body leaves every field null.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialTextCardBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What a text card shows, from its message body: title, date, description, remark, the
 * "name: value" rows, the footer (text and icon) and the url a tap opens.
 */
public class OffiicialTextCardContent {
    public TextCardItem title;
    public TextCardItem date;
    public TextCardItem desc;
    public TextCardItem remark;
    public List<TextCardListItem> fields;
    public String footText;
    public String footIcon;
    public String actionUrl;

    public OffiicialTextCardContent(OfficialTextCardBody body) {
        if (body == null) {
            return;
        }
        title = item(body.getTitle());
        date = item(body.getDate());
        desc = item(body.getDesc());
        remark = item(body.getRemark());
        footText = body.getFootText();
        footIcon = body.getFootIcon();
        actionUrl = body.getActionUrl();
        // fields stays null, not empty, when the body has no field list; an empty list in the body
        // gives an empty list here.
        if (body.getFields() != null) {
            fields = new ArrayList<>();
            for (OfficialTextCardListItem field : body.getFields()) {
                fields.add(new TextCardListItem(field.name, field.value, field.color));
            }
        }
    }

    /**
     * A missing line stays null rather than becoming an item with null text.
     */
    private static TextCardItem item(OfficialTextCardItem item) {
        return item == null ? null : new TextCardItem(item.value, item.color);
    }
}
