/*
 * Zero-price draw entry whose JSON array elements become ZeroDrawItems. Each item parses start,
 * end and server current time with getSafeLongValue. It also records how far the device clock is
 * from that server time at the moment the item is built.
 */
package com.taobao.sns.app.home.items;

import android.view.View;

import com.xs.meteor.collection.Lists;

import in.srain.cube.request.JsonData;

import java.util.List;

/**
 * 实体类
 */
public class ItemForZeroDraw extends BasicItem {

    public ItemForZeroDraw(String typeValue, JsonData data) {
        super(typeValue, data);

        mItemList.clear();
        int size = data.length();
        for (int i = 0; i < size; i++) {
            ZeroDrawItem item = new ZeroDrawItem(data.optJson(i));
            mItemList.add(item);
        }
    }

    /**
     * 安全解析时间
     */
    public static long getSafeLongValue(final String value) {
        // Returns 0 when the string cannot be parsed as a long, including empty or null input,
        // since every exception is caught.
        long result = 0;
        try {
            result  = Long.valueOf(value);
        } catch (Exception e) {

        }
        return result;
    }

    public List<ZeroDrawItem> mItemList = Lists.newArrayList();

    @Override
    public void onClick(View view, int index) {

    }

    public static class ZeroDrawItem {

        public ZeroDrawItem(JsonData data) {
            name = data.optString("name");
            img = data.optString("img");
            title = data.optString("title");
            price = data.optString("display_price");
            src = data.optString("src");
            startTime = getSafeLongValue(data.optString("start_time"));
            endTime = getSafeLongValue(data.optString("end_time"));
            curTime =   getSafeLongValue(data.optString("current_time"));
            // Positive when the device clock is ahead of the server time: device 1000500 and
            // server 1000000 give 500. A value that failed to parse leaves curTime at 0, so this
            // becomes the whole device time.
            diffTime = System.currentTimeMillis() - curTime;
        }

        public String name;
        public String img;
        public String title;
        public String price;
        public String src;

        public long startTime;//开始抽取的时间
        public long endTime;//结束抽取的时间
        public long curTime;//服务器当前时间
        public long diffTime;//手机时间和服务器时间的差值
    }
}
