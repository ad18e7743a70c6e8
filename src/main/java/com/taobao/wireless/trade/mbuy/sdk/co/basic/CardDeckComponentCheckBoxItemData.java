package com.taobao.wireless.trade.mbuy.sdk.co.basic;

/** One cell of a card deck card: the title shown, the value sent and the child it opens. */
public class CardDeckComponentCheckBoxItemData {
    private String displayTitle;
    private String realValue;
    private String child;

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public String getRealValue() {
        return realValue;
    }

    public void setRealValue(String realValue) {
        this.realValue = realValue;
    }

    public String getChild() {
        return child;
    }

    public void setChild(String child) {
        this.child = child;
    }
}
