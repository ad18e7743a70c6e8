package com.taobao.message.chat.component.messageflow.view.extend.template.model;

import java.util.ArrayList;

/**
 * Model of the cloud auto-reply template card: the list of tappable items (each a SubItem with its
 * label, style and actions). Never null: an empty list when no items were set.
 */
public class CloudAutoReplyTemplateMsg extends BaseTemplateMsg {

    private static final long serialVersionUID = 1L;

    private ArrayList<SubItem> items = new ArrayList<>();

    public ArrayList<SubItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<SubItem> items) {
        this.items = items == null ? new ArrayList<>() : items;
    }
}
