/*
 * Keeps the cart's active filter tag in static fields, so every instance reads and writes the same
 * state, and applies that tag to the page's component data. The tag comes either from a tab
 * selection or from a poplayer selection; clearing the poplayer selection falls back to the tab
 * tag. Opening or closing the poplayer writes show or hide status into the poplayer header, its
 * conflict components, and the header bar and submit components. Closing also re-filters the
 * loaded components locally, removes the bundle line components and recomposes the page from them.
 */
package com.alibaba.android.alicart.core.filter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.alicart.core.data.DataParse;
import com.alibaba.android.alicart.core.profile.UmbrellaMonitor;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.android.ultron.trade.data.TradeDataSource;
import com.alibaba.android.ultron.trade.data.request.AbsRequester;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.global.SDKUtils;

/**
 * 筛选管理类。
 */
public class FilterManager {

    /**
     * 记录当前筛选栏Tag。
     */
    private static String mCurrentFilteringItem;

    /**
     * 记录当前tab筛选标签。
     */
    private static String mCurrentTabFilteringItem = "";

    /**
     * 记录当前是否为poplayer筛选状态。
     */
    private static boolean mIsPoPlayerFiltering = false;

    private static final String TAG = "FilterManager";

    /**
     * Filter功能类型。
     */
    public static final String CART_ITEM_FEATURE_TYPE = "cartFilter";

    /**
     * 错误码：服务端降级。
     */
    private static final String ERROR_CODE_SERVE_DOWN_GRADE = "filterServeDownGrade";

    /**
     * 错误信息：服务端降级。
     */
    private static final String ERROR_MESSAGE_SERVE_DOWN_GRADE = "服务端降级，筛选功能失效";

    /**
     * 冲突组件，它在filter模式下需要隐藏，比如"邮费正在减免中"的header。
     */
    private static final String CONFLICT_COMPONENTS_KEY = "conflictComponents";

    /**
     * 筛选poplayer的header组件。
     */
    private static final String POPLAYERHEADER_TAG = "fakePoplayerHeader";

    /**
     * 是否隐藏header栏。
     */
    private static final String HEAD_HIDDEN_KEY = "headerHidden";

    /**
     * 氛围提交按钮。
     */
    private static final String FILTER_BUTTON_KEY = "filterButton";

    /**
     * 购物车泛管理筛选项。
     */
    public static final String KEY_MANAGER_FILTER = "manage";

    /**
     * 购物车降价标签。
     */
    public static final String KEY_PRICE_DOWN = "priceDown";

    /**
     * 购物车时间促销标签。
     */
    public static final String CART_TIME_PROMOTION_TAG = "cartTimePromotion";

    /**
     * 购物车活动标签。
     */
    public static final String SUBMIT_PROMOTION_TAG = "submitPromotion";

    /**
     * Header field key that initPoplayerHeaderContent fills with the SDK's time value, only for
     * the time promotion tag.
     */
    public static final String CURRENT_TIME_STAMP = "currentTimeStamp";

    /**
     * Component type that getNormalComponents strips from the list before the page is recomposed.
     */
    private static final String BUNDLE_LINE = "bundleLine";

    /**
     * Field key written into the head bar and submit components, holding the poplayer filtering
     * flag as a boolean.
     */
    private static final String FILTER_STATUS = "isPoPlayerFiltering";

    private static final String TAG_SUBMIT_PROMOTION = "submit";

    private static final String TAG_HEADER_BAR_PROMOTION = "head_bar";

    /**
     * Value stored under VIEW_SHOW_KEY in a component's data to hide it; VIEW_SHOW_STATUS shows
     * it.
     */
    public static final String VIEW_HIDDEN_STATUS = "hidden";

    public static final String VIEW_SHOW_STATUS = "normal";

    public static final String VIEW_SHOW_KEY = "status";

    /**
     * Corner badge field, removed from any component that updateItemData hides.
     */
    private static final String CORNER_TYPE = "cornerType";

    private CartPresenter mPresenter;

    /**
     * 用来跟包含inner tab的购物车主fragment通信。
     */
    private IFilterSupportFragment mIFilterSupportFragment;

    private Context mContext;

    public FilterManager(Context context, CartPresenter presenter) {
        mContext = context;
        mPresenter = presenter;
        // The fragment is read once here; adjustNativeView later calls it directly.
        mIFilterSupportFragment = presenter.getIFilterSupportFragment();
    }

    /**
     * 进入筛选态：poplayer打开时同步一次当前状态到当前项，主要包括head的header和头尾的操作栏，收起header和操作栏，危险提示header，活动栏等.
     */
    public void updateFilterCommonStatusWhenOpen() {
        // Only the poplayer state triggers a sync on open, while the close path below syncs
        // whatever the state is.
        if (!isPopLayerFiltering()) {
            return;
        }

        adjustFilterView();
        adjustHeadAndFoot();
    }

    /**
     * 退出筛选态：poplayer关闭时同步一次当前状态，主要包括head的header和头尾的操作栏，并重新过滤数据.
     */
    public void updateFilterCommonStatusWhenClose() {
        // Views are synced first, then items are filtered with whatever tag is current at that
        // moment.
        adjustFilterView();
        adjustHeadAndFoot();
        filterItemsWithoutResponse();
    }

    /**
     * 按poplayer筛选状态同步header及冲突组件的显示状态
     */
    private void adjustFilterView() {
        boolean isFiltering = isPopLayerFiltering();

        // While filtering, the header shows and conflict components hide; otherwise the pair is
        // swapped.
        String headStatus = VIEW_SHOW_STATUS;
        String conflictStatus = VIEW_HIDDEN_STATUS;
        if (!isFiltering) {
            conflictStatus = VIEW_SHOW_STATUS;
            headStatus = VIEW_HIDDEN_STATUS;
        }

        if (mPresenter.getDataContext() == null) {
            return;
        }

        IDMComponent poplayerHeader = ComponentBizUtils.findComponentsByTag(mPresenter.getDataContext(), POPLAYERHEADER_TAG);
        // A missing header or header data is treated as a server downgrade: the poplayer filter is
        // cleared back to the tab tag, the native header is shown, recommendations are hidden, and
        // an error is logged.
        if (poplayerHeader == null || poplayerHeader.getData() == null) {
            setCurrentPopLayerFilteringItem(null);
            adjustNativeView(true, false);
            UmbrellaMonitor.logE(TAG, CART_ITEM_FEATURE_TYPE, ERROR_CODE_SERVE_DOWN_GRADE, ERROR_MESSAGE_SERVE_DOWN_GRADE, "");
            return;
        }

        poplayerHeader.getData().put(VIEW_SHOW_KEY, headStatus);

        // Conflict tags are read from the header's fields, but visibility is written into each
        // conflict component's data; a tag with no matching component is skipped.
        JSONArray conflictComponents = poplayerHeader.getFields().getJSONArray(CONFLICT_COMPONENTS_KEY);
        if (conflictComponents == null || conflictComponents.size() <= 0) {
            return;
        }

        for (int i = 0; i < conflictComponents.size(); i++) {
            IDMComponent component = ComponentBizUtils.findComponentsByTag(mPresenter.getDataContext(), conflictComponents.getString(i));
            changeComponentVisibilityByStatus(component, conflictStatus);
        }
    }

    /**
     * 筛选状态发生变化时，更新header对应的字段。
     */
    public void updataPopLayerHeaderDataWhenFilterStatusChange() {
        IDMComponent component = ComponentBizUtils.findComponentsByTag(mPresenter.getDataContext(), POPLAYERHEADER_TAG);
        if (component == null || component.getFields() == null) {
            return;
        }

        // headerHidden is the inverse of the poplayer flag, so the header is hidden outside
        // poplayer filtering.
        component.getFields().put(HEAD_HIDDEN_KEY, !isPopLayerFiltering());
    }

    /**
     * 更改提交筛选按钮状态
     */
    public void changeSubmitPromotionComponentStatus(IDMComponent component) {
        if (component == null) {
            return;
        }

        JSONObject filterButton = component.getFields().getJSONObject(FILTER_BUTTON_KEY);
        if (filterButton != null) {
            // The flag is stored as the string "true" or "false", not as a boolean.
            filterButton.put(VIEW_HIDDEN_STATUS, String.valueOf(isPopLayerFiltering()));
        }
    }

    /**
     * Copies each non-empty value of contentJson into the poplayer header's fields, overwriting
     * keys that already exist; null or empty values leave the old field in place.
     */
    public void initPoplayerHeaderContent(JSONObject contentJson, String tag) {
        IDMComponent component = ComponentBizUtils.findComponentsByTag(mPresenter.getDataContext(), POPLAYERHEADER_TAG);
        if (component == null || component.getFields() == null) {
            return;
        }

        JSONObject fields = component.getFields();

        if (contentJson == null || fields == null) {
            return;
        }

        for (Map.Entry<String, Object> entry : contentJson.entrySet()) {
            String key = entry.getKey();
            // fastjson's getString turns non-string values into text, so a number 3 is stored as
            // "3".
            String value = contentJson.getString(key);
            if(!TextUtils.isEmpty(value)){
                fields.put(key, value);
            }
        }

        if (CART_TIME_PROMOTION_TAG.equals(tag)) {
            fields.put(CURRENT_TIME_STAMP, Long.valueOf(SDKUtils.getCorrectionTimeMillis()));
        }
    }

    private void changeComponentVisibilityByStatus(IDMComponent component, String status) {
        if (component == null || component.getData() == null) {
            return;
        }
        component.getData().put(VIEW_SHOW_KEY, status);
    }

    /**
     * 调整header和提交按钮条，增加是否进入筛选态的字段。
     */
    public void adjustHeadAndFoot() {
        // The header bar and submit components receive the same flag, so the order of these two
        // calls does not matter.
        addFilterStatusIntoFields(TAG_HEADER_BAR_PROMOTION);
        addFilterStatusIntoFields(TAG_SUBMIT_PROMOTION);
    }

    private void addFilterStatusIntoFields(String componentTag) {
        IDMComponent component = ComponentBizUtils.findComponentsByTag(mPresenter.getDataContext(), componentTag);
        if (component == null) {
            return;
        }

        if (component.getFields() != null) {
            component.getFields().put(FILTER_STATUS, isPopLayerFiltering());
        }
    }

    /**
     * 请求后立即进行过滤
     */
    public void filterItemsInResponse(IDMContext dataContext) {
        // dataContext must be non-null, because it is dereferenced before any check.
        List<IDMComponent> components = dataContext.getComponents();
        if (components == null) {
            return;
        }

        updateItemData(components);
    }

    /**
     * 重新设置组件角标
     */
    public void reSetCornerType(List<IDMComponent> components){

        // Delegates the recomputation of corner badges to the data context's engine; the context
        // must be a DMContext or the cast throws ClassCastException.
        if (components == null) {
            return;
        }
        DataManager dataManager = mPresenter.getDataManager();
        if (dataManager == null) {
            return;
        }
        ((DMContext) dataManager.getDataContext()).getEngine().setCornerType(components);

    }

    /**
     * 不经网络请求，直接按当前筛选项过滤本地组件，并重新插入bundle栏线。
     */
    public void filterItemsWithoutResponse() {
        // Order matters: visibility is set first, then bundle lines are removed from this same
        // list, then the list is written back and recomposed.
        List<IDMComponent> components = mPresenter.getDataContext().getComponents();
        updateItemData(components);
        List<IDMComponent> normalComponents = getNormalComponents(components);
        reInsertBundleLine(normalComponents);
    }

    private void updateItemData(List<IDMComponent> components) {

        // Example with current tag "priceDown": a component whose filterItems is ["manage"] is
        // hidden and loses its cornerType; one with ["priceDown","manage"] is shown. With an empty
        // current tag, every component that has filterItems is shown.
        for (IDMComponent component : components) {
            JSONObject data = component.getData();

            JSONObject fields = component.getFields();
            JSONArray filterItems = null;
            if (fields != null) {
                filterItems = fields.getJSONArray("filterItems");
            }

            // Components without filterItems keep whatever status they already had.
            if (filterItems == null) {
                // 没有这个字段的数据不处理。
                continue;
            }

            if (!TextUtils.isEmpty(mCurrentFilteringItem) && !filterItems.contains(mCurrentFilteringItem)) {
                if (isFiltering()) {
                    // 数据需要被过滤，隐藏组件。
                    data.put(VIEW_SHOW_KEY, VIEW_HIDDEN_STATUS);

                    // 隐藏的组件移除角标
                    if (component.getFields().get(CORNER_TYPE) != null) {
                        component.getFields().remove(CORNER_TYPE);
                    }

                } else {
                    data.put(VIEW_SHOW_KEY, VIEW_SHOW_STATUS);
                }
            } else {
                data.put(VIEW_SHOW_KEY, VIEW_SHOW_STATUS);
            }
        }
    }

    /**
     * 移除bundle栏线组件后返回列表
     */
    private List<IDMComponent> getNormalComponents(List<IDMComponent> components) {
        // Removes items in place with the iterator, so the caller's list, here the data context's
        // own list, is changed, and the same instance is returned.
        if (components != null) {

            Iterator<IDMComponent> iterator = components.iterator();
            while (iterator.hasNext()) {
                IDMComponent component = iterator.next();
                if (BUNDLE_LINE.equals(component.getType())) {
                    iterator.remove();
                }
            }
            return components;
        } else {
            return null;
        }
    }

    /**
     * 重新添加bundle栏线
     */
    private void reInsertBundleLine(List<IDMComponent> normalComponents) {
        // If the data manager is null, the bundle lines already removed stay removed and the
        // context is not recomposed.
        DataManager dataManager = mPresenter.getDataManager();
        if (dataManager == null) {
            return;
        }
        ((DMContext) dataManager.getDataContext()).getEngine().setCornerType(normalComponents);

        IDMContext idmContext = mPresenter.getDataContext();
        // The filtered list is stored back into the context before it is split and composed, so
        // both steps see it without bundle lines.
        idmContext.setComponents(normalComponents);
        DataParse.splitAndProcessComponent(idmContext, mContext);
        AbsRequester.composeComponents(mPresenter.getDataManager(), idmContext, mContext, true);
    }

    /**
     * 用最新的数据源重新构建整个页面。
     */
    public void updateDatasourceAndRefresh() {
        // getDataManager is dereferenced here without a null check.
        TradeDataSource dataSource = mPresenter.getDataManager().getDataSource();
        if (dataSource != null) {
            mPresenter.getViewManager().rebuild(dataSource);
        }
    }

    /**
     * 进入或退出筛选状态时，调整header和推荐的显示。
     *
     * @param headVisible header显示or隐藏
     * @param fooVisible 推荐的显示or隐藏
     */
    public void adjustNativeView(boolean headVisible, boolean fooVisible) {
        // The third argument, which controls the search orientation bar, is always false from this
        // method.
        mIFilterSupportFragment.adjustViewWhenFilterStatusChange(headVisible, fooVisible, false);
    }

    /**
     * 重置fragment为默认的tab。
     */
    public void resetToMainTab() {
        // Manage mode is left first, then the tab tag is reset to the main filter, which also
        // clears poplayer filtering, and a tabClick event with extraParams ["tabClick", main name]
        // is dispatched.
        DataManager dataManager = mPresenter.getDataManager();
        if (dataManager.isManaging()) {
            dataManager.changeManageStatus();
        }
        setCurrentTabFilteringItem(dataManager.getFilterMain());
        String[] extraParams = new String[2];
        extraParams[0] = "tabClick";
        extraParams[1] = getMainFilterName();
        TradeEvent event = mPresenter.buildTradeEvent().setEventType("tabClick").setExtraData("extraParams", extraParams);
        mPresenter.getTradeEventHandler().dispatchEvent(event);
    }

    /**
     * 设置当前poplayer筛选记录的tag，为空时回到tab筛选项
     */
    public void setCurrentPopLayerFilteringItem(String currentFilteringItem) {
        // Example: with tab tag "priceDown", setting "x" and then null leaves the current tag
        // "priceDown" and the poplayer flag false.
        if (TextUtils.isEmpty(currentFilteringItem)) {
            mCurrentFilteringItem = mCurrentTabFilteringItem;
            mIsPoPlayerFiltering = false;
        } else {
            mCurrentFilteringItem = currentFilteringItem;
            mIsPoPlayerFiltering = true;
        }
    }

    /**
     * 设置当前tab筛选记录的tag
     */
    public void setCurrentTabFilteringItem(String currentFilteringItem) {
        // A tab selection replaces both tags and always ends poplayer filtering.
        mCurrentFilteringItem = currentFilteringItem;
        mCurrentTabFilteringItem = currentFilteringItem;
        mIsPoPlayerFiltering = false;
    }

    /**
     * 获取主筛选名称
     */
    public String getMainFilterName() {
        // Falls back to an empty string when the presenter or its data manager is missing.
        if (mPresenter != null && mPresenter.getDataManager() != null) {
            return mPresenter.getDataManager().getFilterMain();
        }

        return "";
    }

    /**
     * 是否进入筛选态。包含进入泛管理态。
     */
    public boolean isFiltering() {
        // True for any non-empty tag, whether it came from a tab or from the poplayer, including
        // the manage tag.
        return !TextUtils.isEmpty(mCurrentFilteringItem);
    }

    public boolean isPopLayerFiltering() {
        return mIsPoPlayerFiltering;
    }

    /**
     * 是否是主筛选态或非筛选态。
     */
    public boolean isMainFiltering() {
        // Example: a null current tag gives true, and so does a tag equal to the main filter name;
        // any other tag gives false.
        return TextUtils.isEmpty(mCurrentFilteringItem) || TextUtils.equals(mCurrentFilteringItem, getMainFilterName());
    }

    /**
     * Static, so the tag can be read without an instance; it is null until a setter runs.
     */
    public static String getFilterName() {
        return mCurrentFilteringItem;
    }
}
