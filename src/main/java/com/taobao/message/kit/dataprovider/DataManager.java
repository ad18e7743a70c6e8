/*
 * Keeps items in a list sorted by a comparator, exposed as an ObservableList, alongside a HashMap
 * from each item's unique id to the item. The map is how duplicates are caught: addData first
 * checks the id, then, following mReplaceFlag, removes and re-inserts the item, drops it, or
 * updates it in place. Items it does insert are placed by addDataImpl or addDataReverseImpl,
 * chosen by mReverseFlag, with FetchType deciding which end the scan starts from. The insert,
 * update and remove methods change map and list together so each id maps to the object stored in
 * the list. reverse must be called while the list is empty, because it fixes which end holds old
 * and which holds new data.
 */
package com.taobao.message.kit.dataprovider;

import androidx.databinding.ObservableList;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManager<K, T> {
    public static transient volatile IpChange $ipChange;

    /**
     * Only the FetchTypeNew branches read this mode: STRICE walks the comparator to find the slot,
     * while ENDIAN skips comparing and puts the item at the new end, the tail normally and the
     * head when reversed.
     */
    public static final int APPEND_NEW_MODE_STRICE = 0;
    public static final int APPEND_NEW_MODE_ENDIAN = 1;
    /**
     * Chooses what addData does when an item's id is already in the map; any value other than 0
     * and 1 behaves like REPLACE_FLAG_UPDATE.
     */
    public static final int REPLACE_FLAG_REMOVE_AND_ADD = 0;
    public static final int REPLACE_FLAG_DISCARD = 1;
    public static final int REPLACE_FLAG_UPDATE = 2;

    private static final String TAG = "DataManager";

    /**
     * provides the unique id of each item
     */
    private UniqueIdProvider<K, T> mIdProvider;

    /**
     * sort adapter data source
     */
    private ObservableList<T> mDataList = new ObservableArrayListEx<>();

    /**
     * for unique
     */
    private Map<K, T> mId2ItemMap = new HashMap<>(16);
    /**
     * Defines the list order: ascending in normal mode, so the tail holds the newest items, and
     * descending in reverse mode, as the scans in the insert methods assume.
     */
    private Comparator<T> mComparator;

    /**
     * 用于标记拿到的数据，是新的数据还是旧的数据, 默认lastData为旧数据
     */
    private boolean mReverseFlag = false;
    private int mAppendNewDataMode = APPEND_NEW_MODE_STRICE;
    /**
     * Starts at 0, REPLACE_FLAG_REMOVE_AND_ADD, until replaceFlag is called.
     */
    private int mReplaceFlag;

    /**
     * Neither argument is checked here; addData calls both for every non-null item.
     */
    public DataManager(UniqueIdProvider<K, T> idProvider, Comparator<T> comparator) {
        mIdProvider = idProvider;
        mComparator = comparator;
    }

    /**
     * 用于批量添加把同id的数据，替换还是更新, REPLACE模式会把新加的插在最新的位置，Update模式不位置不变
     *
     * @param flag
     */
    public void replaceFlag(int flag) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("replaceFlag.(I)V", new Object[]{this, new Integer(flag)});
        } else {
            this.mReplaceFlag = flag;
        }
    }

    /**
     * 针对于添加到一个空的datalist，列表不为空，不能设置
     * 在新加的时候，如果数据相同的情况下，false为新的放到最后面，true为旧的放到最后面
     *
     * @param flag
     */
    public void reverse(boolean flag) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reverse.(Z)V", new Object[]{this, new Boolean(flag)});
        } else if (!mDataList.isEmpty()) {
            throw new RuntimeException("Stub!");
        } else {
            mReverseFlag = flag;
        }
    }

    public void setAppendNewMode(int mode) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAppendNewMode.(I)V", new Object[]{this, new Integer(mode)});
        } else {
            mAppendNewDataMode = mode;
        }
    }

    /**
     * add new data to raw list data
     */
    public boolean addData(List<T> datas, FetchType fetchType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("addData.(Ljava/util/List;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/FetchType;)Z", new Object[]{this, datas, fetchType})).booleanValue();
        }
        boolean isInserted = false;
        // A null or empty batch returns false without touching the list.
        if (datas == null || datas.size() == 0) {
            return false;
        }
        for (T data : datas) {
            // The call sits before || so it runs for every item; with isInserted first, the first
            // success would short-circuit and skip the rest. The result is true if any item was
            // inserted or updated.
            isInserted = addData(data, fetchType) || isInserted;
        }
        return isInserted;
    }

    public boolean addData(T obj, FetchType type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("addData.(Ljava/lang/Object;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/FetchType;)Z", new Object[]{this, obj, type})).booleanValue();
        }
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "addData(" + obj + ")");
        }
        // Null items stop here, so the getUniqueId calls below never receive null.
        if (obj == null) {
            return false;
        }
        // Known ids are settled by mReplaceFlag before any insert, which keeps one list entry per
        // id.
        if (mId2ItemMap.containsKey(mIdProvider.getUniqueId(obj))) {
            if (Env.isDebug()) {
                T oldItem = mId2ItemMap.get(mIdProvider.getUniqueId(obj));
                mComparator.compare(oldItem, obj);
            }
            if (mReplaceFlag == REPLACE_FLAG_REMOVE_AND_ADD) {
                // With a single item, removing and re-adding would land in the same slot anyway,
                // so one in-place set replaces a remove and an add.
                if (mDataList.size() == 1) {
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "mDataList.size() == 1, begin updateData");
                    }
                    return updateData(obj);
                }
                //如果数据在列表的第一位，直接更新
                if (mIdProvider.getUniqueId(obj).equals(mIdProvider.getUniqueId(mDataList.get(0)))) {
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "item is the first of list, just updateData");
                    }
                    return updateData(obj);
                }
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "begin remove itemCode " + mIdProvider.getUniqueId(obj));
                }
                // Drops the old copy so the code below re-inserts the new one at its sorted
                // position; the returned index is ignored, so insertion goes ahead even if the
                // list no longer held the old item.
                removeData(mIdProvider.getUniqueId(obj));
            } else if (mReplaceFlag == REPLACE_FLAG_DISCARD) {
                return false;
            } else {
                return updateData(obj);
            }
        }
        if (MessageLog.isDebug()) {
            MessageLog.d(TAG, "begin addDataImpl(" + obj + ")");
        }
        // Reverse mode keeps the newest items at the head, normal mode at the tail.
        if (mReverseFlag) {
            addDataReverseImpl(obj, type);
        } else {
            addDataImpl(obj, type);
        }
        if (Env.isDebug()) {
            for (int i = 0; i < mDataList.size() - 1; i++) {
                mComparator.compare(mDataList.get(i), mDataList.get(i + 1));
            }
        }
        // True for every fresh insert and every remove-and-re-add.
        return true;
    }

    /**
     * add data in order and cache in map
     * the equal item is add from the first
     * before the new arrival item
     */
    private void addDataImpl(T obj, FetchType type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addDataImpl.(Ljava/lang/Object;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/FetchType;)V", new Object[]{this, obj, type});
            return;
        } else if (FetchType.FetchTypeNew.equals(type)) {
            int i = mDataList.size() - 1;
            while (i >= 0) {
                //APPEND_NEW_MODE_STRICE：按顺序插入，排在与其相等的数据前面
                //APPEND_NEW_MODE_ENDIAN：直接追加到列表末尾
                if (mAppendNewDataMode == APPEND_NEW_MODE_ENDIAN || mComparator.compare(mDataList.get(i), obj) < 0) {
                    break;
                }
                i--;
            }
            // The map is updated before the list insert; putIndexMap replaces any earlier entry
            // for the same id.
            putIndexMap(obj);
            // i + 1 equals the size when the scan stopped at the tail, which covers every ENDIAN
            // case, so the item is appended.
            if (mDataList.isEmpty() || i + 1 >= mDataList.size()) {
                mDataList.add(obj);
            } else {
                mDataList.add(i + 1, obj);
            }
        } else {
            // Other fetch types: scan from the head to the first item that compares larger and
            // insert before it, so obj lands after equal items; [1,2,2,3] with obj 2 gives
            // [1,2,2,2*,3]. The append mode is not read here.
            int i = 0;
            while (i < mDataList.size()) {
                if (mComparator.compare(mDataList.get(i), obj) > 0) {
                    break;
                }
                i++;
            }
            putIndexMap(obj);
            if (mDataList.isEmpty()) {
                mDataList.add(obj);
            } else {
                mDataList.add(i, obj);
            }
        }
    }

    /**
     * Mirror of addDataImpl for a list kept in descending order, with the newest items at the
     * head.
     */
    private void addDataReverseImpl(T obj, FetchType type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addDataReverseImpl.(Ljava/lang/Object;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/FetchType;)V", new Object[]{this, obj, type});
        } else if (FetchType.FetchTypeNew.equals(type)) {
            // New items: scan from the head to the first item that compares smaller and insert
            // there, after equal items; [3,2,2,1] with obj 2 gives [3,2,2,2*,1]. ENDIAN breaks at
            // i=0, putting obj at the head, and an empty list skips the loop with i=0.
            int i = 0;
            while (i < mDataList.size()) {
                //APPEND_NEW_MODE_STRICE：按顺序插入，排在与其相等的数据后面
                //APPEND_NEW_MODE_ENDIAN：直接插到列表最前面
                if (mAppendNewDataMode == APPEND_NEW_MODE_ENDIAN || mComparator.compare(mDataList.get(i), obj) < 0) {
                    break;
                }
                i++;
            }
            putIndexMap(obj);
            if (mDataList.isEmpty()) {
                mDataList.add(obj);
            } else {
                mDataList.add(i, obj);
            }
        } else {
            // Other fetch types: scan back from the tail to the last item that compares larger and
            // insert after it, ahead of equal items; [3,2,2,1] with obj 2 gives [3,2*,2,2,1], and
            // i=-1 puts obj at the head.
            int i = mDataList.size() - 1;
            while (i >= 0) {
                if (mComparator.compare(mDataList.get(i), obj) > 0) {
                    break;
                }
                i--;
            }
            putIndexMap(obj);
            if (mDataList.isEmpty() || i + 1 >= mDataList.size()) {
                mDataList.add(obj);
            } else {
                mDataList.add(i + 1, obj);
            }
        }
    }

    /**
     * Places obj at the given slot with no comparator or duplicate check, so the caller has to
     * keep the order; index equal to the size appends, and anything outside 0..size returns false.
     */
    public boolean addDataByIndex(T obj, int index) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("addDataByIndex.(Ljava/lang/Object;I)Z", new Object[]{this, obj, new Integer(index)})).booleanValue();
        } else if (index < 0 || index > mDataList.size()) {
            return false;
        } else {
            putIndexMap(obj);
            mDataList.add(index, obj);
            return true;
        }
    }

    /**
     * Indices outside the list are ignored; the map entry is dropped by the item's id before the
     * list removal.
     */
    public void removeDataByIndex(int index) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeDataByIndex.(I)V", new Object[]{this, new Integer(index)});
        } else if (index >= 0 && index < mDataList.size()) {
            T id = mDataList.get(index);
            mId2ItemMap.remove(mIdProvider.getUniqueId(id));
            mDataList.remove(index);
        }
    }

    /**
     * remove the item with the given unique id, return its former index or -1
     */
    public int removeData(K code) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("removeData.(Ljava/lang/Object;)I", new Object[]{this, code})).intValue();
        }
        // The map is checked first, so an unknown id returns -1 without scanning the list.
        if (!mId2ItemMap.containsKey(code)) {
            return -1;
        }
        T oldData = mId2ItemMap.get(code);
        // indexOf is a linear scan using the item's equals; if the list no longer holds the mapped
        // item, -1 comes back and the map entry stays.
        int index = mDataList.indexOf(oldData);
        if (index == -1) {
            return -1;
        }
        mDataList.remove(index);
        mId2ItemMap.remove(code);
        return index;
    }

    public boolean removeData(List<K> uniqueIds) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("removeData.(Ljava/util/List;)Z", new Object[]{this, uniqueIds})).booleanValue();
        }
        boolean isRemoved = false;
        for (K code : uniqueIds) {
            // Same ordering as in addData: the call runs for every id, and the result is true if
            // at least one was removed.
            isRemoved = removeData(code) >= 0 || isRemoved;
        }
        return isRemoved;
    }

    /**
     * only update existing data, return false if not exist
     */
    public boolean updateData(T obj) {
        IpChange ipChange = $ipChange;
        int index;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("updateData.(Ljava/lang/Object;)Z", new Object[]{this, obj})).booleanValue();
        }
        // Only ids already in the map can be updated; unknown items return false instead of being
        // added.
        if (!mId2ItemMap.containsKey(mIdProvider.getUniqueId(obj))) {
            return false;
        }
        T oldData = mId2ItemMap.get(mIdProvider.getUniqueId(obj));
        index = mDataList.indexOf(oldData);
        if (-1 == index) {
            return false;
        }
        // The new object takes the old one's slot without re-sorting, so a changed sort key leaves
        // it where it was; updateDataStrict re-sorts instead.
        mDataList.set(index, obj);
        // The map must then point at the new object, or a later lookup by this id would search the
        // list for the replaced one.
        putIndexMap(obj);
        return true;
    }

    public boolean updateData(List<T> datas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("updateData.(Ljava/util/List;)Z", new Object[]{this, datas})).booleanValue();
        }
        boolean isUpdated = false;
        if (datas == null || datas.size() == 0) {
            return false;
        }
        for (T data : datas) {
            // Every item is tried; true if any update succeeded.
            isUpdated = updateData(data) || isUpdated;
        }
        return isUpdated;
    }

    /**
     * Re-sorts known items: each one whose id is in the map is taken out and re-inserted by
     * comparator, and unknown ids are skipped. Placement always follows the ascending rules of
     * addDataImpl with STRICE, whatever mReverseFlag and the append mode hold.
     */
    public void updateDataStrict(List<T> datas, FetchType type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateDataStrict.(Ljava/util/List;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/FetchType;)V", new Object[]{this, datas, type});
            return;
        }
        if (datas == null || datas.size() == 0) {
            return;
        }
        for (T item : datas) {
            if (mId2ItemMap.containsKey(mIdProvider.getUniqueId(item))) {
                // The map hands back the stored old object, which is then removed from the list by
                // equals.
                T oldData = mId2ItemMap.remove(mIdProvider.getUniqueId(item));
                if (oldData != null) {
                    mDataList.remove(oldData);
                    // FetchTypeNew inserts ahead of equal items and other types after them, as in
                    // addDataImpl.
                    if (FetchType.FetchTypeNew.equals(type)) {
                        int i = mDataList.size() - 1;
                        while (i >= 0) {
                            if (mComparator.compare(mDataList.get(i), item) < 0) {
                                break;
                            }
                            i--;
                        }
                        if (mDataList.isEmpty()) {
                            mDataList.add(item);
                        } else if (i + 1 < mDataList.size()) {
                            mDataList.add(i + 1, item);
                        } else {
                            mDataList.add(item);
                        }
                    } else {
                        int i = 0;
                        while (i < mDataList.size()) {
                            if (mComparator.compare(mDataList.get(i), item) > 0) {
                                break;
                            }
                            i++;
                        }
                        if (mDataList.isEmpty()) {
                            mDataList.add(item);
                        } else {
                            mDataList.add(i, item);
                        }
                    }
                    // The map entry removed above is restored with the new object once it is in
                    // the list.
                    putIndexMap(item);
                }
            }
        }
    }

    /**
     * the default implements simply clear the datas and map object
     */
    public boolean clearData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("clearData.()Z", new Object[]{this})).booleanValue();
        }
        // Always returns true; list and map are emptied together so they stay in step.
        if (mDataList != null) {
            mDataList.clear();
        }
        if (mId2ItemMap != null) {
            mId2ItemMap.clear();
        }
        return true;
    }

    /**
     * get the old data item in the data list
     * return top data item while ascend data list sort
     * or return last data item while descend data list sort
     */
    public T getOldData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("getOldData.()Ljava/lang/Object;", new Object[]{this});
        }
        // A null checker accepts every item, so this returns the item at the old end, or null when
        // the list is empty.
        return getOldData(null);
    }

    public T getOldData(ItemChecker checker) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("getOldData.(Lcom/taobao/message/kit/dataprovider/ItemChecker;)Ljava/lang/Object;", new Object[]{this, checker});
        }
        // Reverse mode keeps old items at the tail, so head and tail swap roles.
        if (mReverseFlag) {
            return getLastData(checker);
        }
        return getTopData(checker);
    }

    /**
     * get the new data item in the data list
     * return last data item while ascend data list sort
     * or return top data item while descend data list sort
     */
    public T getNewData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("getNewData.()Ljava/lang/Object;", new Object[]{this});
        }
        return getNewData(null);
    }

    public T getNewData(ItemChecker checker) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("getNewData.(Lcom/taobao/message/kit/dataprovider/ItemChecker;)Ljava/lang/Object;", new Object[]{this, checker});
        } else if (mReverseFlag) {
            return getTopData(checker);
        } else {
            return getLastData(checker);
        }
    }

    /**
     * first item from the top accepted by the checker
     */
    private T getTopData(ItemChecker checker) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("getTopData.(Lcom/taobao/message/kit/dataprovider/ItemChecker;)Ljava/lang/Object;", new Object[]{this, checker});
        } else {
            // Returns null when the list is empty or the checker accepts no item.
            int i = 0;
            while (i < mDataList.size()) {
                T oldItem = mDataList.get(i);
                if (checker == null || checker.check(oldItem)) {
                    return oldItem;
                }
                i++;
            }
            return null;
        }
    }

    /**
     * first item from the end accepted by the checker
     */
    private T getLastData(ItemChecker checker) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("getLastData.(Lcom/taobao/message/kit/dataprovider/ItemChecker;)Ljava/lang/Object;", new Object[]{this, checker});
        } else {
            // Walks from the tail toward the head; null when nothing matches.
            int i = mDataList.size() - 1;
            while (i >= 0) {
                T oldItem = mDataList.get(i);
                if (checker == null || checker.check(oldItem)) {
                    return oldItem;
                }
                i--;
            }
            return null;
        }
    }

    public int getDataCount() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getDataCount.()I", new Object[]{this})).intValue();
        }
        // The count comes from the list, not from the map.
        return mDataList.size();
    }

    public ObservableList<T> getDataList() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ObservableList) ipChange.ipc$dispatch("getDataList.()Landroidx/databinding/ObservableList;", new Object[]{this});
        }
        // The live list is returned; changes made through it bypass the id map, which can then
        // fall out of step.
        return mDataList;
    }

    public Map<K, T> getId2ItemMap() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("getId2ItemMap.()Ljava/util/Map;", new Object[]{this});
        }
        // Also live; editing it directly breaks the link between ids and list items that
        // removeData and updateData rely on.
        return mId2ItemMap;
    }

    public T getDataById(K id) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("getDataById.(Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, id});
        }
        // Constant-time lookup through the map; null when the id is unknown.
        return mId2ItemMap.get(id);
    }

    /**
     * update while same id data occur
     */
    private void putIndexMap(T item) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putIndexMap.(Ljava/lang/Object;)V", new Object[]{this, item});
        } else if (item != null) {
            // Removing before put makes the map keep the new item's id object as key, since
            // HashMap.put on an existing key keeps the old key and only swaps the value. Null
            // items are ignored.
            this.mId2ItemMap.remove(mIdProvider.getUniqueId(item));
            mId2ItemMap.put(mIdProvider.getUniqueId(item), item);
        }
    }
}
