/*
 * Holds the area nodes parsed from a JSON array. Each node is itself a container built from its
 * own "sub" array, so construction recurses down the whole tree and stops where an array has no
 * elements.
 */
package com.cyrarex.mobile.haitao.address;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;

public class HaitaoAddressAreaInfoItemContainer {
    private ArrayList<HaitaoAddressAreaInfoItem> mSubList = new ArrayList<HaitaoAddressAreaInfoItem>();

    public HaitaoAddressAreaInfoItemContainer(JsonData data) {
        for (int i = 0; i < data.length(); i++) {
            JsonData item = data.optJson(i);
            mSubList.add(new HaitaoAddressAreaInfoItem(item));
        }
    }

    /**
     * Linear scan that returns the first child whose cText equals name, or null when none does; it
     * looks only one level down.
     */
    public HaitaoAddressAreaInfoItem getItemByName(String name) {
        HaitaoAddressAreaInfoItem target = null;
        for (int i = 0; i < mSubList.size(); i++) {
            HaitaoAddressAreaInfoItem item = mSubList.get(i);
            if (item.cText.equals(name)) {
                target = item;
                break;
            }
        }
        return target;
    }

    public ArrayList<HaitaoAddressAreaInfoItem> getSubList() {
        return mSubList;
    }

}
