/*
 * Wraps a gift-activity JSON object, building ActivityGift wrappers from its "gifts" array and
 * reading its description and maximum pick count. initOriginalData must run before the other
 * methods, since they all read data or gifts. checkGifts and isValidQuantity each return a flag
 * plus a user message, and the message is null on success.
 */
package com.taobao.android.purchase.ext.event.panel.gift;

import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ActivityComponent {


    public ActivityComponent() {}

    public List<ActivityGift> gifts;

    public JSONObject data;


    public void initOriginalData(JSONObject data) {
        if (data == null)
            throw new IllegalArgumentException();

        // 保存原始json
        this.data = data;

        JSONArray giftArray = data.getJSONArray("gifts");

        // A missing or empty array leaves gifts unchanged, which is null on a fresh instance.
        if (giftArray != null && giftArray.size() > 0) {
            gifts = new ArrayList<ActivityGift>(giftArray.size());

            for (Object e : giftArray) {
                gifts.add(new ActivityGift((JSONObject) e));
            }
        }

    }


    public String getDescription() {
        return data.getString("description");
    }

    public int getMaxGiftQuantity() {
        int maxGiftQuantity = 0;

        try {
            // A missing value gives 0, and a value that fails to convert is caught and also counts
            // as 0.
            maxGiftQuantity = data.getIntValue("maxGiftQuantity");
        } catch (Throwable e) {
        }

        return maxGiftQuantity;
    }


    public Pair<Boolean, String> checkGifts() {
        if (gifts == null || gifts.size() == 0)
            return Pair.create(false, "赠品已全部领完");

        int can_get = 0;

        for (ActivityGift e : gifts) {
            if (e.isValid()) {
                can_get++;
            }
        }

        // Example: 3 valid gifts with a maximum of 2 gives true, while 2 valid gifts with a
        // maximum of 2 gives false.
        if (can_get == 0) {
            return Pair.create(false, "赠品已全部领完");
        } else if (can_get <= getMaxGiftQuantity()) {
            return Pair.create(false, "已无其他赠品可选");
        } else {
            return Pair.create(true, null);
        }

    }

    public Pair<Boolean, String> isValidQuantity() {
        int selectedCount = 0;

        if (gifts != null) {
            for (ActivityGift e : gifts) {
                if (e.isSelected())
                    ++selectedCount;
            }
        }

        int total = gifts == null ? 0 : gifts.size();
        int rindex = getMaxGiftQuantity();

        // Example: with a maximum of 2, 1 selected gives false and a count of 1 left, and 3
        // selected out of 5 gives false with a message built from 5 and 2.
        if (selectedCount < rindex) {
            return Pair.create(false, String.format("还可以选择%d件赠品", rindex - selectedCount));
        } else if (selectedCount > rindex) {
            return Pair.create(false, String.format("只能在%d件赠品中选择%d件赠品", total, rindex));
        } else {
            return Pair.create(true, null);
        }

    }


}
