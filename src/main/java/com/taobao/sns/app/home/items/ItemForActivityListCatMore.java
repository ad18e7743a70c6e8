/*
 * Collapsible category entry that builds a nested list of wrapped items from the JSON "more" field
 * and marks each activity-list child as expanded. On click it posts an expand event carrying its
 * navigation type value through the event center.
 */
package com.taobao.sns.app.home.items;

import android.view.View;

import com.taobao.sns.app.home.data.HomeListMoreActivityCatExpandDataEvent;
import com.taobao.sns.event.EventCenter;

import in.srain.cube.request.JsonData;

import java.util.List;

public class ItemForActivityListCatMore extends BasicItem {
    public ItemForActivityListCatMore(String typeValue, JsonData data) {
        super(typeValue, data);
        itemWrapperList = ItemWrapper.createList(data.optJson("more"), mNavTypeValue);
        ItemWrapper.postProcessList(itemWrapperList);
        // Must run after the list is built; a null list leaves everything unchanged.
        setExpandTag();
        name = data.optString("name");
    }

    @Override
    public void onClick(View view, int index) {
        HomeListMoreActivityCatExpandDataEvent e = new HomeListMoreActivityCatExpandDataEvent();
        e.typeValue = mNavTypeValue;
        EventCenter.getInstance().post(e);
    }

    public List<ItemWrapper> itemWrapperList;
    public String name;
    
    private void setExpandTag(){
    	if(itemWrapperList != null){
    		for(ItemWrapper itemWrapper : itemWrapperList){
        		// Children of any other item type are left untouched.
        		if( itemWrapper.item instanceof ItemForActivityList){
        			ItemForActivityList temp = (ItemForActivityList)itemWrapper.item;
        			temp.isExpand = true;
        		}
        	}
    	}
    	
    }
}
