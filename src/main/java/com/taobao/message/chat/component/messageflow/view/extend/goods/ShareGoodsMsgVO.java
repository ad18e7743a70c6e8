package com.taobao.message.chat.component.messageflow.view.extend.goods;

import java.io.Serializable;

/**
 * View content of a shared-goods card (message type 111): the item, its title, price and picture,
 * the url the card opens, and the footer (icon, left text such as the shop name, right text such as
 * "月销 120").
 */
public class ShareGoodsMsgVO implements Serializable {

    private static final long serialVersionUID = 1L;

    public String itemId;
    public String title;
    public String price;
    public String picUrl;
    public String extActionUrl;
    public String footerIcon;
    public String footerText;
    public String footerRightText;
}
