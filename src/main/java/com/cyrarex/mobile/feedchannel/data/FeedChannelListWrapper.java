/*
 * Wraps a list of channel items, keeping the list by reference, and offers lookup by id,
 * conversion to UI items and element-wise equality.
 */
package com.cyrarex.mobile.feedchannel.data;

import android.text.TextUtils;

import java.util.ArrayList;

public class FeedChannelListWrapper {

    private ArrayList<FeedChannelListItem> mFeedChannelListItems;

    public FeedChannelListWrapper(ArrayList<FeedChannelListItem> feedList) {
        mFeedChannelListItems = feedList;
    }

    public ArrayList<FeedChannelListItem> getList() {
        return mFeedChannelListItems;
    }

    /**
     * Each UI item is rebuilt from its source's jsonData, so its fields come from that JSON and
     * both UI flags start false.
     */
    public ArrayList<FeedChannelListItemInUI> getUIList() {
        ArrayList<FeedChannelListItemInUI> result = new ArrayList<FeedChannelListItemInUI>();
        for (int i = 0; i < mFeedChannelListItems.size(); i++) {
            result.add(new FeedChannelListItemInUI(mFeedChannelListItems.get(i).jsonData));
        }
        return result;
    }

    /**
     * Returns the first index with a matching id, or -1 when there is no match or the id is null
     * or empty.
     */
    public int indexOfTagId(String id) {
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < mFeedChannelListItems.size(); i++) {
                if (id.equals(mFeedChannelListItems.get(i).id)) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    /**
     * Equal when both lists are the same size and their items match pairwise, in order.
     */
    public boolean equals(Object obj){
        
        if(!(obj instanceof FeedChannelListWrapper)){
            return false;
        }
        
        FeedChannelListWrapper wrapper = (FeedChannelListWrapper)obj;
        if(wrapper.getList().size() == mFeedChannelListItems.size()){
            
            for(int i = 0; i < wrapper.getList().size(); i++){
                if(!wrapper.getList().get(i).equals(mFeedChannelListItems.get(i))){
                    return false;
                }
            }
        }else{
            return false;
        }
        return true;
    }
}
