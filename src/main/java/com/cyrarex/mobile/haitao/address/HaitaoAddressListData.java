/*
 * Wraps the address-list reply: the constructor turns each JSON element into a
 * HaitaoAddressListItem, and getDefaultAddress picks the entry to preselect.
 */
package com.cyrarex.mobile.haitao.address;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;

public class HaitaoAddressListData {
    public ArrayList<HaitaoAddressListItem> mAddressList;

    public HaitaoAddressListData(JsonData data) {
        ArrayList<JsonData> list = data.toArrayList();
        ArrayList<HaitaoAddressListItem> addressList = new ArrayList<HaitaoAddressListItem>();
        for (int i = 0; i < list.size(); i++) {
            addressList.add(new HaitaoAddressListItem(list.get(i)));
        }
        mAddressList = addressList;
    }

    public ArrayList<HaitaoAddressListItem> getAddressList() {
        return mAddressList;
    }

    public HaitaoAddressListItem getDefaultAddress() {
        // falls back to the first item when no address is marked as default
        HaitaoAddressListItem target = null;
        if (mAddressList != null) {
            int size = mAddressList.size() - 1;
            // Walking from the end means that when several items are flagged default, the one
            // nearest the end wins. For example, flags [no, yes, yes] return index 2, and an empty
            // list returns null.
            for (int i = size; i >= 0; i--) {
                HaitaoAddressListItem item = mAddressList.get(i);
                target = item;
                if (item.isDefault()) {
                    break;
                }
            }
        }
        return target;
    }
}
