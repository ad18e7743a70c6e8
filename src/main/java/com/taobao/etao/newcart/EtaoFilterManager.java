/*
 * Keeps one shared cart filter state and applies it to Ultron component data by writing "normal"
 * or "hidden" under the "status" key of each component's data. The active item comes from either
 * the top tab or a pop layer, and it is held in static fields that the setters change. init must
 * supply the presenter first. The open and close methods then sync the pop layer header, its
 * conflicting components and the head and submit bars. filterItemsWithoutResponse marks the
 * components, strips bundleLine components, writes the list back to the context and recomposes it,
 * and updateDatasourceAndRefresh rebuilds the views.
 */
package com.taobao.etao.newcart;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.alicart.core.data.DataParse;
import com.alibaba.android.alicart.core.filter.IFilterSupportFragment;
import com.alibaba.android.alicart.core.profile.UmbrellaMonitor;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.android.ultron.trade.data.TradeDataSource;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.imp.DMContext;
import com.taobao.etao.newcart.data.mtop.EtaoCartDataHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.global.SDKUtils;

/**
 * Desc: etao购物车筛选管家
 */
public class EtaoFilterManager {
    /**
     * When this field holds an IpChange, every method below hands its signature string and
     * arguments to ipc$dispatch and returns that result instead of running its own body; the same
     * check opens each method.
     */
    public static transient volatile IpChange $ipChange;
    private static final String CORNER_TYPE = "cornerType";
    /**
     * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
     */
    private static EtaoFilterManager sInstance = new EtaoFilterManager();
    private Context mContext;
    private CartPresenter mPresenter;
    /**
     * Static, so the filter state is shared through the class. Null or empty means no filter:
     * isMainFiltering then reports true and updateItemData shows every component that has
     * filterItems.
     */
    private static String mCurrentFilteringItem; // 当前筛选项名称
    /**
     * Remembered so that clearing the pop layer item can fall back to it.
     */
    private static String mCurrentTabFilteringItem = ""; // 外边主Tab的筛选项名称
    private IFilterSupportFragment mIFilterSupportFragment;
    /**
     * True only after setCurrentPopLayerFilteringItem got a non-empty item;
     * setCurrentTabFilteringItem and an empty pop layer item clear it.
     */
    private static boolean mIsPoPlayerFiltering = false; // 默认在外边大tab筛选

    /**
     * Component type that getNormalComponents removes before the list is recomposed.
     */
    private static final String BUNDLE_LINE = "bundleLine";
    /**
     * Tag of the component that showNoItemAfterFilterEmptyFallback shows when nothing is left
     * visible.
     */
    public static final String TAG_NO_ITEM_SHOW_AFTER_FILTER_EMPTY = "empty"; // 空面板标签
    /**
     * Key written into component data maps; its value is one of the two statuses below.
     */
    public static final String VIEW_SHOW_KEY = "status";
    public static final String VIEW_HIDDEN_STATUS = "hidden";
    public static final String VIEW_SHOW_STATUS = "normal";

    private EtaoFilterManager() {
    }

    public static EtaoFilterManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (EtaoFilterManager) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/etao/newcart/EtaoFilterManager;", new Object[0]);
        }
        return sInstance;
    }

    /**
     * Must run before any method that reads mPresenter or mIFilterSupportFragment, or those calls
     * hit null fields. The fragment is read only once here, so a presenter whose fragment changes
     * later needs another init.
     */
    public void init(Context context, CartPresenter presenter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;Lcom/alibaba/android/alicart/core/CartPresenter;)V", new Object[]{this, context, presenter});
            return;
        }
        mContext = context;
        mPresenter = presenter;
        mIFilterSupportFragment = presenter.getIFilterSupportFragment();
    }


    /**
     * 打开浮层后初始化或更新筛选信息
     */
    public void updateFilterCommonStatusWhenOpen() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateFilterCommonStatusWhenOpen.()V", new Object[]{this});
        } else if (isPopLayerFiltering()) {
            adjustFilterView();
            adjustHeadAndFoot();
        }
    }

    /**
     * 关闭浮层后重置筛选状态
     */
    public void updateFilterCommonStatusWhenClose() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateFilterCommonStatusWhenClose.()V", new Object[]{this});
            return;
        }
        // Order matters here: adjustFilterView may drop the pop layer item when the header
        // component is missing, so the head and foot flags and the refilter below then use the tab
        // item.
        adjustFilterView();
        // 调整头脚显示
        adjustHeadAndFoot();
        // Re-applies the current filter item to the components already held, without waiting for a
        // new response.
        filterItemsWithoutResponse();
    }

    /**
     * 根据浮层筛选状态切换 fakePoplayerHeader 及其冲突组件的显示
     */
    private void adjustFilterView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("adjustFilterView.()V", new Object[]{this});
            return;
        }
        // The header and its conflicting components always get opposite statuses: pop layer
        // filtering shows the header and hides the conflicts, otherwise the reverse.
        boolean isFiltering = isPopLayerFiltering();
        String poPlayerHeaderVisibility = VIEW_SHOW_STATUS;
        String otherViewVisibility = VIEW_HIDDEN_STATUS;
        if (!isFiltering) {
            poPlayerHeaderVisibility = VIEW_HIDDEN_STATUS;
            otherViewVisibility = VIEW_SHOW_STATUS;
        }
        if (mPresenter.getDataContext() != null) {
            IDMComponent filterComp = ComponentBizUtils.findComponentsByTag(mPresenter.getDataContext(), "fakePoplayerHeader");
            if (filterComp != null && filterComp.getData() != null) {
                filterComp.getData().put(VIEW_SHOW_KEY, poPlayerHeaderVisibility);
                // conflictComponents holds the tags of components that must not show together with
                // the header. Each tag is looked up, and a tag that resolves to nothing is skipped
                // inside changeComponentVisibilityByStatus.
                JSONArray conflictTags = filterComp.getFields().getJSONArray("conflictComponents");
                if (conflictTags != null && conflictTags.size() > 0) {
                    // 处理冲突组件的显示状态
                    for (int i = 0; i < conflictTags.size(); i++) {
                        IDMComponent toBeReset = ComponentBizUtils.findComponentsByTag(mPresenter.getDataContext(), conflictTags.getString(i));
                        changeComponentVisibilityByStatus(toBeReset, otherViewVisibility);
                    }
                }
            } else {
                // 未找到浮层头部组件，退出浮层筛选
                setCurrentPopLayerFilteringItem(null);
                // Shows the native view again, passing true for isShow and false for resetToast.
                adjustNativeView(true, false);
                UmbrellaMonitor.logE("FilterManager", "cartFilter", "filterServeDownGrade", "\u670d\u52a1\u7aef\u964d\u7ea7\uff0c\u7b5b\u9009\u529f\u80fd\u5931\u6548", "");

            }
        }
    }

    public void updataPopLayerHeaderDataWhenFilterStatusChange() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updataPopLayerHeaderDataWhenFilterStatusChange.()V", new Object[]{this});
        } else {
            IDMComponent popLayerHeader = ComponentBizUtils.findComponentsByTag(mPresenter.getDataContext(), "fakePoplayerHeader");
            if (popLayerHeader != null && popLayerHeader.getFields() != null) {
                // headerHidden is the inverse of the pop layer flag. Unlike adjustFilterView, this
                // method does not check getDataContext for null first.
                popLayerHeader.getFields().put("headerHidden", !isPopLayerFiltering());
            }
        }
    }

    /**
     * 隐藏满减活动区域浮层操作按钮
     */
    public void changeSubmitPromotionComponentStatus(IDMComponent submitPromotionComp) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeSubmitPromotionComponentStatus.(Lcom/taobao/android/ultron/common/model/IDMComponent;)V", new Object[]{this, submitPromotionComp});
        } else if (submitPromotionComp != null) {
            JSONObject fields = submitPromotionComp.getFields();
            JSONObject filterBtnFields = fields.getJSONObject("filterButton");
            if (filterBtnFields != null) {
                // Writes the string "true" or "false" under the key "hidden", so the filter button
                // is marked hidden while pop layer filtering is on.
                filterBtnFields.put(VIEW_HIDDEN_STATUS, String.valueOf(isPopLayerFiltering()));
            }
        }
    }

    public void initPoplayerHeaderContent(JSONObject titleFields, String promotionType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initPoplayerHeaderContent.(Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;)V", new Object[]{this, titleFields, promotionType});
            return;
        }
        IDMComponent bundleHeaderComp = ComponentBizUtils.findComponentsByTag(mPresenter.getDataContext(), "fakePoplayerHeader");
        if (bundleHeaderComp != null && bundleHeaderComp.getFields() != null) {
            JSONObject fields = bundleHeaderComp.getFields();
            if (titleFields != null && fields != null) {
                // Copies each title entry whose string form is non-empty into the header fields,
                // overwriting the same keys; null or empty values leave any earlier value in
                // place.
                for (Map.Entry<String, Object> entry : titleFields.entrySet()) {
                    String key = entry.getKey();
                    String value = titleFields.getString(key);
                    if (!TextUtils.isEmpty(value)) {
                        fields.put(key, value);
                    }
                }
                if ("cartTimePromotion".equals(promotionType)) {
                    // For time promotions the header also gets the corrected time in milliseconds
                    // from SDKUtils.getCorrectionTimeMillis.
                    fields.put("currentTimeStamp", SDKUtils.getCorrectionTimeMillis());
                }
            }
        }
    }

    private void changeComponentVisibilityByStatus(IDMComponent toBeChange, String status) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeComponentVisibilityByStatus.(Lcom/taobao/android/ultron/common/model/IDMComponent;Ljava/lang/String;)V", new Object[]{this, toBeChange, status});
        } else if (toBeChange != null && toBeChange.getData() != null) {
            // A null component or null data is ignored, so tags that don't resolve need no check
            // by the caller.
            toBeChange.getData().put(VIEW_SHOW_KEY, status);
        }
    }

    /**
     * 打开关闭菜单调整头脚展示
     */
    public void adjustHeadAndFoot() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("adjustHeadAndFoot.()V", new Object[]{this});
            return;
        }
        // The head bar and the submit bar both get the same isPoPlayerFiltering flag in their
        // fields.
        addFilterStatusIntoFields("head_bar");
        addFilterStatusIntoFields("submit");
    }

    private void addFilterStatusIntoFields(String componentTag) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addFilterStatusIntoFields.(Ljava/lang/String;)V", new Object[]{this, componentTag});
            return;
        }
        // Looks up one component by tag; if there is none, or it has no fields, nothing is
        // written.
        IDMComponent bundleHeaderComp = ComponentBizUtils.findComponentsByTag(mPresenter.getDataContext(), componentTag);
        if (bundleHeaderComp != null && bundleHeaderComp.getFields() != null) {
            bundleHeaderComp.getFields().put("isPoPlayerFiltering", isPopLayerFiltering());
        }
    }

    /**
     * 根据筛选项，过滤达到的全量组件
     */
    public void filterItemsInResponse(IDMContext context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("filterItemsInResponse.(Lcom/taobao/android/ultron/datamodel/IDMContext;)V", new Object[]{this, context});
            return;
        }
        // Meant for a newly received context: only statuses are set here, with no bundleLine
        // removal or recomposition as in filterItemsWithoutResponse.
        List<IDMComponent> components = context.getComponents();
        if (components != null) {
            updateItemData(components);
        }
    }

    /**
     * 重置 cornerType
     */
    public void reSetCornerType(List<IDMComponent> components) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reSetCornerType.(Ljava/util/List;)V", new Object[]{this, components});
        } else if (components != null) {
            DataManager dataManager = mPresenter.getDataManager();
            if (dataManager != null) {
                ((DMContext) dataManager.getDataContext()).getEngine().setCornerType(components);
            }
        }
    }

    /**
     * 在已有的全量组件的情况下过滤
     */
    public void filterItemsWithoutResponse() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("filterItemsWithoutResponse.()V", new Object[]{this});
        } else if (mPresenter.getDataContext() != null) {
            // The full list is marked first, then stripped of bundleLine components, and the
            // result is written back by reInsertBundleLine.
            List<IDMComponent> fullCompList = mPresenter.getDataContext().getComponents();
            updateItemData(fullCompList);
            reInsertBundleLine(getNormalComponents(fullCompList));
        }
    }

    /**
     * 筛选结果为空时，显示空态组件作为兜底。
     */
    public void showNoItemAfterFilterEmptyFallback() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showNoItemAfterFilterEmptyFallback.()V", new Object[]{this});
            return;
        }
        // Statuses are refreshed first, so the visibility check below sees the current filter.
        List<IDMComponent> fullComponent = mPresenter.getDataContext().getComponents();
        updateItemData(fullComponent);
        // 切换为全部后，不需要走此逻辑
        if (isMainFiltering()) {
            return;
        }
        // The empty component is shown only when a non-main filter is active, no item or invalid
        // item is showing, and a component tagged "empty" with data exists.
        boolean hasItemOrInvalidItemShowing = EtaoCartDataHandler.hasItemOrInvalidItemShowing(fullComponent);
        if (!hasItemOrInvalidItemShowing) {
            IDMComponent emptyComp = EtaoCartDataHandler.findComponentsByTag(mPresenter.getDataContext(), TAG_NO_ITEM_SHOW_AFTER_FILTER_EMPTY);
            if (emptyComp != null && emptyComp.getData() != null) {
                // isNextSuccess stays false while the refilter and view rebuild run. It is set
                // back to true afterwards even when they throw, because the Throwable is caught
                // and reported.
                EtaoCartDataHandler.isNextSuccess = false;
                emptyComp.getData().put(VIEW_SHOW_KEY, VIEW_SHOW_STATUS);
                try {
                    filterItemsWithoutResponse();
                    updateDatasourceAndRefresh();
                } catch (Throwable e) {
                    EtaoComponentManager.getInstance().uploadThrowable("Cart", "error", e);
                }
                EtaoCartDataHandler.isNextSuccess = true;
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("mCurrentFilteringItem", mCurrentFilteringItem);
                paramsMap.put("mCurrentTabFilteringItem", mCurrentTabFilteringItem);
                // Reports the fallback as a failure under "Cart" and "network".
                EtaoComponentManager.getInstance().getEtaoLogger().fail("Cart", "network", "showNoItemAfterFilterEmptyFallback");
            }
        }
    }

    private void updateItemData(List<IDMComponent> fullCompList) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateItemData.(Ljava/util/List;)V", new Object[]{this, fullCompList});
            return;
        }
        // Each component is judged on its own, and the list itself is not changed here.
        for (IDMComponent comp : fullCompList) {
            JSONObject data = comp.getData();
            JSONObject fields = comp.getFields();
            JSONArray filterItems = null;
            if (fields != null) {
                filterItems = fields.getJSONArray("filterItems");
            }
            // 如果点击‘全部’，则全部显示。不走具体筛选逻辑
            if (CartOrange.isOpenAllFilter() && isMainFiltering()) {
                data.put(VIEW_SHOW_KEY, VIEW_SHOW_STATUS);
                continue;
            }
            // Components without filterItems keep whatever status they already had.
            if (filterItems == null) {
                continue;
            }
            // 如果当前组件不属于当前的筛选项，则隐藏。
            if (TextUtils.isEmpty(mCurrentFilteringItem) || filterItems.contains(mCurrentFilteringItem)) {
                data.put(VIEW_SHOW_KEY, VIEW_SHOW_STATUS);
            } else {
                data.put(VIEW_SHOW_KEY, VIEW_HIDDEN_STATUS);
                // A hidden component also loses its cornerType field.
                if (comp.getFields().get(CORNER_TYPE) != null) {
                    comp.getFields().remove(CORNER_TYPE);
                }
            }
        }
    }

    private List<IDMComponent> getNormalComponents(List<IDMComponent> fullCompList) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List) ipChange.ipc$dispatch("getNormalComponents.(Ljava/util/List;)Ljava/util/List;", new Object[]{this, fullCompList});
        } else if (fullCompList != null) {
            // Removes through the iterator, so the list passed in is changed in place and that
            // same list is returned; null in gives null out.
            Iterator<IDMComponent> iter = fullCompList.iterator();
            while (iter.hasNext()) {
                IDMComponent comp = iter.next();
                if (BUNDLE_LINE.equals(comp.getType())) {
                    iter.remove();
                }
            }
            return fullCompList;
        } else {
            return null;
        }
    }

    private void reInsertBundleLine(List<IDMComponent> itemCompList) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reInsertBundleLine.(Ljava/util/List;)V", new Object[]{this, itemCompList});
            return;
        }
        DataManager dataManager = mPresenter.getDataManager();
        if (dataManager != null) {
            ((DMContext) dataManager.getDataContext()).getEngine().setCornerType(itemCompList);
            IDMContext newContext = mPresenter.getDataContext();
            newContext.setComponents(itemCompList);
            // After the components are set, the context is split and processed, then composed
            // again with true passed as the last argument.
            DataParse.splitAndProcessComponent(newContext, mContext);
            // 重新组装新的数据
            EtaoCartDataHandler.composeComponents(mPresenter.getDataManager(), newContext, mContext, true);
        }
    }

    public void updateDatasourceAndRefresh() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateDatasourceAndRefresh.()V", new Object[]{this});
            return;
        }
        // Rebuilds the views from the data manager's current data source; a null source leaves the
        // views as they were.
        TradeDataSource tradeDataSource = mPresenter.getDataManager().getDataSource();
        if (tradeDataSource != null) {
            mPresenter.getViewManager().rebuild(tradeDataSource);
        }
    }

    /**
     * 调整原生视图
     */
    public void adjustNativeView(boolean isShow, boolean resetToast) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("adjustNativeView.(ZZ)V", new Object[]{this, new Boolean(isShow), new Boolean(resetToast)});
        } else {
            // The third argument is always false when called from here.
            mIFilterSupportFragment.adjustViewWhenFilterStatusChange(isShow, resetToast, false);
        }
    }

    /**
     * 重置到主tab。
     */
    public void resetToMainTab() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resetToMainTab.()V", new Object[]{this});
            return;
        }
        DataManager dataManager = mPresenter.getDataManager();
        // Leaves manage mode first if it is on.
        if (dataManager.isManaging()) {
            dataManager.changeManageStatus();
        }
        // Resets the filter state to the main tab item, which also ends pop layer filtering. A
        // tabClick event is then dispatched whose extra params are "tabClick" and the main filter
        // name.
        setCurrentTabFilteringItem(dataManager.getFilterMain());
        String[] tabSelectParams = new String[]{"tabClick", getMainFilterName()};
        TradeEvent tradeEvent = mPresenter.buildTradeEvent().setEventType("tabClick").setExtraData("extraParams", tabSelectParams);
        mPresenter.getTradeEventHandler().dispatchEvent(tradeEvent);
    }

    /**
     * 设置浮层筛选项，为空时回退到当前tab的筛选项
     */
    public void setCurrentPopLayerFilteringItem(String filterItem) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCurrentPopLayerFilteringItem.(Ljava/lang/String;)V", new Object[]{this, filterItem});
        } else if (TextUtils.isEmpty(filterItem)) {
            // Empty input ends pop layer filtering and the active item reverts to the tab item:
            // tab "x", then pop item "y", then null gives "x" again.
            mCurrentFilteringItem = mCurrentTabFilteringItem;
            mIsPoPlayerFiltering = false;
        } else {
            mCurrentFilteringItem = filterItem;
            mIsPoPlayerFiltering = true;
        }
    }

    /**
     * 顶部大tab切换时，重置该值
     */
    public void setCurrentTabFilteringItem(String selectedTabName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCurrentTabFilteringItem.(Ljava/lang/String;)V", new Object[]{this, selectedTabName});
            return;
        }
        // The active item and the remembered tab item both take the new name, and pop layer
        // filtering ends.
        mCurrentFilteringItem = selectedTabName;
        mCurrentTabFilteringItem = selectedTabName;
        mIsPoPlayerFiltering = false;
    }

    /**
     * 主筛选项名称，兜底为 main
     */
    public String getMainFilterName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getMainFilterName.()Ljava/lang/String;", new Object[]{this});
        } else if (mPresenter == null || mPresenter.getDataManager() == null) {
            return "main";
        } else {
            return mPresenter.getDataManager().getFilterMain();
        }
    }

    public boolean isPopLayerFiltering() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isPopLayerFiltering.()Z", new Object[]{this})).booleanValue();
        }
        return mIsPoPlayerFiltering;
    }

    /**
     * 是否是全部筛选项
     */
    public boolean isMainFiltering() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isMainFiltering.()Z", new Object[]{this})).booleanValue();
        } else if (TextUtils.isEmpty(mCurrentFilteringItem)) {
            return true;
        } else {
            // Example: with main filter "main", current item "main" gives true and current item
            // "x" gives false.
            return TextUtils.equals(mCurrentFilteringItem, getMainFilterName());
        }
    }

    public String getCurrentFilterName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCurrentFilterName.()Ljava/lang/String;", new Object[]{this});
        }
        return mCurrentFilteringItem;
    }

    public boolean isFiltering() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isFiltering.()Z", new Object[]{this})).booleanValue();
        }
        // True for any non-empty item, the main one included; isMainFiltering tells the two apart.
        return !TextUtils.isEmpty(mCurrentFilteringItem);
    }

    /**
     * 是否需要隐藏“全选”
     */
    public boolean isNeedHideAllCheck() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isNeedHideAllCheck.()Z", new Object[]{this})).booleanValue();
        }
        // The all-check is hidden whenever a non-main filter is active.
        return !isMainFiltering();
    }

    public boolean isNeedSaveCheckState() {
        IpChange ipChange = $ipChange;
        // Returns true whenever the call is not dispatched.
        return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("isNeedSaveCheckState.()Z", new Object[]{this})).booleanValue() : true;
    }
}
