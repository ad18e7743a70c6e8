/*
 * Parses a promotion block into an enable flag, a start time, tip image and title settings, and a
 * background image. It also builds two child lists, one of UcPromoteCycleItem and one of
 * UcPromoteAuctionItem, each made from its own JSON array.
 */
package com.taobao.sns.app.uc.dao;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.model.time.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UcPromoteItem {

    public boolean isEnable;

    public long startTime;
    public long diffTime;
    public int tipImgWidth;
    public int tipImgHeight;
    public String tipTitle;
    public String mBgImg;

    public List<UcPromoteCycleItem> cycleItems;
    public List<UcPromoteAuctionItem> auctionItems;

    public UcPromoteItem(SafeJSONObject json) {
        isEnable = json.optBoolean("enable");
        String startTimeStr = json.optString("startTime");
        // SimpleDateFormat reads this pattern in the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If the text doesn't parse, startTime and diffTime both stay 0, because diffTime is only
        // set after a successful parse.
        try {
            Date date = formatter.parse(startTimeStr);
            startTime = date.getTime();
            long time = TimeUtil.getInstance().getServiceTime();
            // This is local milliseconds minus TimeUtil's server time. For example, if the device
            // is 1500 ahead of the server, diffTime is 1500.
            diffTime = System.currentTimeMillis() - time;
        } catch (ParseException e) {
        }
        tipImgWidth = json.optInt("tipImgWidth");
        tipImgHeight = json.optInt("tipImgHeight");
        tipTitle = json.optString("tipTitle");
        mBgImg = json.optString("bgImg");

        // Both lists are always created and hold one entry per array element, in array order.
        cycleItems = new ArrayList<>();
        SafeJSONArray itemJsons = json.optJSONArray("cycleItems");
        for (int i = 0; i < itemJsons.length(); i++) {
            UcPromoteCycleItem item = new UcPromoteCycleItem(itemJsons.optJSONObject(i));
            cycleItems.add(item);
        }

        auctionItems = new ArrayList<>();
        SafeJSONArray itemJsonsB = json.optJSONArray("auctionItems");
        for (int i = 0; i < itemJsonsB.length(); i++) {
            UcPromoteAuctionItem item = new UcPromoteAuctionItem(itemJsonsB.optJSONObject(i));
            auctionItems.add(item);
        }

    }

}
