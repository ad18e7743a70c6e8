/*
 * Turns an itemList JSON array into a ShopAuctionsData page, drops auctions that start in the
 * future and tags each remaining one with a time-group title. For sort type 1, static counters
 * carried across pages insert empty placeholder items so each new title group starts on a fresh
 * row in a two-column list. init must run before the first page of a new list, because every
 * instance shares these counters.
 */
package com.cyrarex.mobile.shop.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyrarex.mobile.common.util.TimeStampUtil;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.shop.data.ShopAuctionDO;
import com.cyrarex.mobile.shop.data.ShopAuctionsData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopAuctionParser implements EtaoMtopDataParser {

    /**
     * Sort type given to the constructor. Only the value 1 turns on grouping placeholders.
     */
    private int                 mSort;
    private static final int PAGE_SIZE_VALUE = 20;
    
    //当时宝贝列表里面总宝贝数
    private static int sCurrentDataSize;
    
    //上一条创建的Title
    private static String sLastListTitle;

    /**
     * 
     * @param type
     *            排序类型，1 为上新宝贝
     */
    public ShopAuctionParser(final int type) {
        mSort = type;
    }
    
    /**
     * 重置列表的统计状态。
     */
    public static void init(){
        // With an empty title, supplementAuction skips padding for the first grouped item.
        sCurrentDataSize = 0;
        sLastListTitle = "";
    }

    public Object parseData(final JSONObject dataObject) {
        ShopAuctionsData data = new ShopAuctionsData();

        if (dataObject != null) {
            JSONArray itemListArray = dataObject.optJSONArray("itemList");
            if (itemListArray != null) {
                int listSize = itemListArray.length();
                // A page shorter than 20 items marks the list as ended. A full page leaves hasNext
                // untouched.
                if (listSize < PAGE_SIZE_VALUE)
                    data.setHasNext(false);
                if (listSize > 0) {
                    List<ShopAuctionDO> auctions = new ArrayList<ShopAuctionDO>(listSize);
                    // One generator per page, so all items on the page share one time reading.
                    ListTitleGenerateUtil listTitleGenerateUtil = new ListTitleGenerateUtil();
                    long currentTime = TimeStampUtil.getInstance().getCurrentTime();
                    for (int i = 0; i < listSize; i++) {
                        String itemString = itemListArray.optString(i);
                        // Each element is read as a string and mapped by fastjson. Elements that
                        // map to null are skipped.
                        ShopAuctionDO auction = JSON.parseObject(itemString,
                                ShopAuctionDO.class);
                        if (auction != null) {
                            // 跳过上新时间晚于当前时间的宝贝
                            if (auction.getStartsTimestamp() <= currentTime) {
                                //前台生成每条宝贝的城市上新时间分组时间
                                listTitleGenerateUtil.generateListTitle(auction);
                                if(mSort==1){
                                    //在新品的时候出现时间分组城市的Title
                                    supplementAuction(auctions,auction);
                                    sLastListTitle = auction.getPinnedTitle();
                                    sCurrentDataSize++;
                                }
                                auctions.add(auction);
                            }
                        }
                    }
                    
                    
                    data.setAuctions(auctions);
                }
            }

        }

        return data;
    }
    
    /**
     * 补充一个新的空的宝贝进去，防止宝贝是双列模式的时候，有可能某一个档期的城市Title，没有空出来。
     * @param auctions
     * @param currentAuction
     */
    private void supplementAuction(List<ShopAuctionDO> auctions,ShopAuctionDO currentAuction){
        // Does nothing until a first title has been recorded since init.
        if(TextUtils.isEmpty(sLastListTitle))
            return;
        // Example: the previous group ended with the count at 3 and the next auction has a new
        // title. 3 is odd, so an empty item with the old title fills the row's second cell and the
        // count becomes 4. The new auction then becomes item 5 and starts a new row. With an even
        // count nothing is added.
        if(!sLastListTitle.equals(currentAuction.getPinnedTitle())
                && sCurrentDataSize%2 >0){
            
            ShopAuctionDO emptyAuction  = new ShopAuctionDO ();
            emptyAuction.setPinnedTitle(sLastListTitle);
            emptyAuction.setEmptyData(true);
            auctions.add(emptyAuction);
            sCurrentDataSize++;
        }
    }

}
