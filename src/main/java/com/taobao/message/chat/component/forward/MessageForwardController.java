/*
 * Supplies the contact lists for the forward picker: recent contacts fetched from mBizDataCenter
 * are cached in mRecentList, handed out with a title row for the default view, and split by
 * contact type into a map for search. getRecentList fills the cache lazily and reports each refill
 * through setRecentList to forwardDataListener. setDefaultData and generateDataForSearch both read
 * that cached list, and setDefaultData may insert a title object into it, which
 * generateDataForSearch then skips. The provider type reported upward is the fixed string im_cc.
 */
package com.taobao.message.chat.component.forward;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MessageForwardController extends BaseController {

    public static transient volatile IpChange $ipChange;
    /**
     * Cache of recent contacts; null or empty makes getRecentList fetch again. It can hold the
     * title object that setDefaultData inserts at index 0.
     */
    public List<Object> mRecentList;
    /**
     * Reused across calls to generateDataForSearch: cleared and refilled each time, so a map
     * returned earlier changes too.
     */
    private ConcurrentHashMap<String, List<Object>> mapForSearch;
    private static final String TAG = "MessageForwardController";

    public MessageForwardController() {
        init();
    }

    @Override // com.taobao.message.chat.component.forward.BaseController
    public String getProviderType() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String) ipChange.ipc$dispatch("getProviderType.()Ljava/lang/String;", new Object[]{this}) : "im_cc";
    }

    public List<Object> getRecentList() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getRecentList.()Ljava/util/List;", new Object[]{this});
        }
        List<Object> list = this.mRecentList;
        // An empty list counts as missing, so a source with no contacts is asked again on every
        // call, and each ask fires a listener callback through setRecentList.
        if (list == null || list.isEmpty()) {
            this.mRecentList = getRecentContactsList();
            setRecentList(this.mRecentList);
        }
        return this.mRecentList;
    }

    public void setRecentList(List<Object> list) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRecentList.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        // Notifies forwardDataListener on every call: success with 0 when the list is non-null,
        // even if empty, and failure with code "2" when it is null.
        this.mRecentList = list;
        List<Object> list2 = this.mRecentList;
        if (list2 != null) {
            this.forwardDataListener.getForwardDataSuccess(0);
        } else {
            this.forwardDataListener.getForwardFailed("2");
        }
    }

    @Override // com.taobao.message.chat.component.forward.BaseController
    public List<Object> setDefaultData() {
        List<Object> recentContactsList;
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("setDefaultData.()Ljava/util/List;", new Object[]{this});
        }
        // A cached list is used as is, so the title inserted below also lands in mRecentList; a
        // freshly fetched list here is not stored in the cache.
        List<Object> list = this.mRecentList;
        if (list != null) {
            recentContactsList = list;
        } else {
            recentContactsList = getRecentContactsList();
        }
        MsgCenterForwardingTitleDataObject msgCenterForwardingTitleDataObject = new MsgCenterForwardingTitleDataObject();
        msgCenterForwardingTitleDataObject.setTitle("最近联系人");
        // A null source becomes an empty list, which gets no title, so callers never receive null.
        if (recentContactsList == null) {
            recentContactsList = new ArrayList<>();
        }
        // Prepend the section title once, only when there are contacts to show
        if (!recentContactsList.isEmpty() && !(recentContactsList.get(0) instanceof MsgCenterForwardingTitleDataObject)) {
            // For example [a, b] becomes [title, a, b] with size 3; a later call finds the title
            // at index 0 and leaves the size at 3.
            recentContactsList.add(0, msgCenterForwardingTitleDataObject);
        }
        MessageLog.i(TAG, "defaultList size" + recentContactsList.size());
        return recentContactsList;
    }

    @Override // com.taobao.message.chat.component.forward.BaseController
    public ConcurrentHashMap<String, List<Object>> generateDataForSearch() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ConcurrentHashMap) ipChange.ipc$dispatch("generateDataForSearch.()Ljava/util/concurrent/ConcurrentHashMap;", new Object[]{this});
        }
        // Key "0" gets items whose contact type is 1 and key "1" gets every other data item; a key
        // is left out when its group is empty. For example [title, a(type 1), b(type 2), c(type
        // 2)] gives "0" -> [a] and "1" -> [b, c].
        try {
            if (this.mapForSearch == null) {
                this.mapForSearch = new ConcurrentHashMap<>();
            } else {
                this.mapForSearch.clear();
            }
            List<Object> recentList = getRecentList();
            List<Object> arrayList = new ArrayList<>();
            List<Object> arrayList2 = new ArrayList<>();
            // Only MsgCenterForwardingDataObject items are grouped, so the title row is dropped. A
            // null list from getRecentList makes this loop throw, and the catch below returns the
            // just-cleared map empty.
            for (Object recentItem : recentList) {
                if (recentItem instanceof MsgCenterForwardingDataObject) {
                    if (((MsgCenterForwardingDataObject) recentItem).getForwardingData().getContactType() == 1) {
                        arrayList.add(recentItem);
                    } else {
                        arrayList2.add(recentItem);
                    }
                }
            }
            if (arrayList.size() > 0) {
                this.mapForSearch.put("0", arrayList);
            }
            if (arrayList2.size() > 0) {
                this.mapForSearch.put("1", arrayList2);
            }
            if (MessageLog.isDebug()) {
                MessageLog.d(TAG, "listForSearch size" + arrayList.size() + arrayList2.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.mapForSearch;
    }

    private List<Object> getRecentContactsList() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getRecentContactsList.()Ljava/util/List;", new Object[]{this});
        }
        // Plain delegation with no caching; getRecentList stores the result.
        return this.mBizDataCenter.getRecentContactsList();
    }

    // Hook used by the hot-patch runtime to reach super methods; none are handled here.
    public static Object ipc$super(MessageForwardController messageForwardController, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/forward/MessageForwardController"));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
