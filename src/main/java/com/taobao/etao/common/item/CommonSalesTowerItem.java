/*
 * Builds a tower of floors from the data child of a JSON node. Each businessPit entry supplies a
 * floor array whose first objects become CommonImgBlockData blocks. A floor is kept only when it
 * reaches the minimum block count, so mBusinessPitList holds full floors only, in input order.
 */
package com.taobao.etao.common.item;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.common.dao.CommonImgBlockData;

import java.util.ArrayList;
import java.util.List;

public class CommonSalesTowerItem extends CommonBaseItem {

    public String mBgImg;
    public List<List<CommonImgBlockData>> mBusinessPitList = new ArrayList<List<CommonImgBlockData>>();

    /**
     * These limits are mutable statics, so changing them affects every tower parsed afterwards.
     */
    public static int MAX_ITEMS_IN_FLOOR = 3;
    public static int MIN_ITEMS_IN_FLOOR = 3;

    public CommonSalesTowerItem(String type, int position, SafeJSONObject json) {
        // Only type and position go to the base class here, unlike the sibling items that also
        // pass the JSON.
        super(type, position);

        json = json.optJSONObject("data");

        mBgImg = json.optString("bgImg89");

        SafeJSONArray array = json.optJSONArray("businessPit");
        for(int i = 0; i < array.length(); i++) {
        	SafeJSONArray floor = array.optJSONObject(i).optJSONArray("floor");
            List<CommonImgBlockData> items = new ArrayList<CommonImgBlockData>();
            // At most MAX_ITEMS_IN_FLOOR objects are read per floor; with both limits at 3, a
            // floor of five yields three blocks and a floor of two is dropped.
            for(int j = 0; j < floor.length() && j < MAX_ITEMS_IN_FLOOR; j++) {
            	items.add(new CommonImgBlockData(floor.optJSONObject(j)));
            }
            if (items.size() >= MIN_ITEMS_IN_FLOOR) {
            	mBusinessPitList.add(items);
            }
        }
    }

}
