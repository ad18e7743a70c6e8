/*
 * Builds one address row from a single JSON address entry, copying the id, contact and region
 * fields. The display address is the province, city, area and detail joined into one string.
 */
package com.taobao.etao.order.addr.dao;

import com.ixvanor.base.safejson.SafeJSONObject;

public class EtaoAddrItem {
    public String name;
    public String phone;
    public String addr;
    public String province;
    public String city;
    public String area;
    public String addressType;
    public String deliverId;
    public EtaoAddrItem(SafeJSONObject json) {
        deliverId = json.optString("deliverId");
        name = json.optString("fullName");
        phone = json.optString("mobile");
        addressType = json.optString("addressType");
        province = json.optString("province");
        city = json.optString("city");
        area = json.optString("area");
        addr = json.optString("addressDetail");
        // Joined with no separators: province "P", city "C", area "A", detail "D" give "PCAD".
        addr = province + city + area + addr;
    }
}
