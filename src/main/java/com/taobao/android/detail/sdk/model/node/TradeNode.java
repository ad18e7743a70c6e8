package com.taobao.android.detail.sdk.model.node;

/**
 * What the buyer may do with the item: buy it now, put it in the cart (with the buttons' texts), the banner that
 * says why not, and an address the page is sent to instead of showing the item.
 */
public class TradeNode {
    public boolean isBuyEnable;
    public boolean isCartEnable;
    public String buyText;
    public String cartText;
    public String redirectUrl;
    public HintBanner hintBanner;

    public static class HintBanner {
        public String text;
    }
}
