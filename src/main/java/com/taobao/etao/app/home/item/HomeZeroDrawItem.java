/*
 * Parses the "data" array of a zero-draw block into an ordered list of ZeroDrawItem entries, one
 * per element. Each entry reads its text fields and its start, end and current times. Those times
 * arrive as strings and go through getSafeLongValue before a countdown item is built from them.
 */
package com.taobao.etao.app.home.item;

import com.taobao.etao.app.home.v7.HomeCountDownViewV7;
import com.taobao.etao.common.item.HomeBaseItem;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

public class HomeZeroDrawItem extends HomeBaseItem {

    public List<ZeroDrawItem> mItemList = new ArrayList<ZeroDrawItem>();

    public HomeZeroDrawItem(String type, int pid, SafeJSONObject jsonObject) {
        super(type, pid, jsonObject);

        mItemList.clear();

        SafeJSONArray safeJSONArray = jsonObject.optJSONArray("data");
        for(int i = 0;i < safeJSONArray.length();i++){
            ZeroDrawItem item = new ZeroDrawItem(safeJSONArray.optJSONObject(i));
            mItemList.add(item);
        }

    }

    public static class ZeroDrawItem{

        public String name;
        public String img;
        public String price;

        public String title;
        public String src;

        public long startTime;
        public long endTime;
        public long curTime;
        public long diffTime;

        public HomeCountDownViewV7.HomeCountDownItem countDownItem;

        public ZeroDrawItem(SafeJSONObject jsonObject){
            name = jsonObject.optString("name");
            img = jsonObject.optString("img");
            title = jsonObject.optString("title");
            price = jsonObject.optString("display_price");
            src = jsonObject.optString("src");


            startTime = getSafeLongValue(jsonObject.optString("start_time"));
            endTime = getSafeLongValue(jsonObject.optString("end_time"));
            curTime = getSafeLongValue(jsonObject.optString("current_time"));
            countDownItem = new HomeCountDownViewV7.HomeCountDownItem(startTime, endTime,curTime);

            // Device time minus the reported current time; the countdown item works out the same
            // offset separately when it is built.
            diffTime = System.currentTimeMillis() - curTime;
        }
    }

    /**
     * Any string Long.valueOf rejects, such as "abc", returns 0 instead of throwing, so a
     * malformed time field does not abort the entry's constructor.
     */
    public static long getSafeLongValue(String value){
        try{
            return Long.valueOf(value);
        }
        catch(Exception e){
            return 0;
        }
    }
}
