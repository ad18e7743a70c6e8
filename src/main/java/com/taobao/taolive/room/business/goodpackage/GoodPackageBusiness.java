/*
 * Requests one numbered group of goods for a live room and turns raw response bytes into
 * GoodSelectItem lists. A single GoodPackageRequest is kept per business; its liveId is fixed in
 * the constructor and its groupNum records the last group sent. getGoodPackage skips a repeat of
 * that group, and clear() resets it to "0" so that the next call always goes out. Requests go
 * straight to the TLiveAdapter network adapter instead of through startRequest.
 */
package com.taobao.taolive.room.business.goodpackage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.ui.model.GoodSelectItem;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetRequest;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;
import com.taobao.taolive.sdk.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodPackageBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;
    /**
     * Shared by every call. liveId is set once in the constructor, and groupNum is overwritten on
     * each request that is actually sent.
     */
    public GoodPackageRequest request = new GoodPackageRequest();

    public GoodPackageBusiness(String liveId, INetworkListener listener) {
        super(listener);
        this.request.liveId = liveId;
    }

    public void clear() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clear.()V", new Object[]{this});
        } else {
            // "0" acts as the nothing-requested-yet marker, which turns off the repeat check in
            // getGoodPackage.
            this.request.groupNum = "0";
        }
    }

    public void getGoodPackage(String groupNum) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("getGoodPackage.(Ljava/lang/String;)V", new Object[]{this, groupNum});
        } else if (!this.request.groupNum.equals("0") && this.request.groupNum.equals(groupNum)) {
            // This group has already been requested.
        } else {
            // The group is recorded before sending, so a repeat call for the same group is
            // suppressed even while the first request is still in flight.
            this.request.groupNum = groupNum;
            if (this.request != null) {
                NetRequest netRequest = NetUtils.convertToNetRequest(this.request);
                netRequest.setBizId("59");
                // The business itself travels as the request context, and the inherited
                // mIRemoteListener receives the reply.
                netRequest.setRequestContext(this);
                TLiveAdapter.getInstance().getNetworkAdapter().request(netRequest, mIRemoteListener);
            }
        }
    }

    /**
     * Expects JSON shaped as data.itemList[], where each entry carries goodsIndex and a goodsList
     * whose first element supplies itemId, itemUrl, itemPic and itemPrice. Returns null for null
     * bytes, or when the root, data or itemList is absent.
     */
    public static List<GoodSelectItem> covertMtopByte2Item(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("covertMtopByte2Item.([B)Ljava/util/List;", new Object[]{bytes});
        } else if (bytes == null) {
            return null;
        } else {
            List<GoodSelectItem> itemList = null;
            try {
                // The bytes are decoded with the platform default charset before fastjson parses
                // them.
                JSONObject root = JSON.parseObject(new String(bytes));
                if (root == null) {
                    return null;
                }
                JSONObject dataObject = root.getJSONObject("data");
                if (dataObject == null) {
                    return null;
                }
                JSONArray itemArray = dataObject.getJSONArray("itemList");
                if (itemArray == null) {
                    return null;
                }
                // The list is created only after every level has been found. A failure before this
                // point makes the catch block return null, and a later failure returns a partial
                // list.
                itemList = new ArrayList<>(itemArray.size());
                for (int i = 0; i < itemArray.size(); i++) {
                    JSONObject itemObject = itemArray.getJSONObject(i);
                    JSONArray goodsArray = itemObject.getJSONArray("goodsList");
                    // Entries whose goodsList is missing or empty are skipped. For example, three
                    // entries where the second has an empty goodsList give two items. Only the
                    // first goods element of each entry is read.
                    if (!(goodsArray == null || goodsArray.size() <= 0)) {
                        JSONObject goodsObject = goodsArray.getJSONObject(0);
                        GoodSelectItem goodSelectItem = new GoodSelectItem();
                        goodSelectItem.index = itemObject.getString("goodsIndex");
                        goodSelectItem.id = goodsObject.getString("itemId");
                        goodSelectItem.url = goodsObject.getString("itemUrl");
                        goodSelectItem.picture = goodsObject.getString("itemPic");
                        goodSelectItem.price = goodsObject.getFloat("itemPrice");
                        itemList.add(goodSelectItem);
                    }
                }
                return itemList;
            } catch (Exception e) {
                // Any parsing or field-access exception is logged only when a log adapter exists,
                // and it never propagates to the caller.
                if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                    TLiveAdapter.getInstance().getTLogAdapter().loge("GoodPackageBusiness", e.getMessage());
                }
                // Items parsed before the failure are still returned.
                return itemList;
            }
        }
    }

    public static Object ipc$super(GoodPackageBusiness business, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()),
                    "com/taobao/taolive/room/business/goodpackage/GoodPackageBusiness"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
