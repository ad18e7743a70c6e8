/* Stand-in for the older IM SDK's order consultation tips (outside SDK): the seller and the questions offered to
 * ask about an order, as a smart notice menu shows them. */
package com.alibaba.mobileim.lib.model.smarttip.orderconsult;

import com.alibaba.mobileim.lib.model.associatinginput.ISmartNotify;
import com.alibaba.mobileim.lib.model.associatinginput.ISmartNotifyItem;

import java.util.ArrayList;
import java.util.List;

public class OrderConsultTipBean implements ISmartNotify {

    private final String sellerNick;
    private final List<OrderConsultTipItem> items;

    public static class OrderConsultTipItem implements ISmartNotifyItem {
        private final String content;
        private final int type;

        public OrderConsultTipItem(String content, int type) {
            this.content = content;
            this.type = type;
        }

        @Override
        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }
    }

    public OrderConsultTipBean(String sellerNick, List<OrderConsultTipItem> items) {
        this.sellerNick = sellerNick;
        this.items = items;
    }

    public String getSellerNick() {
        return sellerNick;
    }

    @Override
    public List<ISmartNotifyItem> getSmartNotifyList() {
        return items == null ? null : new ArrayList<ISmartNotifyItem>(items);
    }
}
