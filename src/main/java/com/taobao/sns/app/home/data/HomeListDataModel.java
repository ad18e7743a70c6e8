/*
 * Loads one home tab's card list page by page and posts each result as an event. queryData builds
 * a cacheable request whose API and parameters depend on whether the tab is the feed tab, and its
 * handler parses the JSON into a HomeListDataEvent. On the first page, foldable activity cards are
 * checked against per-tab tags held in static collections that all instances share. Tabs the user
 * has unfolded are expanded again automatically. processResult hands the page to the paged base
 * class, post-processes the whole list and posts the event.
 */
package com.taobao.sns.app.home.data;

import android.text.TextUtils;

import com.taobao.sns.app.home.dao.HomeNavTabItem;
import com.taobao.sns.app.home.items.ItemForActivityListCatMore;
import com.taobao.sns.app.home.items.ItemForRebateActivityMore;
import com.taobao.sns.app.home.items.ItemWrapper;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.ISCacheAbleRequest;
import com.taobao.sns.util.Env;

import in.srain.cube.request.CacheAbleRequest;
import in.srain.cube.request.CacheAbleRequestDefaultHandler;
import in.srain.cube.request.CacheAbleRequestHandler;
import in.srain.cube.request.FailData;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestData;
import in.srain.cube.set.hash.SimpleHashSet;
import in.srain.cube.views.list.ListPageInfo;
import in.srain.cube.views.list.PagedListDataModel;

import java.util.HashMap;
import java.util.List;

/**
 *首页卡片列表数据类
 */
public class HomeListDataModel extends PagedListDataModel<ItemWrapper> {

    private String mNavTypeValue;
    /**
     * Cursor taken from the last response's last_data field and sent back only on the feed tab;
     * forcing the first page clears it.
     */
    private String mLastData;

    // 本地记录的活动卡片标签map
    private static HashMap<String, String> sLocalActivityTagMap = new HashMap<>();

    //本地记录的活动列表卡片是否需要展开卡片
    private static SimpleHashSet<String> sLocalShouldUnFoldMoreActivityTag = new SimpleHashSet<>();

    public HomeListDataModel(String navTypeValue) {
        mNavTypeValue = navTypeValue;
        // Pages hold 20 items, and this count is sent as the n parameter.
        mListPageInfo = new ListPageInfo<>(20);
    }

    public String getDataTag() {
        return "HomeListDataModel-" + mNavTypeValue;
    }

    /**
     * Reloads from the top, dropping the feed cursor and skipping the cache because force is true.
     */
    public void forceQueryFirstPage() {
        mLastData = null;
        mListPageInfo.goToHead();
        queryData(true);
    }

    @Override
    protected void doQueryData() {
        // Normal query hook, where the cache may be read only when the current start is zero.
        queryData(false);
    }

    /**
     * Unfolds the first foldable card in the loaded list and posts an update for this tab. It also
     * records the tab so that later first-page loads unfold it again.
     */
    public void expandForMoreActivity() {
        List<ItemWrapper> list = getListPageInfo().getDataList();
        expandMoreActivity(list);

        HomeListDataUpdateEvent event = new HomeListDataUpdateEvent();
        event.typeValue = mNavTypeValue;
        EventCenter.getInstance().post(event);
        sLocalShouldUnFoldMoreActivityTag.add(mNavTypeValue);
    }

    // only the first foldable item is expanded
    private List<ItemWrapper> expandMoreActivity(List<ItemWrapper> list) {
        // Replaces the placeholder in place with its child items, so [A, More, C] with children x
        // and y becomes [A, x, y, C]; the list passed in is changed and also returned.
        for (int i = 0; i < list.size(); i++) {
            ItemWrapper current = list.get(i);
            if (current.item instanceof ItemForRebateActivityMore) {
                ItemForRebateActivityMore more = (ItemForRebateActivityMore) current.item;
                list.remove(i);
                list.addAll(i, more.itemWrapperList);
                break;
            } else if (current.item instanceof ItemForActivityListCatMore) {
                ItemForActivityListCatMore more = (ItemForActivityListCatMore) current.item;
                list.remove(i);
                // After the removal, index i - 1 still holds the card before the placeholder, and
                // its view type is handed to the first child as the type that precedes it.
                ItemWrapper preItemWrapper = i > 0 ? list.get(i - 1) : null;
                if (preItemWrapper != null && more.itemWrapperList != null && more.itemWrapperList.size() > 0) {
                    ItemWrapper nextItemWrapper = more.itemWrapperList.get(0);
                    nextItemWrapper.setPrevViewTypeInfo(preItemWrapper.getViewTypeInfo());
                }
                list.addAll(i, more.itemWrapperList);
                break;
            }
        }
        return list;
    }

    /**
     * Runs on first pages only. When a rebate fold card's tag differs from the tag stored for this
     * tab, or none is stored, the new tag is saved and the tab's unfold flag is cleared, so a
     * changed activity list arrives folded.
     */
    private void processMoreActivityList(List<ItemWrapper> list) {
        for (int i = 0; i < list.size(); i++) {
            ItemWrapper current = list.get(i);
            if (current.item instanceof ItemForRebateActivityMore) {
                ItemForRebateActivityMore more = (ItemForRebateActivityMore) current.item;
                String remoteActivityTag = more.activityListETag;
                String localActivityTag = sLocalActivityTagMap.get(mNavTypeValue);

                if(TextUtils.isEmpty(localActivityTag)||!localActivityTag.equals(remoteActivityTag)){
                    sLocalActivityTagMap.put(mNavTypeValue,remoteActivityTag);
                    sLocalShouldUnFoldMoreActivityTag.remove(mNavTypeValue);
                }
            }
        }

        // Tabs still flagged keep their unfolded state across reloads.
        if(sLocalShouldUnFoldMoreActivityTag.contains(mNavTypeValue)){
            expandMoreActivity(list);
        }
    }

    @Override
    public String toString() {
        return super.toString() + ":" + mNavTypeValue;
    }

    private void queryData(boolean force) {
        final HomeListDataEvent event = new HomeListDataEvent();
        // The start offset is captured before sending, so the fail handler can tell the first page
        // (zero) from later pages.
        event.start = getListPageInfo().getStart();
        event.typeValue = mNavTypeValue;

        CacheAbleRequestHandler<HomeListDataEvent> handler = new CacheAbleRequestDefaultHandler<HomeListDataEvent>() {
            @Override
            public HomeListDataEvent processOriginData(JsonData data) {
                HomeListDataEvent filledEvent = null;
                // Null or empty data produces a null event.
                if (data != null && data.length() != 0) {
                    data = data.optJson("data");
                    event.success = true;
                    event.list = ItemWrapper.createList(getListPageInfo().isFirstPage(), data.optJson("items"), mNavTypeValue);
                    // has_more is read as a number, and any positive value means more pages.
                    event.hasMore = data.optInt("has_more") > 0;
                    mLastData = data.optString("last_data");
                    filledEvent = event;

                    if(mListPageInfo.isFirstPage()){
                        processMoreActivityList(event.list);
                    }
                }

                return filledEvent;
            }

            @Override
            public void onRequestFail(FailData failData) {
                // Only later pages mark the base model's request as failed, while a first-page
                // failure just posts the event carrying the failure data.
                if (event.start > 0) {
                    // if not the first page
                    setRequestFail();
                }

                event.setFailData(failData);
                event.post();
            }

            @Override
            public void onCacheAbleRequestFinish(HomeListDataEvent dataEvent, CacheAbleRequest.ResultType resultType, boolean isDirty) {
                processResult(dataEvent);

            }
        };

        ISCacheAbleRequest<HomeListDataEvent> request = new ISCacheAbleRequest<>();
        request.setCacheAbleRequestHandler(handler);
        // Only an unforced first-page query may read the cache, so later pages always come from
        // the network.
        boolean disableCache = force || (mListPageInfo.getStart() != 0);
        // The key joins the data tag, the environment tag and the tab value, which keeps cached
        // pages separate per tab and per environment.
        String cacheKey = (getDataTag() + "-" + Env.getEnvTag() + "-" + mNavTypeValue);
        request.setCacheTime(600).setCacheKey(cacheKey).setDisableCache(disableCache);
        RequestData requestData = request.getRequestData();
        requestData.setTag(cacheKey);

        // s is the start offset and n is the page size.
        requestData.addQueryData("s", mListPageInfo.getStart());
        requestData.addQueryData("n", mListPageInfo.getNumPerPage());
        // The feed tab uses the home API plus the cursor when one exists, and every other tab uses
        // the category list API with its value sent as cat.
        if (HomeNavTabItem.NAV_TYPE_KEY_FEED.equals(mNavTypeValue)) {
            request.setApiInfo(ApiInfo.API_HOME);
            if(!TextUtils.isEmpty(mLastData)){
                requestData.addQueryData("last_data",mLastData);
            }
        } else {
            request.setApiInfo(ApiInfo.API_HOME_CAT_LIST);
            requestData.addQueryData("cat", mNavTypeValue);
        }

        requestData.setTag(getDataTag());
        request.send();
    }

    private void processResult(HomeListDataEvent event) {
        // The base class receives just this page, and then the full list held by the page info is
        // post-processed before the event is posted.
        setRequestResult(event.list, event.hasMore);
        List<ItemWrapper> list = getListPageInfo().getDataList();
        ItemWrapper.postProcessList(list);
        EventCenter.getInstance().post(event);
    }
}
