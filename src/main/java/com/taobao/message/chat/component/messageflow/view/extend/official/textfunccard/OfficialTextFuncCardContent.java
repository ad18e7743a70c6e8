/*
 * Converts an OfficialTextFuncCardBody into plain, view-ready fields for a text function card.
 * Each optional text part becomes a TextCardItem, the remark also keeps its icon, the attach row
 * and the button keep their own jump URL, and the body's list entries become TextCardListItem
 * rows. The message view reads these public fields when it binds a holder. Any part missing from
 * the body stays null here, and a null body leaves every field null.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textfunccard;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.view.extend.official.textcard.TextCardItem;
import com.taobao.message.chat.component.messageflow.view.extend.official.textcard.TextCardListItem;
import com.taobao.message.chat.component.messageflow.view.extend.official.textcard.TextCardRemarkItem;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialTextFuncCardBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.imba.OfficialTextCardListItem;

import java.util.ArrayList;
import java.util.List;

public class OfficialTextFuncCardContent {
    public static transient volatile IpChange $ipChange;
    /**
     * Reference to the source body, kept alongside the converted parts; it is null when the
     * constructor received null.
     */
    public OfficialTextFuncCardBody body;
    public TextCardItem title;
    public TextCardItem date;
    public TextCardItem desc;
    public TextCardItem content;
    public TextCardRemarkItem remark;
    /**
     * Secondary link row; unlike the card-wide actionUrl, it carries its own target URL.
     */
    public JumpItem attach;
    public JumpBtn btn;
    /**
     * Null when the body has no field list; an empty list in the body gives an empty, non-null
     * list, and entries keep the body's order.
     */
    public List<TextCardListItem> fields;
    /**
     * Card-wide target URL, copied as is from the body, so it may be null or empty.
     */
    public String actionUrl;

    /**
     * Each part is checked on its own, so a body with only a title and a date yields an object
     * whose other parts are null. Only value and color are copied, plus the icon, URL or
     * background color where that part has one.
     */
    public OfficialTextFuncCardContent(OfficialTextFuncCardBody body) {
        if (body != null) {
            this.body = body;
            this.actionUrl = body.getActionUrl();
            if (body.getTitle() != null) {
                this.title = new TextCardItem(body.getTitle().value, body.getTitle().color);
            }
            if (body.getDate() != null) {
                this.date = new TextCardItem(body.getDate().value, body.getDate().color);
            }
            if (body.getDesc() != null) {
                this.desc = new TextCardItem(body.getDesc().value, body.getDesc().color);
            }
            if (body.getContent() != null) {
                this.content = new TextCardItem(body.getContent().value, body.getContent().color);
            }
            if (body.getRemark() != null) {
                this.remark = new TextCardRemarkItem(body.getRemark().value, body.getRemark().color, body.getRemark().icon);
            }
            if (body.getAttach() != null) {
                this.attach = new JumpItem(body.getAttach().value, body.getAttach().color, body.getAttach().actionUrl);
            }
            if (body.getBtn() != null) {
                this.btn = new JumpBtn(body.getBtn().value, body.getBtn().color, body.getBtn().actionUrl, body.getBtn().bgNormalColor);
            }
            if (body.getFields() != null) {
                this.fields = new ArrayList<>();
                // Items are converted one-to-one, and each element's name, value and color are
                // read directly, so every element must be non-null.
                for (OfficialTextCardListItem item : body.getFields()) {
                    TextCardListItem listItem = new TextCardListItem(item.name, item.value, item.color);
                    this.fields.add(listItem);
                }
            }
        }
    }

    /**
     * A jump item that also carries a background color string; the message view applies it to the
     * button's drawable only when it parses as a color.
     */
    public static class JumpBtn extends JumpItem {
        public static transient volatile IpChange $ipChange;
        public String bgNormalColor;

        public JumpBtn(String value, String color, String actionUrl, String bgNormalColor) {
            super(value, color, actionUrl);
            this.bgNormalColor = bgNormalColor;
        }

        /**
         * No method name is matched here, so every call ends in an InstantReloadException that
         * rethrow$ passes on unchanged.
         */
        public static Object ipc$super(JumpBtn btn, String name, Object... args) {
            try {
                name.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/message/chat/component/messageflow/view/extend/official/textfunccard/OfficialTextFuncCardContent$JumpBtn"));
            } catch (Throwable thrown) {
                throw rethrow$(thrown);
            }
        }

        /**
         * The unchecked cast to T lets any Throwable, including a checked one, leave a method that
         * declares no checked exception; the declared return value is never produced.
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    /**
     * A label with text, a color string and the URL to open on tap.
     */
    public static class JumpItem {
        public static transient volatile IpChange $ipChange;
        public String actionUrl;
        public String color;
        public String value;

        public JumpItem(String value, String color, String actionUrl) {
            this.value = value;
            this.color = color;
            this.actionUrl = actionUrl;
        }
    }
}
