/*
 * Pairs the usual event fields with the bound item's data object, which MultiOnClickListener fills
 * from the view model for a userTrack click.
 */
package com.taobao.message.zhouyi.databinding.event;

import android.view.View;

public class UserTrackActionEvent extends Event{
    private Object itemData;
    public UserTrackActionEvent(View view, String actionName, String xPath, int position,Object itemData) {
        super(view, actionName, xPath, position);
        this.itemData = itemData;
    }


    public Object getItemData() {
        return itemData;
    }
}
