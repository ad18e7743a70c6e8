/*
 * Holds one selectable goods entry whose identity in equals and hashCode rests on id alone, so
 * hash-based collections treat entries with the same id as one item whatever their title, price or
 * isSelected.
 */
package com.taobao.taolive.room.ui.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class GoodSelectItem implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public String id;
    public String index;
    public boolean isSelected;
    public String picture;
    public float price;
    public String title;
    public String url;

    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // An empty id hashes to 0, which agrees with equals treating any two empty-id items as
            // equal.
            return StringUtil.isEmpty(this.id) ? 0 : this.id.hashCode();
        }
        return ((Number) ipChange.ipc$dispatch("hashCode.()I", new Object[]{this})).intValue();
    }

    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // For example ids "a" and "a" are equal, an empty id equals only another empty id, and
            // "a" against a null id is unequal because String.equals(null) is false.
            return (obj instanceof GoodSelectItem) && (StringUtil.isEmpty(this.id) ? StringUtil.isEmpty(((GoodSelectItem) obj).id) : this.id.equals(((GoodSelectItem) obj).id));
        }
        return ((Boolean) ipChange.ipc$dispatch("equals.(Ljava/lang/Object;)Z", new Object[]{this, obj})).booleanValue();
    }
}
