package com.taobao.tao.newsku;

import android.text.TextUtils;

import com.taobao.android.detail.sdk.model.node.ContractNode;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.node.PriceNode;
import com.taobao.android.detail.sdk.model.node.SkuBaseNode;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;
import com.taobao.android.detail.sdk.model.sku.ServiceItemVO;
import com.taobao.android.detail.sdk.utils.sku.PpathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sku panel's choice on the item's detail answer: the chosen property values ("pid:vid", one per
 * property), the sku they make, the count to buy and the chosen services. The sku id of a complete
 * choice comes from the answer's skus (a sku's path is its "pid:vid" values joined with ";"), its price,
 * stock and limit from the sku core node, "0" standing for the item as a whole.
 */
public class NewSkuModel {
    /** The sku id that stands for the item as a whole. */
    public static final String ITEM_SKU_ID = "0";

    private NodeBundle mNodeBundle;
    /** pid to its chosen "pid:vid", in the order of choosing. */
    private final LinkedHashMap<String, String> mCheckedPropValues = new LinkedHashMap<String, String>();
    /** The sku path (values in property order) to its sku. */
    private final HashMap<String, SkuBaseNode.SkuInfo> mPath2Sku = new HashMap<String, SkuBaseNode.SkuInfo>();
    private final List<String> mCheckedServiceIds = new ArrayList<String>();
    private long mBuyNum = 1;

    /** The wrapper the panel reads this model through (one a model, so its listeners stay). */
    public Object wrapper;

    public NewSkuModel(NodeBundle nodeBundle) {
        reset(nodeBundle);
    }

    /** Takes a new answer: the choice, services and count start afresh. */
    public void reset(NodeBundle nodeBundle) {
        mNodeBundle = nodeBundle;
        mCheckedPropValues.clear();
        mCheckedServiceIds.clear();
        mPath2Sku.clear();
        mBuyNum = 1;
        if (nodeBundle != null && nodeBundle.skuBaseNode != null && nodeBundle.skuBaseNode.skus != null) {
            for (SkuBaseNode.SkuInfo sku : nodeBundle.skuBaseNode.skus) {
                if (sku != null && sku.propPath != null) {
                    mPath2Sku.put(normalizePath(sku.propPath), sku);
                }
            }
        }
        // A property with a single value is chosen from the start.
        for (SkuBaseNode.SkuProperty prop : getSkuProps()) {
            if (prop.values != null && prop.values.size() == 1) {
                mCheckedPropValues.put(prop.pid, PpathUtils.joinPropValueId(prop.pid, prop.values.get(0).vid));
            }
        }
    }

    public NodeBundle getNodeBundle() {
        return mNodeBundle;
    }

    public List<SkuBaseNode.SkuProperty> getSkuProps() {
        if (mNodeBundle == null || mNodeBundle.skuBaseNode == null || mNodeBundle.skuBaseNode.props == null) {
            return new ArrayList<SkuBaseNode.SkuProperty>();
        }
        return mNodeBundle.skuBaseNode.props;
    }

    public SkuCoreNode.SkuItem getSkuItem() {
        return mNodeBundle == null || mNodeBundle.skuCoreNode == null ? null : mNodeBundle.skuCoreNode.skuItem;
    }

    // ---- property values ----

    /** The chosen "pid:vid" values, in the order of the properties. */
    public List<String> getCheckedPropValueIdList() {
        List<String> list = new ArrayList<String>();
        for (SkuBaseNode.SkuProperty prop : getSkuProps()) {
            String checked = mCheckedPropValues.get(prop.pid);
            if (checked != null) {
                list.add(checked);
            }
        }
        return list;
    }

    /** Chooses a "pid:vid" value, in place of the property's former one. */
    public void checkPropValueId(String propValueId) {
        String pid = PpathUtils.extractPropStrId(propValueId);
        if (pid != null) {
            mCheckedPropValues.put(pid, propValueId);
        }
    }

    public void unCheckPropValueId(String propValueId) {
        String pid = PpathUtils.extractPropStrId(propValueId);
        if (pid != null && propValueId.equals(mCheckedPropValues.get(pid))) {
            mCheckedPropValues.remove(pid);
        }
    }

    /** Chooses the values of the sku with this id (nothing where the answer has no such sku). */
    public void checkSkuId(String skuId) {
        for (SkuBaseNode.SkuInfo sku : mPath2Sku.values()) {
            if (TextUtils.equals(sku.skuId, skuId)) {
                mCheckedPropValues.clear();
                for (String propValueId : sku.propPath.split(";")) {
                    checkPropValueId(propValueId);
                }
                return;
            }
        }
    }

    /** True where a value of every property is chosen (so for an item without properties). */
    public boolean isSkuPropComplete() {
        return isComplete(mCheckedPropValues);
    }

    /** True where choosing this value completes the choice. */
    public boolean checkAllSkuPathSelected(String propValueId) {
        return isComplete(withValue(propValueId));
    }

    /** True where the choice with this value makes a sku of the answer. */
    public boolean checkSkuIdExisted(String propValueId) {
        Map<String, String> choice = withValue(propValueId);
        return isComplete(choice) && mPath2Sku.containsKey(pathOf(choice));
    }

    /** The id of the sku that the choice with this value makes, or null. */
    public String getSkuIdWith(String propValueId) {
        SkuBaseNode.SkuInfo sku = mPath2Sku.get(pathOf(withValue(propValueId)));
        return sku == null ? null : sku.skuId;
    }

    /** The id of the chosen sku, or null while the choice is incomplete or makes no sku. */
    public String getSkuId() {
        if (getSkuProps().isEmpty()) {
            return null;
        }
        if (!isSkuPropComplete()) {
            return null;
        }
        SkuBaseNode.SkuInfo sku = mPath2Sku.get(pathOf(mCheckedPropValues));
        return sku == null ? null : sku.skuId;
    }

    /** The id of the chosen sku, "0" (the whole item) where there is none yet. */
    public String getCurrentSkuId() {
        String skuId = getSkuId();
        return skuId == null ? ITEM_SKU_ID : skuId;
    }

    /** The item of a sku that belongs to another item (skus across items), else null. */
    public String getItemIdBySkuId(String skuId) {
        for (SkuBaseNode.SkuInfo sku : mPath2Sku.values()) {
            if (TextUtils.equals(sku.skuId, skuId)) {
                return sku.itemId;
            }
        }
        return null;
    }

    /**
     * The values that cannot be chosen now: those whose choice, with the other properties' chosen
     * values, leaves no sku in stock.
     */
    public List<String> getUncheckablePropValueIdList() {
        List<String> list = new ArrayList<String>();
        for (SkuBaseNode.SkuProperty prop : getSkuProps()) {
            if (prop.values == null) {
                continue;
            }
            for (SkuBaseNode.SkuPropertyValue value : prop.values) {
                String propValueId = PpathUtils.joinPropValueId(prop.pid, value.vid);
                if (!hasSkuInStock(withValue(propValueId))) {
                    list.add(propValueId);
                }
            }
        }
        return list;
    }

    /** The attribute (price, stock, limit) of the chosen sku, else of the whole item. */
    public SkuCoreNode.SkuAttribute getCurrentSkuAttribute() {
        Map<String, SkuCoreNode.SkuAttribute> map = getSkuId2AttributeMap();
        if (map == null) {
            return null;
        }
        SkuCoreNode.SkuAttribute attribute = map.get(getCurrentSkuId());
        return attribute == null ? map.get(ITEM_SKU_ID) : attribute;
    }

    public Map<String, SkuCoreNode.SkuAttribute> getSkuId2AttributeMap() {
        return mNodeBundle == null || mNodeBundle.skuCoreNode == null ? null : mNodeBundle.skuCoreNode.skuAttributeData;
    }

    /** The stock of the chosen sku (of the whole item while none is chosen); Long.MAX_VALUE where unknown. */
    public long getCurrentQuantity() {
        SkuCoreNode.SkuAttribute attribute = getCurrentSkuAttribute();
        return attribute == null ? Long.MAX_VALUE : attribute.quantity;
    }

    /** The most the buyer may buy of the chosen sku; Long.MAX_VALUE where there is no limit. */
    public long getCurrentBuyLimit() {
        SkuCoreNode.SkuAttribute attribute = getCurrentSkuAttribute();
        return attribute == null || attribute.limit <= 0 ? Long.MAX_VALUE : attribute.limit;
    }

    /** The price one piece of the chosen sku sells at (the second price where the answer has one). */
    public double getCurrentPrice() {
        SkuCoreNode.SkuAttribute attribute = getCurrentSkuAttribute();
        if (attribute == null) {
            return 0;
        }
        PriceNode.PriceData price = attribute.subPrice != null ? attribute.subPrice : attribute.priceData;
        return price == null ? 0 : parsePrice(price.priceText);
    }

    // ---- count ----

    public long getBuyNum() {
        return mBuyNum;
    }

    public void setBuyNum(long buyNum) {
        mBuyNum = buyNum;
    }

    /** Items are bought in units of this many (1 at least). */
    public int getUnitBuy() {
        SkuCoreNode.SkuItem skuItem = getSkuItem();
        return skuItem == null || skuItem.unitBuy < 1 ? 1 : skuItem.unitBuy;
    }

    /** The most the count may reach: the limit and the stock, whichever is less. */
    public long getMaxBuyNum() {
        return Math.min(getCurrentBuyLimit(), getCurrentQuantity());
    }

    public boolean canIncrementBuyNum() {
        return mBuyNum + getUnitBuy() <= getMaxBuyNum();
    }

    public boolean canDecrementBuyNum() {
        return mBuyNum - getUnitBuy() >= getUnitBuy();
    }

    // ---- services ----

    /** The services of the chosen sku (of the whole item while none is chosen), by id. */
    public Map<String, ServiceItemVO> getCurrentMergedSkuServiceItem() {
        Map<String, SkuCoreNode.SkuAttribute> map = getSkuId2AttributeMap();
        if (map == null) {
            return null;
        }
        SkuCoreNode.SkuAttribute attribute = map.get(getCurrentSkuId());
        if (attribute == null || attribute.serviceItems == null) {
            attribute = map.get(ITEM_SKU_ID);
        }
        return attribute == null ? null : attribute.serviceItems;
    }

    public List<String> getCheckedServiceIdList() {
        return new ArrayList<String>(mCheckedServiceIds);
    }

    public void checkSkuService(String serviceId) {
        if (serviceId != null && !mCheckedServiceIds.contains(serviceId)) {
            mCheckedServiceIds.add(serviceId);
        }
    }

    public void unCheckSkuService(String serviceId) {
        mCheckedServiceIds.remove(serviceId);
    }

    public boolean isServiceChecked(String serviceId) {
        return mCheckedServiceIds.contains(serviceId);
    }

    /** The price of the chosen services (of one piece). */
    public double calcCurrentServicePrice() {
        Map<String, ServiceItemVO> services = getCurrentMergedSkuServiceItem();
        double total = 0;
        if (services == null) {
            return total;
        }
        for (ServiceItemVO service : services.values()) {
            total += servicePrice(service);
        }
        return total;
    }

    private double servicePrice(ServiceItemVO service) {
        double total = 0;
        if (service == null) {
            return total;
        }
        if (service.serviceId != null && mCheckedServiceIds.contains(service.serviceId) && !service.isFree) {
            total += service.priceText / 100.0;
        }
        if (service.subServiceList != null) {
            for (ServiceItemVO sub : service.subServiceList) {
                total += servicePrice(sub);
            }
        }
        return total;
    }

    // ---- item ----

    public boolean isH5Sku() {
        SkuCoreNode.SkuItem skuItem = getSkuItem();
        return skuItem != null && !TextUtils.isEmpty(skuItem.h5SkuUrl);
    }

    public List<ContractNode> getContractNode() {
        return null;
    }

    // ---- the choice's rules ----

    private Map<String, String> withValue(String propValueId) {
        Map<String, String> choice = new LinkedHashMap<String, String>(mCheckedPropValues);
        String pid = PpathUtils.extractPropStrId(propValueId);
        if (pid != null) {
            choice.put(pid, propValueId);
        }
        return choice;
    }

    private boolean isComplete(Map<String, String> choice) {
        for (SkuBaseNode.SkuProperty prop : getSkuProps()) {
            if (!choice.containsKey(prop.pid)) {
                return false;
            }
        }
        return true;
    }

    /** True where some sku with all of the chosen values has stock. */
    private boolean hasSkuInStock(Map<String, String> choice) {
        Map<String, SkuCoreNode.SkuAttribute> attributes = getSkuId2AttributeMap();
        for (Map.Entry<String, SkuBaseNode.SkuInfo> entry : mPath2Sku.entrySet()) {
            List<String> path = java.util.Arrays.asList(entry.getKey().split(";"));
            if (!path.containsAll(choice.values())) {
                continue;
            }
            SkuCoreNode.SkuAttribute attribute = attributes == null ? null : attributes.get(entry.getValue().skuId);
            if (attribute == null || attribute.quantity > 0) {
                return true;
            }
        }
        return false;
    }

    /** The path of a complete choice, its values in property order. */
    private String pathOf(Map<String, String> choice) {
        StringBuilder builder = new StringBuilder();
        for (SkuBaseNode.SkuProperty prop : getSkuProps()) {
            if (builder.length() > 0) {
                builder.append(';');
            }
            builder.append(choice.get(prop.pid));
        }
        return builder.toString();
    }

    /** A sku path of the answer with its values in property order. */
    private String normalizePath(String propPath) {
        Map<String, String> choice = new HashMap<String, String>();
        for (String propValueId : propPath.split(";")) {
            String pid = PpathUtils.extractPropStrId(propValueId);
            if (pid != null) {
                choice.put(pid, propValueId);
            }
        }
        return isComplete(choice) && !getSkuProps().isEmpty() ? pathOf(choice) : propPath;
    }

    /** The price of a text such as "12.50", or the lowest one of a range "12.50-20". */
    static double parsePrice(String priceText) {
        if (TextUtils.isEmpty(priceText)) {
            return 0;
        }
        String text = priceText.trim();
        int dash = text.indexOf('-');
        if (dash > 0) {
            text = text.substring(0, dash).trim();
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** What the panel hands on to buy now or add to the cart. */
    public static class SkuTradeVO {
        public String itemId;
        public String skuId;
        public long buyNum;
        public String serviceId;
    }
}
