/*
 * Loads the user's footprint list page by page from the footprint API and keeps it as one shared,
 * flat list in which each day's title item is followed by that day's content items. A single
 * instance is created lazily. init binds the screen weakly and clears state. The paging base calls
 * prepareFirstParams or prepareNextParams, decodeResult turns each response into items, and result
 * merges them into the list and posts a FootprintDataReadyEvent. The screen builds its grid list
 * through createDataForAdapter and updateDateInfo, and refreshAfterDelete prunes deleted items and
 * regroups the rest before handing a rebuilt list back to the screen.
 */
package com.taobao.sns.footprint;

import android.content.Context;
import android.text.TextUtils;

import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;
import com.taobao.sns.request.rx.RxPageRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FootprintDataModel extends RxPageRequest<FootprintDataModel.FootprintResponse> implements RxMtopRequest.RxMtopErrorResult, RxMtopRequest.RxMtopResult<FootprintDataModel.FootprintResponse> {

    /**
     * Shared by every caller of getInstance; init and reset act on this one object.
     */
    private static FootprintDataModel sInstance;

    /**
     * Flat list of title and content items in load order; createDataForAdapter reads it, and
     * getItems hands out this same list rather than a copy.
     */
    private List<FootprintItem> mItems;
    /**
     * Positions of title rows within the padded list from createDataForAdapter, not within mItems;
     * filled by updateDateInfo.
     */
    private List<Integer> mDateItemSize;

    /**
     * Paging cursor sent as the lastEndTime parameter; "0" asks for the first page, and each
     * successful response replaces it with the server's value.
     */
    private String mLastEndTime = "0";
    /**
     * Held weakly so that this static reference does not keep a closed screen alive; each use
     * checks that it is still set and not finishing.
     */
    private static WeakReference<FootprintActivity> sActivityRef;

    private FootprintDataModel() {
        super(ApiInfo.API_FOOTPRINT_GET);
        // Routes decoded responses to result on this same object.
        setRxMtopResult(this);
        mItems = new ArrayList<>();
        mDateItemSize = new ArrayList<>();
    }


    /**
     * Call before a new screen loads, so the previous screen's items, cursor, edit mode and paging
     * state do not carry over.
     */
    public static synchronized void init(FootprintActivity activity) {
        sActivityRef = new WeakReference<>(activity);
        reset();
    }

    public static FootprintDataModel getInstance() {
        // Builds the single instance lazily and takes the lock only while it does not exist yet.
        if (sInstance == null) {
            synchronized(FootprintDataModel.class){
                if(sInstance == null) {
                    sInstance = new FootprintDataModel();
                }
            }
        }
        return sInstance;
    }

    private static void reset(){
        // Nothing is cleared if no instance exists yet; otherwise paging restarts from the first
        // page with more data expected, and edit mode is switched off.
        if(sInstance != null){
            sInstance.mLastEndTime = "0";
            if(null != sInstance.mItems){
                sInstance.mItems.clear();
            }
            if(null != sInstance.mDateItemSize){
                sInstance.mDateItemSize.clear();
            }
            FootprintEditManager.getInstance().setEditting(false);
            sInstance.setHasMore(true);
        }
    }

    public void refresh() {
        // Asks the screen to reload only while it is alive and not finishing.
        if (sActivityRef != null && sActivityRef.get() != null && !sActivityRef.get().isFinishing()) {
            sActivityRef.get().refresh();
        }
    }

    //重新计算分类信息，然后刷新删除数据后的页面
    public void refreshAfterDelete(List<FootprintItem> deletedItems) {
        //删除数据
        Iterator<FootprintItem> originItemIterator = mItems.iterator();
        // Drops every stored item whose uniqueId matches one of the deleted items.
        while (originItemIterator.hasNext()) {
            FootprintItem originItem = originItemIterator.next();
            for (FootprintItem footprintItem : deletedItems) {
                if (TextUtils.equals(originItem.uniqueId, footprintItem.uniqueId)) {
                    originItemIterator.remove();
                }
            }
        }
        //更新删除列表后的分组信息
        FootprintItem titleItem = null;
        int itemCount = 0;
        // Counts content items under the current title; reaching the next title settles the
        // previous one. For example, [A, a1, B, b1] with a1 deleted becomes [A, B, b1]; at i = 1
        // title A has count 0 and is removed, leaving [B, b1], so i drops back to 0 and B becomes
        // the current title.
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).type == FootprintItem.TYPE_CONTENT) {
                itemCount++;
            } else if (mItems.get(i).type == FootprintItem.TYPE_TITLE) {
                if (titleItem != null && titleItem != mItems.get(i)) {
                    updateTitleItemInfo(titleItem, itemCount);
                    if (itemCount == 0) {
                        // The empty title before this one was removed, so this title moved back by one.
                        i--;
                    }
                }
                titleItem = mItems.get(i);
                itemCount = 0;
            }
        }
        // The last title has no later title to trigger its update, so it is settled here; for an
        // empty list titleItem is null and nothing happens.
        updateTitleItemInfo(titleItem, itemCount);

        // Rebuilds the padded grid list and the title positions, then gives them to the screen if
        // it is still alive.
        List<FootprintItem> footprintItems = createDataForAdapter();
        updateDateInfo(footprintItems);
        if (sActivityRef != null && sActivityRef.get() != null && !sActivityRef.get().isFinishing()) {
            sActivityRef.get().refreshAfterDelete(footprintItems);
        }
    }

    /**
     * Builds the adapter list by inserting TYPE_EMPTY fillers before each title, so that the
     * previous day's contents fill whole rows of three. A title with count 4 leaves 3 - 4 % 3 = 2
     * fillers, which are added just before the next title; a count of 6 leaves none. Fillers take
     * the day of the title that follows them. The last group gets no fillers because no title
     * follows it.
     */
    public List<FootprintDataModel.FootprintItem> createDataForAdapter() {
        List<FootprintItem> items = mItems;
        List<FootprintItem> footprintItems = new ArrayList<>();
        int pendingItems = 0;
        for (int i = 0; i < items.size(); i++) {
            FootprintItem currentItem = items.get(i);
            if (currentItem.type == FootprintItem.TYPE_TITLE) {
                for (int j = 0; j < pendingItems; j++) {
                    FootprintItem emptyItem = new FootprintItem();
                    emptyItem.type = FootprintItem.TYPE_EMPTY;
                    emptyItem.day = currentItem.day;
                    footprintItems.add(emptyItem);
                }
                footprintItems.add(currentItem);
                pendingItems = currentItem.count % 3 == 0 ? 0 : 3 - currentItem.count % 3;
            } else if (currentItem.type == FootprintItem.TYPE_CONTENT) {
                footprintItems.add(currentItem);
            }
        }
        return footprintItems;
    }

    /**
     * Removes a title that has no content items left; otherwise stores the new count and rebuilds
     * its text from month and day. A null title is ignored.
     */
    private void updateTitleItemInfo(FootprintItem titleItem,int count){
        if (titleItem != null) {
            if (count == 0) {
                mItems.remove(titleItem);
            } else {
                titleItem.count = count;
                titleItem.title = String.format(ISApplication.context.getString(R.string.w1), titleItem.dateMonth, titleItem.dateDay);
            }
        }
    }

    /**
     * Records the index of every title in the given padded list and replaces the earlier entries;
     * a null list keeps the old positions.
     */
    public void updateDateInfo(List<FootprintItem> items) {
        if (items != null) {
            mDateItemSize.clear();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).type == FootprintItem.TYPE_TITLE) {
                    mDateItemSize.add(i);
                }
            }
        }
    }

    public FootprintActivity getRefActivity() {
        return (sActivityRef != null && sActivityRef.get() != null && !sActivityRef.get().isFinishing()) ? sActivityRef.get() : null;
    }

    /**
     * Returns the index in mItems, not in the padded adapter list, of the first item with the same
     * id, or -1 when none matches.
     */
    public int findItemPosition(FootprintItem item) {
        int len = mItems != null ? mItems.size() : 0;
        for (int k = 0; k < len; k++) {
            if (TextUtils.equals(mItems.get(k).id, item.id)) {
                return k;
            }
        }
        return -1;
    }

    public static class FootprintResponse {
        public boolean hasMore;
        public String lastEndTime;
        public List<FootprintItem> itemList;
    }

    @Override
    public FootprintResponse decodeResult(SafeJSONObject jsonObject) {
        FootprintResponse wrapper = new FootprintResponse();
        // The paging fields and the day groups all sit under the response's data object.
        SafeJSONObject result = jsonObject.optJSONObject("data");
        wrapper.hasMore = result.optBoolean("hasMore");
        wrapper.lastEndTime = result.optString("lastEndTime");
        ArrayList<FootprintItem> items = new ArrayList<>();
        SafeJSONArray dayItems = result.optJSONArray("dayItemsList");
        if (dayItems.length() > 0) {
            for (int i = 0; i < dayItems.length(); ++i) {
                FootprintItem.parse(dayItems.optJSONObject(i), items);
            }
        }
        wrapper.itemList = items;
        // An empty page stops paging, even if the server reported more.
        if (wrapper.itemList.isEmpty()) {
            wrapper.hasMore = false;
        }
        return wrapper;
    }

    /**
     * Copies selection state from the current list onto freshly loaded items. A title copies the
     * state of a stored item of the same day with an equal count; a content item copies the state
     * of a stored item of the same day with the same id.
     */
    private void restoreCheckedStatues(List<FootprintItem> newItems) {
        if (newItems == null || mItems == null) {
            return;
        }

        for (FootprintItem newItem : newItems) {
            for (FootprintItem orgItem : mItems) {
                if (newItem.day == orgItem.day) {
                    if (newItem.type == FootprintItem.TYPE_TITLE) {
                        if (newItem.count == orgItem.count) {
                            newItem.selectStatus = orgItem.selectStatus;
                        }
                    } else if (newItem.type == FootprintItem.TYPE_CONTENT) {
                        if (TextUtils.equals(newItem.id, orgItem.id)) {
                            newItem.selectStatus = orgItem.selectStatus;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void result(RxMtopResponse<FootprintResponse> response) {
        // Loading state is cleared whether or not the request succeeded.
        clearLoadingState();
        if (response.isReqSuccess) {
            // On a first page, selection is copied across before the old items are cleared,
            // because once they are cleared there is nothing left to copy from.
            if (isFirstPage()) {
                restoreCheckedStatues(response.result.itemList);
                mItems.clear();
                mDateItemSize.clear();
            }

            FootprintResponse responseData = response.result;
            setHasMore(responseData.hasMore);
            mLastEndTime = responseData.lastEndTime;
            FootprintItem lastItem = null;
            if (mItems != null && mItems.size() > 0) {
                lastItem = mItems.get(mItems.size() - 1);
            }
            FootprintItem firstItem = null;
            if (responseData.itemList != null && responseData.itemList.size() > 0) {
                firstItem = responseData.itemList.get(0);
            }

            //更新组头item中count信息
            if (lastItem != null && firstItem != null) {
                if (firstItem.type == FootprintItem.TYPE_TITLE && lastItem.day == firstItem.day) {
                    responseData.itemList.remove(0);
                    FootprintItem lastTitleItem = null;
                    for (FootprintItem tempItem : mItems) {
                        if (tempItem.day == lastItem.day && tempItem.type == FootprintItem.TYPE_TITLE) {
                            lastTitleItem = tempItem;
                            break;
                        }
                    }

                    if (lastTitleItem != null) {
                        lastTitleItem.count += firstItem.count;
                        lastTitleItem.title = String.format(ISApplication.context.getString(R.string.w1), lastTitleItem.dateMonth, lastTitleItem.dateDay);
                        if (lastTitleItem.selectStatus == FootprintItem.MODE_SELECTED) {
                            lastTitleItem.selectStatus = FootprintItem.MODE_UNSELECTED;
                        }
                    }
                }
            }

            // Items loaded while the screen is in edit mode arrive with their edit controls on.
            if(FootprintEditManager.getInstance().isEditting()){
                for(FootprintItem item:responseData.itemList){
                    item.editMode = FootprintItem.EDIT_MODE_ON;
                }
            }

            mItems.addAll(responseData.itemList);
            FootprintDataReadyEvent event = new FootprintDataReadyEvent();
            event.isReqSuccess = true;
            EventCenter.getInstance().post(event);
        } else {
            FootprintDataReadyEvent event = new FootprintDataReadyEvent();
            event.isReqSuccess = false;
            EventCenter.getInstance().post(event);
        }
    }

    @Override
    public void prepareFirstParams(Map<String, String> requestParams) {
        // The first page always starts from cursor "0", whatever an earlier page left behind.
        mLastEndTime = "0";
        appendParam("lastEndTime", mLastEndTime);
    }

    @Override
    public void prepareNextParams(Map<String, String> requestParams) {
        // Later pages continue from the cursor stored by the last successful result.
        appendParam("lastEndTime", mLastEndTime);
    }

    /**
     * One row of the footprint list; type decides whether it is a day title, a content item or a
     * grid filler, and each type uses only some of the fields.
     */
    public static class FootprintItem {

        public static final int TYPE_EMPTY = 256;//用于分组item最后不满三个item时做补充填充
        public static final int TYPE_TITLE = 257;//分组item
        public static final int TYPE_CONTENT = 258;//内容item
        public static final int TYPE_FOOTER = 259;//没有更多item

        public static final int EDIT_MODE_ON = 769;
        public static final int EDIT_MODE_OFF = 770;

        public static final int MODE_SELECTED = 513;
        public static final int MODE_UNSELECTED = 514;
        public static final int MODE_SELECT_ALL = 515;

        public int editMode = EDIT_MODE_OFF;//编辑状态
        public int selectStatus = MODE_UNSELECTED;//选中状态
        public int type = TYPE_EMPTY;//类型

        //提供给日历指示视图的信息
        public String title;//日期对应的文字描述
        public String dateDay; //日
        public String dateMonth;//月
        public String date;
        public int count; //日期对应的足迹数量

        //里面是一个个的足迹item信息
        public String clickUrl;
        public String rebateIcon;
        public String couponText;
        public String rebateText;
        public String priceText;
        public String pic;
        public String timeStamp;
        /**
         * Day key shared by a title and its contents; grouping, cross-page merging, selection
         * restore and select-all all compare on it.
         */
        public long day;
        public String id;
        public String uniqueId;

        /**
         * Appends one title item for a day group, followed by one content item for each entry of
         * its itemList.
         */
        public static void parse(SafeJSONObject dayItem, List<FootprintItem> items) {
            Context context = ISApplication.context;
            SafeJSONArray itemList = dayItem.optJSONArray("itemList");
            FootprintItem item = new FootprintItem();
            item.type = FootprintItem.TYPE_TITLE;
            item.date = dayItem.optString("date");
            item.count = itemList.length();
            String[] d;
            // The second and third dash-separated parts of the date become month and day; with no
            // date, placeholder parts keep those indexes present.
            if (!TextUtils.isEmpty(item.date)) {
                d = item.date.split("-");
            } else {
                d = new String[]{"X", "X", "X"};
            }
            item.dateMonth = d[1];
            item.dateDay = d[2];
            item.title = context.getString(R.string.w1, d[1], d[2]);
            items.add(item);

            for (int i = 0; i < itemList.length(); ++i) {
                FootprintItem contentItem = new FootprintItem();
                SafeJSONObject json = itemList.optJSONObject(i);
                contentItem.date = json.optString("date");
                contentItem.day = json.optLong("day");
                // The title takes its day from its content items, ending with the last one's; a
                // group with no items leaves the title's day at 0.
                item.day = contentItem.day;
                contentItem.type = FootprintItem.TYPE_CONTENT;
                contentItem.clickUrl = json.optString("clickUrl");
                contentItem.timeStamp = json.optString("timeStamp");
                contentItem.id = json.optString("id");
                contentItem.uniqueId = json.optString("uniqueId");
                contentItem.pic = json.optString("pic");
                contentItem.rebateIcon = json.optString("rebateIcon");
                contentItem.priceText = json.optString("priceText");
                contentItem.rebateText = json.optString("rebateText");
                // The coupon text comes from the etaoCouponText key.
                contentItem.couponText = json.optString("etaoCouponText");
                items.add(contentItem);
            }
        }
    }

    public static class FootprintDataReadyEvent {
        public boolean isReqSuccess;
    }

    /**
     * Returns the live list, so changes made by callers alter the model itself.
     */
    public List<FootprintItem> getItems() {
        return mItems;
    }

    /**
     * Returns the live list of title positions from the last updateDateInfo call.
     */
    public List<Integer> getDateItemSize() {
        return mDateItemSize;
    }

    @Override
    public void error(Throwable throwable) {

    }
}
