package com.taobao.message.chat.component.messageflow.view.extend.goods;

import com.taobao.message.datasdk.ext.model.Goods;

import java.util.List;

/**
 * Content of a goods message in the flow: the goods card and the buttons shown under it.
 */
public class GoodsWithBtn {

    public Goods goods;
    public List<ButtonInfo> buttons;

    public GoodsWithBtn(Goods goods, List<ButtonInfo> buttons) {
        this.goods = goods;
        this.buttons = buttons;
    }

    /** A button under the goods card: its label and the action it runs. */
    public static class ButtonInfo {
        public String text;
        public String actionUrl;
    }
}
