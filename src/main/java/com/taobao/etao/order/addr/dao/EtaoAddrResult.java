/*
 * Parses the response's data.addressList array into a list of EtaoAddrItem in array order.
 * addressId is the first entry's deliverId and stays null when the array is empty.
 */
package com.taobao.etao.order.addr.dao;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

public class EtaoAddrResult {
    public List<EtaoAddrItem> addrItemList;
    public String addressId;

    public EtaoAddrResult(SafeJSONObject json) {
        addrItemList = new ArrayList<EtaoAddrItem>();

        SafeJSONArray safeJSONArray = json.optJSONObject("data").optJSONArray("addressList");
        for (int i = 0; i < safeJSONArray.length(); i++) {
            EtaoAddrItem item = new EtaoAddrItem(safeJSONArray.optJSONObject(i));
            addrItemList.add(item);
            // Only the first entry sets addressId, which the adapter then prefers for the station
            // URL.
            if (i == 0) {
                addressId = item.deliverId;
            }
        }
    }
}
