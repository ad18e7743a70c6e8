/*
 * Parses one shop search response: the base class reads the shared fields such as the total count
 * from the same JSON, and each element of "itemList" becomes a ShopItemData, kept in order.
 */
package com.cyrarex.mobile.search.shop.data;

import com.cyrarex.mobile.search.will.data.SearchListDataBase;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;

public class ShopListData extends SearchListDataBase {

    private ArrayList<ShopItemData> mItemList = new ArrayList<ShopItemData>();

    public ShopListData(JsonData jsonData) {
        super(jsonData);

        ArrayList<JsonData> list = jsonData.optJson("itemList").toArrayList();
        for (int index = 0; index < list.size(); index++) {
            mItemList.add(new ShopItemData(list.get(index)));
        }
    }

    public ArrayList<ShopItemData> getItemList() {
        return mItemList;
    }
}
