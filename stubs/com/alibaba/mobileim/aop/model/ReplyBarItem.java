/* Stand-in for the IM SDK's chat input plugin item (outside SDK): one button of the input bar's
 * plugin panel with its id, icon, label, order, visibility and custom data. Items sort by order. */
package com.alibaba.mobileim.aop.model;

import android.view.View;

import java.util.Map;

public class ReplyBarItem implements Comparable<ReplyBarItem> {

    private int itemId;
    private int itemImageRes;
    private int iconFontResId;
    private int itemImageNewRes;
    private String itemImageUrl;
    private String itemLabel;
    private int itemOrder;
    private boolean needHide;
    private Map<String, String> customDataMap;
    private View view;
    private View.OnClickListener onClicklistener;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setItemImageRes(int itemImageRes) {
        this.itemImageRes = itemImageRes;
    }

    public void setIconFontResId(int iconFontResId) {
        this.iconFontResId = iconFontResId;
    }

    public void setItemImageNewRes(int itemImageNewRes) {
        this.itemImageNewRes = itemImageNewRes;
    }

    public void setItemImageUrl(String itemImageUrl) {
        this.itemImageUrl = itemImageUrl;
    }

    public void setItemLabel(String itemLabel) {
        this.itemLabel = itemLabel;
    }

    public void setItemOrder(int itemOrder) {
        this.itemOrder = itemOrder;
    }

    public void setNeedHide(boolean needHide) {
        this.needHide = needHide;
    }

    public void setCustomDataMap(Map<String, String> customDataMap) {
        this.customDataMap = customDataMap;
    }

    /**
     * The button's view once the panel shows it.
     */
    public View getView() {
        return view;
    }

    public View.OnClickListener getOnClicklistener() {
        return onClicklistener;
    }

    @Override
    public int compareTo(ReplyBarItem other) {
        return Integer.compare(itemOrder, other.itemOrder);
    }
}
