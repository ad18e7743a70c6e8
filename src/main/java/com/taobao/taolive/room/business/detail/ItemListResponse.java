/*
 * Models the item-list reply as a list of groups, each pairing a goodsIndex with a list of
 * LiveItem goods. NewLiveDetailBusiness names this class when it requests the list. The top-level
 * ItemListData sits in a private field behind accessors that defer to $ipChange when it is set.
 * The two nested classes are plain public-field holders marked INetDataObject and carry no logic,
 * so their fields may be null or empty exactly as the reply left them.
 */
package com.taobao.taolive.room.business.detail;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.model.common.LiveItem;

import java.util.List;

public class ItemListResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    private ItemListData data;

    /**
     * Nothing here ties goodsIndex to a position in itemList or bounds its range.
     */
    public static class ItemGroup implements INetDataObject {
        public static transient volatile IpChange $ipChange;
        /**
         * Held as a primitive, so it reads 0 when the reply does not fill it in.
         */
        public int goodsIndex;
        /**
         * May be null, so callers iterating it must check first.
         */
        public List<LiveItem> goodsList;
    }

    public static class ItemListData implements INetDataObject {
        public static transient volatile IpChange $ipChange;
        /**
         * Kept in whatever order the List holds, since nothing here sorts or deduplicates the
         * groups.
         */
        public List<ItemGroup> itemList;
    }

    @Override // com.taobao.taolive.sdk.adapter.network.NetBaseOutDo
    public ItemListData getData() {
        IpChange ipChange = $ipChange;
        // The descriptor writes the nested type with its binary name, which uses $ between the
        // outer and inner class names.
        return ipChange instanceof IpChange ? (ItemListData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/detail/ItemListResponse$ItemListData;", new Object[]{this}) : this.data;
    }

    public void setData(ItemListData itemListData) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/detail/ItemListResponse$ItemListData;)V", new Object[]{this, itemListData});
        } else {
            // Overwrites the previous data, and null is stored as is.
            this.data = itemListData;
        }
    }

    public static Object ipc$super(ItemListResponse response, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // No case exists to match, so this always throws and reports the name and its hash.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/business/detail/ItemListResponse"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Relies on erasure so that any throwable, checked or not, propagates unchanged.
        throw (T) thrown;
    }
}
