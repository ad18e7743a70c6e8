package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import java.util.List;
import java.util.ArrayList;
import com.alibaba.fastjson.JSONArray;
import android.util.Pair;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/** The shop activity of an order. */
public class ActivityComponent extends Component {

    public ActivityComponent(JSONObject data, BuyEngine engine) {
        super(data, engine);
    }

    private List<ActivityGift> gifts;

    @Override
    public void reload(JSONObject data) {
        super.reload(data);
        gifts = null;
    }

    public String getName() {
        return fields.getString("name");
    }

    public String getSummary() {
        return fields.getString("summary");
    }

    public int getMaxGiftQuantity() {
        return fields.getIntValue("maxGiftQuantity");
    }

    /** The gifts of the answer, made once per answer; their selection is written back into it. */
    public List<ActivityGift> getGifts() {
        if (gifts == null) {
            gifts = new ArrayList<>();
            JSONArray array = fields.getJSONArray("gifts");
            for (int i = 0; array != null && i < array.size(); i++) {
                gifts.add(new ActivityGift(array.getJSONObject(i)));
            }
        }
        return gifts;
    }

    /** Whether the buyer has a choice: more valid gifts than may be taken; otherwise why not. */
    public Pair<Boolean, String> checkGifts() {
        int valid = 0;
        for (ActivityGift gift : getGifts()) {
            if (gift.isValid()) {
                valid++;
            }
        }
        if (valid == 0) {
            return Pair.create(false, "赠品已全部领完");
        } else if (valid <= getMaxGiftQuantity()) {
            return Pair.create(false, "已无其他赠品可选");
        }
        return Pair.create(true, null);
    }

    /** Valid when exactly the allowed number of gifts is selected; otherwise the hint to show. */
    public Pair<Boolean, String> isValidQuantity() {
        int selected = 0;
        for (ActivityGift gift : getGifts()) {
            if (gift.isSelected()) {
                selected++;
            }
        }
        int max = getMaxGiftQuantity();
        if (selected < max) {
            return Pair.create(false, String.format("还可以选择%d件赠品", max - selected));
        } else if (selected > max) {
            return Pair.create(false, String.format("只能在%d件赠品中选择%d件赠品", getGifts().size(), max));
        }
        return Pair.create(true, null);
    }
}
