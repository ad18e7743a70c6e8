/*
 * Parses a home-page block whose "data" array lists entries, and splits them into one limited-time
 * purchase entry and an ordered list of the rest. Each element becomes an Item that reads text
 * fields, an image URL passed through CommonUtils.imageUrl, and start, end and current times
 * wrapped in a countdown item.
 */
package com.taobao.etao.app.home.item;

import android.text.TextUtils;

import com.taobao.etao.app.home.v7.HomeCountDownViewV7;
import com.taobao.etao.common.item.HomeBaseItem;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.sns.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeDoufuItem extends HomeBaseItem {

    public Item robItem;
    public List<Item> imageList;

    public static class Item {
        public String title;//标题
        public String subTitle;//二级标题
        public String img;//图片url
        public String src;//图片链接
        public String flag;//是否是抢购入口 0否 1是
        public HomeCountDownViewV7.HomeCountDownItem countDownItem;
        public String finalPrice;
        public boolean isLimitRob;
        public int index;

        public Item(){}
        public Item(SafeJSONObject jsonObject) {
            flag = jsonObject.optString("flag");
            // Only the exact string "1" marks a purchase entry; any other flag value, or no flag,
            // makes it a plain image entry.
            isLimitRob = TextUtils.equals("1", flag);
            title = jsonObject.optString("title");
            subTitle = jsonObject.optString("subTitle");

            long curTime = jsonObject.optLong("curTime");
            long startTime = jsonObject.optLong("startTime");
            long endTime = jsonObject.optLong("endTime");
            // The times are read as numbers here, and the countdown item also records the offset
            // between the device clock and curTime at this moment.
            countDownItem = new HomeCountDownViewV7.HomeCountDownItem(startTime, endTime,curTime);

            finalPrice = jsonObject.optString("finalPrice");
            img = CommonUtils.imageUrl(jsonObject.optString("img"));
            src = jsonObject.optString("src");
        }

    }

    public HomeDoufuItem(String type, int pid, SafeJSONObject jsonObject) {
        super(type, pid, jsonObject);
        imageList = new ArrayList<>(0);

        SafeJSONArray jsonArray = jsonObject.optJSONArray("data");

        for (int i = 0, len = jsonArray.length(); i < len; i++) {
            SafeJSONObject subJsonObject = jsonArray.optJSONObject(i);
            Item item = new Item(subJsonObject);
            // Each flagged entry overwrites robItem, so only the last one is kept; with none,
            // robItem stays null.
            if (item.isLimitRob) {
                robItem = item;
            } else {
                imageList.add(item);
            }

        }
    }
}
