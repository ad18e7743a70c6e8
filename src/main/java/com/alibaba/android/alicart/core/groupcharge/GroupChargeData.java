/*
 * Holds the data for one cart group: the server-supplied group type, a set of shop components, the
 * list of item components, the item count, the total price in the currency's smallest units, and
 * whether the server built the group. The display title, currency symbol, formatted price and cart
 * id string are not stored; they are worked out from those fields each time they are requested.
 * The title comes from the shop set or the group type. The currency values come from the first
 * item component. Because nothing is cached, setters only need to run before the matching derived
 * getter is read. Every method first checks the static $ipChange field and, if it holds an
 * instance, hands the call to it.
 */
package com.alibaba.android.alicart.core.groupcharge;

import android.text.TextUtils;

import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.HashSet;
import java.util.List;

/**
 * Desc: 用于记录和统计组信息
 *
 */
public class GroupChargeData {

    /**
     * While this is null, the instanceof checks fail and each method runs its own body. Once it
     * holds an instance, every method passes its signature string and arguments to ipc$dispatch
     * and returns that result instead.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * 当前组信息，分组形式
     */
    private GroupChargeTypeFromServer groupChargeTypeFromServer = new GroupChargeTypeFromServer("B&C", "普通商品", 0);

    public GroupChargeTypeFromServer getGroupChargeTypeFromServer() {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            return (GroupChargeTypeFromServer)ipChange$.ipc$dispatch("getGroupChargeTypeFromServer.()Lcom/alibaba/android/alicart/core/groupcharge/GroupChargeTypeFromServer;", new Object[]{this});
        }
        return groupChargeTypeFromServer;
    }

    public void setGroupChargeTypeFromServer(GroupChargeTypeFromServer groupChargeTypeFromServer) {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setGroupChargeTypeFromServer.(Lcom/alibaba/android/alicart/core/groupcharge/GroupChargeTypeFromServer;)V", new Object[]{this, groupChargeTypeFromServer});
            return;
        }
        this.groupChargeTypeFromServer = groupChargeTypeFromServer;
    }

    /**
     * 获取当前组名称
     */
    public String getGroupShopTitle() {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            return (String)ipChange$.ipc$dispatch("getGroupShopTitle.()Ljava/lang/String;", new Object[]{this});
        }
        // A group with exactly one distinct shop takes its title from that shop component's
        // "title" field. With zero shops or two or more, the title comes from the group type
        // instead, so a two-shop group shows the server title.
        if (mShopComponents.size() == 1) {
            IDMComponent idmComponent = mShopComponents.iterator().next();
            String[] strings = {"title"};
            return ComponentBizUtils.getIDMComponentValue(idmComponent, String.class, strings);
        }
        if (groupChargeTypeFromServer == null) {
            return "";
        }
        return groupChargeTypeFromServer.getTitle();
    }

    /**
     *  此微组包含的店铺组件，只对店铺组件使用的时候才有作用
     */
    private HashSet<IDMComponent> mShopComponents = new HashSet<>();

    /**
     * 购物车列表组件，可为一个店铺组件下的所有组件，或者一件商品的购物车组件
     */
    private List<IDMComponent> mItemComponents;

    /**
     * 添加店铺组件，null 会被忽略
     * @param shopComponent
     */
    public void addShopComponent(IDMComponent shopComponent) {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("addShopComponent.(Lcom/taobao/android/ultron/common/model/IDMComponent;)V", new Object[]{this, shopComponent});
            return;
        }
        if (shopComponent != null) {
            mShopComponents.add(shopComponent);
        }
    }

    public HashSet<IDMComponent> getShopComponent() {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            return (HashSet<IDMComponent>)ipChange$.ipc$dispatch("getShopComponent.()Ljava/util/HashSet;", new Object[]{this});
        }
        // Returns the live set, not a copy, so callers that add or remove entries change the title
        // this object reports.
        return mShopComponents;
    }

    /**
     * 当前组中商品的数量
     */
    private int quantity;

    public int getQuantity() {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number)ipChange$.ipc$dispatch("getQuantity.()I", new Object[]{this})).intValue();
        }
        return quantity;
    }

    public void setQuantity(int quantity) {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setQuantity.(I)V", new Object[]{this, Integer.valueOf(quantity)});
            return;
        }
        this.quantity = quantity;
    }

    /**
     * 微组中商品的价格
     */
    private long totalPrice;

    /**
     * 当前微组是否是由服务端构建
     */
    private boolean fromServer;

    /**
     * 带货币符号的总价，按货币单位权重换算并保留两位小数
     *
     * @return 例如￥5.32
     */
    public String getTotalPriceTitle() {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            return (String)ipChange$.ipc$dispatch("getTotalPriceTitle.()Ljava/lang/String;", new Object[]{this});
        }
        // The cast to double keeps the fraction: 532 / 100.0 gives 5.32, formatted as "￥5.32".
        // Plain integer division would give 5. String.format uses the default locale, so the
        // decimal separator follows it.
        return getCurrencySymbol() + String.format("%1$.2f", totalPrice / (double) getCurrencyUnitFactor());
    }

    /**
     * 获取货币符号，取不到时默认为￥
     */
    public String getCurrencySymbol() {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            return (String)ipChange$.ipc$dispatch("getCurrencySymbol.()Ljava/lang/String;", new Object[]{this});
        }
        if (mItemComponents == null || mItemComponents.isEmpty()) {
            return "￥";
        }
        // Only the first item's "pay.currencySymbol" is read; the symbols of the other items are
        // not consulted.
        IDMComponent itemComponent = mItemComponents.get(0);
        String[] strings = {"pay", "currencySymbol"};
        String currencySymbol = ComponentBizUtils.getIDMComponentValue(itemComponent, String.class, strings);
        if (TextUtils.isEmpty(currencySymbol)) {
            return "￥";
        }
        return currencySymbol;
    }

    /**
     * 获取货币单位的权重，取不到或为 0 时默认为 100
     */
    private int getCurrencyUnitFactor() {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number)ipChange$.ipc$dispatch("getCurrencyUnitFactor.()I", new Object[]{this})).intValue();
        }
        if (mItemComponents == null || mItemComponents.isEmpty()) {
            return 100;
        }
        IDMComponent itemComponent = mItemComponents.get(0);
        String[] strings = {"pay", "currencyUnitFactor"};
        Integer factor = ComponentBizUtils.getIDMComponentValue(itemComponent, Integer.class, strings);
        // Replacing 0 with 100 keeps the division in getTotalPriceTitle from producing infinity.
        if (factor == null || factor == 0) {
            return 100;
        }
        return factor;
    }

    public boolean isFromServer() {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            return (Boolean)ipChange$.ipc$dispatch("isFromServer.()Z", new Object[]{this});
        }
        return fromServer;
    }

    public void setFromServer(boolean fromServer) {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setFromServer.(Z)V", new Object[]{this, Boolean.valueOf(fromServer)});
            return;
        }
        this.fromServer = fromServer;
    }

    public long getTotalPrice() {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number)ipChange$.ipc$dispatch("getTotalPrice.()J", new Object[]{this})).longValue();
        }
        return totalPrice;
    }

    public void setTotalPrice(long totalPrice) {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setTotalPrice.(J)V", new Object[]{this, Long.valueOf(totalPrice)});
            return;
        }
        this.totalPrice = totalPrice;
    }

    /**
     * 获取所有商品的CartId，逗号分隔；没有商品组件时返回 null
     */
    public String getCartIds() {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            return (String)ipChange$.ipc$dispatch("getCartIds.()Ljava/lang/String;", new Object[]{this});
        }
        // Stays null when there are no item components, so callers get null rather than an empty
        // string.
        String cartIds = null;
        StringBuffer buffer = new StringBuffer();
        if (mItemComponents != null && !mItemComponents.isEmpty()) {
            for (IDMComponent component : mItemComponents) {
                String[] strings = {"cartId"};
                // A component without a cartId adds the text "null", because StringBuffer.append
                // writes a null String that way.
                buffer.append(ComponentBizUtils.getIDMComponentValue(component, String.class, strings));
                buffer.append(",");
            }
            cartIds = buffer.toString();
            // This removes the trailing separator, turning "a,b," into "a,b". With a single empty
            // cartId the buffer is just ",", so pos is 0 and the comma stays.
            int pos = cartIds.lastIndexOf(",");
            if (pos > 0) {
                cartIds = cartIds.substring(0, pos);
            }
        }
        return cartIds;
    }

    public List<IDMComponent> getItemComponents() {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            return (List<IDMComponent>)ipChange$.ipc$dispatch("getItemComponents.()Ljava/util/List;", new Object[]{this});
        }
        return mItemComponents;
    }

    public void setItemComponents(List<IDMComponent> components) {
        IpChange ipChange$ = GroupChargeData.$ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setItemComponents.(Ljava/util/List;)V", new Object[]{this, components});
            return;
        }
        // The list is stored as given, so later changes to it by the caller show up in the
        // currency values and cart ids.
        mItemComponents = components;
    }

}
