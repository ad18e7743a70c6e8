/*
 * Gives each auction a group title based on how far its start time lies before one clock reading,
 * taken when the instance is built.
 */
package com.cyrarex.mobile.shop.util;

import com.cyrarex.mobile.common.util.TimeStampUtil;
import com.cyrarex.mobile.shop.data.ShopAuctionDO;

/**
 * 根据宝贝上新时间的不同，生成对应的分组时间显示。
 */
public class ListTitleGenerateUtil {
    
    //毫秒
    private static final long ONE_HOUR = 3600*1000;
    
    /**
     * Read once per instance, so every auction passed to the same instance is compared with the
     * same moment.
     */
    private long currentTimeMillis = TimeStampUtil.getInstance().getCurrentTime();

    private long in24HoursTimeMillis = this.currentTimeMillis - 24 * ONE_HOUR;
    private long in7DaysTimeMillis = this.currentTimeMillis - 24 * ONE_HOUR * 7;
    private long in30DaysTimeMillis = this.currentTimeMillis - 24 * ONE_HOUR * 30;

   
    public void generateListTitle(ShopAuctionDO auction){
        long startsTime = auction.getStartsTimestamp();
        // 上新时间晚于当前时间的宝贝归为即将上新
        if (startsTime > this.currentTimeMillis) {
            auction.setPinnedTitle("即将上新");
            return;
        }
        
        String listTitle =null;
        
        // The bounds are strict. Example: with now at 200 hours, a start at 176 hours is exactly
        // 24 hours back, fails the first test and lands in the 7-day group. Anything older than 7
        // days gets the 30-day title, however old it is.
        if(startsTime > this.in24HoursTimeMillis){
            listTitle = "24小时内上新";
        }else if(startsTime > this.in7DaysTimeMillis){
            listTitle = "7天内上新";
        }else{
            listTitle = "30天内上新";
        }
       
                
        auction.setPinnedTitle(listTitle);
    }

}
