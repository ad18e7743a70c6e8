/*
 * Reads a sales-building card from the "data" object of its JSON. Tag image, tag size, title,
 * description and background are kept as strings. The "businessPit" array becomes a list of
 * floors, each built from its "floor" array. Only the first three entries of a floor are read, and
 * floors with fewer than two are dropped.
 */
package com.taobao.etao.common.item;

import com.taobao.etao.common.dao.CommonImgBlockData;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

public class CommonSalesBuildingItemV7 extends CommonBaseItem {
    public String mTagImg, mTagImgWidth, mTagImgHeight, mTagTitle, mTagDesc;
    public List<List<CommonImgBlockData>> mBusinessPitList = new ArrayList<List<CommonImgBlockData>>();
    public String mBgImg;

    public static int MAX_ITEMS_IN_FLOOR = 3, MIN_ITEMS_IN_FLOOR = 2;

    public CommonSalesBuildingItemV7(String navTypeValue, int type, SafeJSONObject object) {
        super(navTypeValue, type);

        SafeJSONObject data = object.optJSONObject("data");
        mTagImg = data.optString("tagImg");
        mTagImgWidth = data.optString("tagImgWidth");
        mTagImgHeight = data.optString("tagImgHeight");
        mTagTitle = data.optString("tagTitle");
        mTagDesc = data.optString("tagDesc");
        mBgImg = data.optString("bgImg");

        SafeJSONArray businessPit = data.optJSONArray("businessPit");
        for (int i = 0; i < businessPit.length(); i++) {
            SafeJSONArray floorArray = businessPit.optJSONObject(i).optJSONArray("floor");
            List<CommonImgBlockData> list = new ArrayList<CommonImgBlockData>();
            // Stops at MAX_ITEMS_IN_FLOOR. For example, a floor of 4 entries keeps its first 3,
            // and a floor of 1 is built but then discarded below.
            for (int j = 0; j < floorArray.length() && j < MAX_ITEMS_IN_FLOOR; j++) {
                list.add(new CommonImgBlockData(floorArray.optJSONObject(j)));
            }

            if (list.size() >= MIN_ITEMS_IN_FLOOR) {
                mBusinessPitList.add(list);
            }
        }
    }
}
