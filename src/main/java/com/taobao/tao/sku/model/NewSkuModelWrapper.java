/*
 * Wraps one NewSkuModel for the sku panel. Reads go straight to the model or to its node bundle.
 * The writes that notify (property values, services, count, input component values and caption)
 * first change the model or this wrapper's own maps, then call the listeners of that kind. The
 * wrapper is cached in the model's wrapper field, so everyone who asks for the same model shares
 * these listener lists and the input component and H5 parameters kept here. A null model, or a
 * page model that is not a NewSkuModel, gets a fresh wrapper without a model: isEmpty reports it,
 * the node getters return null, and the methods that call mModel directly need a model.
 */
package com.taobao.tao.sku.model;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.model.node.ContractNode;
import com.taobao.android.detail.sdk.model.node.DeliveryNode;
import com.taobao.android.detail.sdk.model.node.InstallmentNode;
import com.taobao.android.detail.sdk.model.node.ItemNode;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.node.SkuBaseNode;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;
import com.taobao.android.detail.sdk.model.node.TradeNode;
import com.taobao.android.detail.sdk.model.node.YxgDataNode;
import com.taobao.android.detail.sdk.model.sku.BaseSkuInputComponent;
import com.taobao.android.detail.sdk.model.sku.ExtSkuComponentModel;
import com.taobao.android.detail.sdk.model.sku.ServiceItemVO;
import com.taobao.android.detail.sdk.utils.sku.PpathUtils;
import com.taobao.tao.newsku.NewSkuModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sku panel's model as its presenters read it: the choice of NewSkuModel with the item's nodes
 * around it. Every change made through it is told to the listeners that follow that kind of change
 * (property values, sku id, count, services, input components, buy pattern).
 */
public class NewSkuModelWrapper {
    /** The bizId of the normal buy pattern. */
    private static final String NORMAL_BIZ_ID = "0";

    /**
     * Null only in the empty wrappers made for a null model or a model of another type.
     */
    private final NewSkuModel mModel;
    /**
     * One list per kind of change. add keeps each list free of nulls and duplicates, and every
     * notify loop walks a copy, so a listener may register or unregister inside its own callback.
     */
    private final List<PropValueChangedListener> mPropValueListeners = new ArrayList<PropValueChangedListener>();
    private final List<SkuIdChangedListener> mSkuIdListeners = new ArrayList<SkuIdChangedListener>();
    private final List<BuyNumChangedListener> mBuyNumListeners = new ArrayList<BuyNumChangedListener>();
    private final List<ServiceIdChangedListener> mServiceIdListeners = new ArrayList<ServiceIdChangedListener>();
    private final List<ExtComponentChangedListener> mExtComponentListeners = new ArrayList<ExtComponentChangedListener>();
    private final List<PurchaseOptionsChangeListener> mPurchaseOptionsListeners = new ArrayList<PurchaseOptionsChangeListener>();

    /**
     * The chosen value of each input component, by component key; isExtComponentComplete checks
     * keys against it. getExtComponentParams hands out this map itself, not a copy.
     */
    private final Map<String, String> mExtComponentParams = new HashMap<String, String>();
    /**
     * The one object every ExtComponentChangedListener receives: caption and isComplete are
     * rewritten in place before each notify, so listeners should not keep it expecting an old
     * state.
     */
    private final ExtSkuComponentModel mExtSkuComponentModel = new ExtSkuComponentModel();
    /**
     * Extra parameters of the H5 sku page. updateH5SkuParams only adds keys or overwrites them,
     * and getH5SkuExParams returns this map itself.
     */
    private final Map<String, String> mH5SkuParams = new HashMap<String, String>();
    /**
     * Starts true. Only setNormalBuyMode changes it; nothing here derives it from the buy
     * patterns.
     */
    private boolean mNormalBuyMode = true;
    private boolean mConfirmed;
    private String mCustomedBuyNowUrl;
    private int mInstallmentPlan;
    private double mInstallmentRate;

    private NewSkuModelWrapper(NewSkuModel model) {
        mModel = model;
    }

    /** The wrapper of a model, the same one each time for the same model. */
    public static NewSkuModelWrapper getNewSkuModelWrapper(NewSkuModel model) {
        // With no model to store on, each call makes a new empty wrapper, so listeners registered
        // on it are shared with no other call.
        if (model == null) {
            return new NewSkuModelWrapper(null);
        }
        // instanceof is false for a null field too, so the first call creates and stores the
        // wrapper and later calls return that same instance.
        if (!(model.wrapper instanceof NewSkuModelWrapper)) {
            model.wrapper = new NewSkuModelWrapper(model);
        }
        return (NewSkuModelWrapper) model.wrapper;
    }

    /**
     * The wrapper of another model (the new detail's sku page model): it carries no node bundle this
     * panel reads, so its wrapper is empty.
     */
    public static NewSkuModelWrapper getNewSkuModelWrapper(Object pageModel) {
        return pageModel instanceof NewSkuModel ? getNewSkuModelWrapper((NewSkuModel) pageModel) : new NewSkuModelWrapper(null);
    }

    public static boolean isEmpty(NewSkuModelWrapper wrapper) {
        // Also true when the model exists but has no node bundle yet. Check this before calling
        // the methods that use mModel directly.
        return wrapper == null || wrapper.mModel == null || wrapper.mModel.getNodeBundle() == null;
    }

    // ---- listeners ----

    public interface PropValueChangedListener {
        void onPropValueIdChanged(List<String> propValueIdList);
    }

    public interface SkuIdChangedListener {
        void onSkuIdChanged(String skuId, List<String> propValueIdList);
    }

    public interface BuyNumChangedListener {
        void onBuyNumChanged(long buyNum);
    }

    public interface ServiceIdChangedListener {
        void onServiceIdChanged(List<String> serviceIdList);
    }

    public interface ExtComponentChangedListener {
        void onExtComponentChanged(ExtSkuComponentModel model);
    }

    public interface PurchaseOptionsChangeListener {
        void onPurchaseOptionButtonSelected(View view);
    }

    private static <T> void add(List<T> list, T listener) {
        // contains uses equals, so registering the same listener twice still gives one callback
        // per change; null is ignored.
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    public void registerPropValueChangedListener(PropValueChangedListener listener) {
        add(mPropValueListeners, listener);
    }

    public void unRegisterPropValueChangedListener(PropValueChangedListener listener) {
        mPropValueListeners.remove(listener);
    }

    public void registerSkuIdChangedListener(SkuIdChangedListener listener) {
        add(mSkuIdListeners, listener);
    }

    public void unRegisterSkuIdChangedListener(SkuIdChangedListener listener) {
        mSkuIdListeners.remove(listener);
    }

    public void registerBuyNumChangedListener(BuyNumChangedListener listener) {
        add(mBuyNumListeners, listener);
    }

    public void unRegisterBuyNumChangedListener(BuyNumChangedListener listener) {
        mBuyNumListeners.remove(listener);
    }

    public void registerServiceIdChangedListener(ServiceIdChangedListener listener) {
        add(mServiceIdListeners, listener);
    }

    public void unRegisterServiceIdChangedListener(ServiceIdChangedListener listener) {
        mServiceIdListeners.remove(listener);
    }

    public void registerExtComponentChangedListener(ExtComponentChangedListener listener) {
        add(mExtComponentListeners, listener);
    }

    public void registerPurchaseOptionsChangeListener(PurchaseOptionsChangeListener listener) {
        add(mPurchaseOptionsListeners, listener);
    }

    /** Drops the object from every kind of listener it is registered as. */
    public void unRegisterListener(Object listener) {
        // Removing an object from a list of another listener type does nothing, so an object that
        // implements several listener interfaces leaves all of them in one call.
        mPropValueListeners.remove(listener);
        mSkuIdListeners.remove(listener);
        mBuyNumListeners.remove(listener);
        mServiceIdListeners.remove(listener);
        mExtComponentListeners.remove(listener);
        mPurchaseOptionsListeners.remove(listener);
    }

    // ---- property values and sku ----

    public NodeBundle getNodeBundle() {
        return mModel == null ? null : mModel.getNodeBundle();
    }

    /**
     * This and the other plain delegations below call mModel directly and need a non-empty
     * wrapper.
     */
    public List<SkuBaseNode.SkuProperty> getSkuProps() {
        return mModel.getSkuProps();
    }

    public List<String> getCheckedPropValueIdList() {
        return mModel.getCheckedPropValueIdList();
    }

    public List<String> getUncheckablePropValueIdList() {
        return mModel.getUncheckablePropValueIdList();
    }

    /** The values that carry a tag: none in this answer. */
    public List<String> getShowTagPropValueIdList() {
        return null;
    }

    public void checkPropValueId(String propValueId) {
        // The sku id before the change, so onPropValuesChanged can tell whether the choice now
        // points to another sku.
        String lastSkuId = mModel.getCurrentSkuId();
        mModel.checkPropValueId(propValueId);
        onPropValuesChanged(lastSkuId);
    }

    public void unCheckPropValueId(String propValueId) {
        String lastSkuId = mModel.getCurrentSkuId();
        mModel.unCheckPropValueId(propValueId);
        onPropValuesChanged(lastSkuId);
    }

    private void onPropValuesChanged(String lastSkuId) {
        List<String> checked = mModel.getCheckedPropValueIdList();
        // The count stays within the new sku's stock and limit.
        if (mModel.getBuyNum() > mModel.getMaxBuyNum() && mModel.getMaxBuyNum() >= mModel.getUnitBuy()) {
            setBuyNum(mModel.getMaxBuyNum() / mModel.getUnitBuy() * mModel.getUnitBuy());
        }
        // Property listeners are called after every check or uncheck, even when the sku stays the
        // same.
        for (PropValueChangedListener listener : new ArrayList<PropValueChangedListener>(mPropValueListeners)) {
            listener.onPropValueIdChanged(checked);
        }
        String skuId = mModel.getCurrentSkuId();
        // Sku listeners fire only when the id changed. TextUtils.equals treats two nulls as equal,
        // so moving between two incomplete choices with no sku stays silent.
        if (!TextUtils.equals(lastSkuId, skuId)) {
            for (SkuIdChangedListener listener : new ArrayList<SkuIdChangedListener>(mSkuIdListeners)) {
                listener.onSkuIdChanged(skuId, checked);
            }
        }
    }

    public boolean checkAllSkuPathSelected(String propValueId) {
        return mModel.checkAllSkuPathSelected(propValueId);
    }

    public boolean checkSkuIdExisted(String propValueId) {
        return mModel.checkSkuIdExisted(propValueId);
    }

    public boolean isSkuPropComplete() {
        return mModel.isSkuPropComplete();
    }

    public String getSkuId() {
        return mModel.getSkuId();
    }

    public String getCurrentSkuId() {
        return mModel.getCurrentSkuId();
    }

    public String getSkuIdWith(String propValueId) {
        return mModel.getSkuIdWith(propValueId);
    }

    public String getItemIdBySkuId(String skuId) {
        return mModel.getItemIdBySkuId(skuId);
    }

    /** Each sku's path, its "pid:vid" values sorted ascending and joined with ";", to its sku id. */
    public Map<String, String> getPVPath2SkuIdMap() {
        Map<String, String> map = new HashMap<String, String>();
        NodeBundle bundle = getNodeBundle();
        if (bundle != null && bundle.skuBaseNode != null && bundle.skuBaseNode.skus != null) {
            for (SkuBaseNode.SkuInfo sku : bundle.skuBaseNode.skus) {
                if (sku.propPath == null) {
                    continue;
                }
                // Sorting is by string, not by number: "20509:28317;1627207:28341" becomes the key
                // "1627207:28341;20509:28317" because '1' sorts before '2'. Lookup keys must be
                // built the same way. Skus without a path are skipped, and when two skus sort to
                // the same key the later one's id is kept.
                String[] values = sku.propPath.split(";");
                java.util.Arrays.sort(values);
                map.put(TextUtils.join(";", values), sku.skuId);
            }
        }
        return map;
    }

    public Map<String, SkuCoreNode.SkuAttribute> getSkuId2AttributeMap() {
        return mModel.getSkuId2AttributeMap();
    }

    public SkuCoreNode.SkuAttribute getCurrentSkuAttribute() {
        return mModel.getCurrentSkuAttribute();
    }

    public long getCurrentQuantity() {
        return mModel.getCurrentQuantity();
    }

    public String getCurrentQuantityText() {
        SkuCoreNode.SkuAttribute attribute = getCurrentSkuAttribute();
        return attribute == null ? null : attribute.quantityText;
    }

    /** "请选择 颜色 尺码" while a property has no value, else the chosen values ("已选："红色" "XL""). */
    public String getSkuInfoDesc() {
        List<String> checked = mModel.getCheckedPropValueIdList();
        StringBuilder missing = new StringBuilder();
        StringBuilder chosen = new StringBuilder();
        // For each property, the checked id whose property part equals pid is used; if several
        // match, the last one in the checked list wins.
        for (SkuBaseNode.SkuProperty prop : getSkuProps()) {
            String propValueId = null;
            for (String id : checked) {
                if (TextUtils.equals(prop.pid, PpathUtils.extractPropStrId(id))) {
                    propValueId = id;
                }
            }
            if (propValueId == null) {
                // Each missing name gets a leading space, so "请选择" + " 颜色 尺码" reads "请选择 颜色 尺码".
                missing.append(' ').append(prop.name);
                continue;
            }
            String vid = PpathUtils.extractPropStrVId(propValueId);
            if (prop.values != null) {
                for (SkuBaseNode.SkuPropertyValue value : prop.values) {
                    if (TextUtils.equals(vid, value.vid)) {
                        // The alias is preferred over the name. Each value adds a space and a
                        // quoted name, and trim later drops the first space.
                        chosen.append(" \"").append(TextUtils.isEmpty(value.alias) ? value.name : value.alias).append('"');
                    }
                }
            }
        }
        if (missing.length() > 0) {
            return "请选择" + missing;
        }
        // A missing property wins over any chosen ones. An empty string is returned when nothing
        // is missing and nothing matched, for example with no properties or a checked vid that is
        // not among the values.
        return chosen.length() == 0 ? "" : "已选：" + chosen.toString().trim();
    }

    // ---- count ----

    public long getBuyNum() {
        return mModel.getBuyNum();
    }

    public void setBuyNum(long buyNum) {
        mModel.setBuyNum(buyNum);
        // Listeners get the buyNum argument itself, not a value read back from the model, and they
        // are called even when the count did not change.
        for (BuyNumChangedListener listener : new ArrayList<BuyNumChangedListener>(mBuyNumListeners)) {
            listener.onBuyNumChanged(buyNum);
        }
    }

    public int getUnitBuy() {
        return mModel.getUnitBuy();
    }

    public long getCurrentBuyLimit() {
        return mModel.getCurrentBuyLimit();
    }

    public boolean canIncrementBuyNum() {
        return mModel.canIncrementBuyNum();
    }

    public boolean canDecrementBuyNum() {
        return mModel.canDecrementBuyNum();
    }

    /** Adds a unit to the count; false (count unchanged) where that passes the stock or the limit. */
    public boolean incrementBuyNum() {
        // Example: count 2 and unit 3 become 5 when the model allows. decrementBuyNum below makes
        // the same check but gives the caller no result.
        if (!mModel.canIncrementBuyNum()) {
            return false;
        }
        setBuyNum(mModel.getBuyNum() + mModel.getUnitBuy());
        return true;
    }

    public void decrementBuyNum() {
        if (mModel.canDecrementBuyNum()) {
            setBuyNum(mModel.getBuyNum() - mModel.getUnitBuy());
        }
    }

    // ---- prices ----

    /** The price of one piece of the chosen sku with its chosen services. */
    public double calcTotalPrice() {
        // Example: a price of 99.5 with 10 of services gives 109.5, whatever the count.
        return mModel.getCurrentPrice() + mModel.calcCurrentServicePrice();
    }

    public double calcCurrentServicePrice() {
        return mModel.calcCurrentServicePrice();
    }

    /** What the count of the chosen sku costs, services aside. */
    public double getBalanceDue() {
        // Example: 99.5 × 3 = 298.5. This is a double product, so callers format it for display.
        return mModel.getCurrentPrice() * mModel.getBuyNum();
    }

    // ---- services ----

    public Map<String, ServiceItemVO> getCurrentMergedSkuServiceItem() {
        return mModel.getCurrentMergedSkuServiceItem();
    }

    public List<String> getCheckedServiceIdList() {
        return mModel.getCheckedServiceIdList();
    }

    public boolean isServiceChecked(String serviceId) {
        return mModel.isServiceChecked(serviceId);
    }

    public boolean isServiceComplete() {
        // Services never hold back completion in this wrapper.
        return true;
    }

    public void checkSkuService(String serviceId) {
        mModel.checkSkuService(serviceId);
        // Listeners get the model's checked service list as it stands after the change.
        onServicesChanged();
    }

    public void unCheckSkuService(String serviceId) {
        mModel.unCheckSkuService(serviceId);
        onServicesChanged();
    }

    private void onServicesChanged() {
        List<String> ids = mModel.getCheckedServiceIdList();
        for (ServiceIdChangedListener listener : new ArrayList<ServiceIdChangedListener>(mServiceIdListeners)) {
            listener.onServiceIdChanged(ids);
        }
    }

    // ---- input components ----

    public ArrayList<BaseSkuInputComponent> getSkuComponents() {
        // Builds new component objects from the sku item's JSON on each call, dropping entries for
        // which from returns null. isExtComponentComplete calls this, so each completeness check
        // parses the JSON again.
        ArrayList<BaseSkuInputComponent> list = new ArrayList<BaseSkuInputComponent>();
        SkuCoreNode.SkuItem skuItem = getSkuItem();
        if (skuItem != null && skuItem.components != null) {
            for (JSONObject json : skuItem.components) {
                BaseSkuInputComponent component = BaseSkuInputComponent.from(json);
                if (component != null) {
                    list.add(component);
                }
            }
        }
        return list;
    }

    public void setExtComponentParams(String key, String value, boolean select, boolean enable) {
        // A key holds at most one value: selecting replaces the previous value, and deselecting
        // removes the key whatever value is passed.
        if (select) {
            mExtComponentParams.put(key, value);
        } else {
            mExtComponentParams.remove(key);
        }
        onExtComponentsChanged();
    }

    public void uncheckExtComponentKey(String key) {
        // A key that is absent is a no-op for the map, but listeners are still notified.
        mExtComponentParams.remove(key);
        onExtComponentsChanged();
    }

    public void updateExtComponentCaption(String caption) {
        mExtSkuComponentModel.caption = caption;
        onExtComponentsChanged();
    }

    /** True where every input component has a chosen value. */
    public boolean isExtComponentComplete() {
        for (BaseSkuInputComponent component : getSkuComponents()) {
            // Only radio-box components are required. Any other parsed type counts as complete
            // without a value. Example: a radio component keyed "size" with no entry in the params
            // makes this false.
            if (component.parse() instanceof com.taobao.android.detail.sdk.model.sku.SkuRadioBoxData
                    && !mExtComponentParams.containsKey(component.key)) {
                return false;
            }
        }
        return true;
    }

    public Map<String, String> getExtComponentParams() {
        return mExtComponentParams;
    }

    private void onExtComponentsChanged() {
        // isComplete is recomputed before every notify, so listeners always see it in step with
        // the current params.
        mExtSkuComponentModel.isComplete = isExtComponentComplete();
        for (ExtComponentChangedListener listener : new ArrayList<ExtComponentChangedListener>(mExtComponentListeners)) {
            listener.onExtComponentChanged(mExtSkuComponentModel);
        }
    }

    // ---- buy patterns ----

    public SkuCoreNode.SkuBuy getSkuBuyNode() {
        NodeBundle bundle = getNodeBundle();
        return bundle == null || bundle.skuCoreNode == null ? null : bundle.skuCoreNode.skuBuy;
    }

    public boolean isNormalBuyMode() {
        return mNormalBuyMode;
    }

    public void setNormalBuyMode(boolean normalBuyMode) {
        mNormalBuyMode = normalBuyMode;
    }

    /** The normal pattern (bizId "0") of the item's patterns. */
    public SkuCoreNode.SkuBuy.BuyPattern.BuyType getNormalsBuyType() {
        // Null when the item has no patterns or none with bizId "0".
        for (SkuCoreNode.SkuBuy.BuyPattern.BuyType type : buyTypes()) {
            if (NORMAL_BIZ_ID.equals(type.bizId)) {
                return type;
            }
        }
        return null;
    }

    /** The special pattern the buyer chose (the selected one that is not the normal one), else the first special one. */
    public SkuCoreNode.SkuBuy.BuyPattern.BuyType getAbNormalBuyType() {
        // Example: bizIds [0, 1, 2 (selected)] give 2; [0, 1, 2] with none selected give 1; [0]
        // alone gives null. The normal type is skipped even when it is selected.
        SkuCoreNode.SkuBuy.BuyPattern.BuyType first = null;
        for (SkuCoreNode.SkuBuy.BuyPattern.BuyType type : buyTypes()) {
            if (NORMAL_BIZ_ID.equals(type.bizId)) {
                continue;
            }
            if (type.selected) {
                return type;
            }
            if (first == null) {
                first = type;
            }
        }
        return first;
    }

    private List<SkuCoreNode.SkuBuy.BuyPattern.BuyType> buyTypes() {
        SkuCoreNode.SkuBuy skuBuy = getSkuBuyNode();
        if (skuBuy == null || skuBuy.buyPattern == null || skuBuy.buyPattern.types == null) {
            // An empty list instead of null lets both finders loop without a null check; otherwise
            // the item's own list is returned, not a copy.
            return new ArrayList<SkuCoreNode.SkuBuy.BuyPattern.BuyType>();
        }
        return skuBuy.buyPattern.types;
    }

    public void notifyPurchaseOptionsChanged(View view) {
        for (PurchaseOptionsChangeListener listener : new ArrayList<PurchaseOptionsChangeListener>(mPurchaseOptionsListeners)) {
            listener.onPurchaseOptionButtonSelected(view);
        }
    }

    public void setCustomedBuyNowUrl(String url) {
        mCustomedBuyNowUrl = url;
    }

    public String getCustomedBuyNowUrl() {
        return mCustomedBuyNowUrl;
    }

    public void setInstallmentPlan(int plan) {
        mInstallmentPlan = plan;
    }

    public void setInstallmentRate(double rate) {
        mInstallmentRate = rate;
    }

    public InstallmentNode getInstallmentNode() {
        NodeBundle bundle = getNodeBundle();
        return bundle == null ? null : bundle.installmentNode;
    }

    public void setIsConfirmed(boolean confirmed) {
        mConfirmed = confirmed;
    }

    // ---- H5 sku ----

    public String getH5SkuUrl() {
        SkuCoreNode.SkuItem skuItem = getSkuItem();
        return skuItem == null ? null : skuItem.h5SkuUrl;
    }

    public Map<String, String> getH5SkuExParams() {
        return mH5SkuParams;
    }

    public void updateH5SkuParams(Map<String, String> params) {
        // Null is ignored; an incoming key replaces the value already kept for it.
        if (params != null) {
            mH5SkuParams.putAll(params);
        }
    }

    // ---- item ----

    public String getItemId() {
        ItemNode itemNode = getItemNode();
        return itemNode == null ? null : itemNode.itemId;
    }

    public String getTitle() {
        ItemNode itemNode = getItemNode();
        return itemNode == null ? null : itemNode.title;
    }

    public ItemNode getItemNode() {
        NodeBundle bundle = getNodeBundle();
        return bundle == null ? null : bundle.itemNode;
    }

    public ArrayList<String> getItemNodeImages() {
        ItemNode itemNode = getItemNode();
        return itemNode == null ? null : itemNode.images;
    }

    public TradeNode getTradeNode() {
        NodeBundle bundle = getNodeBundle();
        return bundle == null ? null : bundle.tradeNode;
    }

    public JSONObject getDetailRootData() {
        NodeBundle bundle = getNodeBundle();
        return bundle == null ? null : bundle.root;
    }

    public boolean buyEnable() {
        TradeNode tradeNode = getTradeNode();
        // With no trade node nothing is restricted: buying and the cart stay enabled unless the
        // node turns them off.
        return tradeNode == null || tradeNode.isBuyEnable;
    }

    public boolean cartEnable() {
        TradeNode tradeNode = getTradeNode();
        return tradeNode == null || tradeNode.isCartEnable;
    }

    public SkuCoreNode.SkuItem getSkuItem() {
        return mModel.getSkuItem();
    }

    public boolean isSkuItemEmpty() {
        return getSkuItem() == null;
    }

    public boolean getHideQuantity() {
        // isSkuItemEmpty keeps a missing sku item from being read; such an item reads as false
        // here and as null in the string getters below. Each call asks the model for the sku item
        // again.
        return !isSkuItemEmpty() && getSkuItem().hideQuantity;
    }

    public boolean showSkuThumbnail() {
        return !isSkuItemEmpty() && getSkuItem().showSkuThumbnail;
    }

    public String getSkuSubTitle() {
        return isSkuItemEmpty() ? null : getSkuItem().subTitle;
    }

    public String getSkuSubTitleColor() {
        return isSkuItemEmpty() ? null : getSkuItem().subTitleColor;
    }

    public String getSkuPromTip() {
        return isSkuItemEmpty() ? null : getSkuItem().promTip;
    }

    public String getSkuPromTipBuyText() {
        return isSkuItemEmpty() ? null : getSkuItem().promTipBuyText;
    }

    public String getSkuLogisticTime() {
        SkuCoreNode.SkuAttribute attribute = getCurrentSkuAttribute();
        return attribute == null ? null : attribute.logisticsTime;
    }

    public boolean hidePromotion() {
        return false;
    }

    public boolean isCharityItem() {
        return false;
    }

    public boolean isChildrecBundleItem() {
        return false;
    }

    public boolean isAreaSaleTMall() {
        // The TMall and Taobao area flags are separate fields of the sku item and are read
        // independently.
        return !isSkuItemEmpty() && getSkuItem().showAddress;
    }

    public boolean isAreaSaleTaobao() {
        return !isSkuItemEmpty() && getSkuItem().showAddressTaobao;
    }

    /** The chosen delivery area: none until the buyer picks one. */
    public String getCurrentAreaId() {
        return null;
    }

    public String getCurrentAreaFullName() {
        return null;
    }

    public DeliveryNode getDevivery() {
        NodeBundle bundle = getNodeBundle();
        return bundle == null ? null : bundle.deliveryNode;
    }

    public YxgDataNode getYxgDataNode() {
        NodeBundle bundle = getNodeBundle();
        return bundle == null ? null : bundle.yxgDataNode;
    }

    /** The coupon parameters of the item: none in this answer. */
    public String getItemApplyParams() {
        return null;
    }

    public String getAsacSecurityCode() {
        return null;
    }

    public String getMacWeexUrl() {
        return null;
    }

    public List<ContractNode> getContractNode() {
        return mModel.getContractNode();
    }
}
