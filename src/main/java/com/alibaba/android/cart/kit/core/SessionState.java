/*
 * Keeps a snapshot of the cart's last action bar, header, body and bottom bar, plus a shared
 * editing flag, so that freshly returned components can be put back into the state the user left
 * them in. The restore methods take new server data and reapply retained bundles and the current
 * edit mode, while editAll, editShop and manageAll change modes or checked flags on the snapshot
 * itself. The mIsEditing flag in mStatus is the one piece of state that both sides read, so
 * editAll must have toggled it before a later restore can carry editing over. The count methods
 * only read the body snapshot.
 */
package com.alibaba.android.cart.kit.core;

import android.os.Bundle;

import com.alibaba.android.cart.kit.model.ActionBarComponent;
import com.alibaba.android.cart.kit.model.BottomChargeComponent;
import com.alibaba.android.cart.kit.model.CartGoodsComponent;
import com.alibaba.android.cart.kit.model.CartShopComponent;
import com.alibaba.android.cart.kit.model.EditableGoodsComponent;
import com.alibaba.android.cart.kit.model.EditableShopComponent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;
import com.taobao.wireless.trade.mcart.sdk.engine.CartParseModule;
import com.taobao.wireless.trade.mcart.sdk.utils.CartManageUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 用来对移动购物车进行 "快照" 以及状态维护，比如选择编辑模式
 * </p>
 */
public class SessionState {
    /**
     * Public snapshot fields that callers assign directly; every method here reads them as they
     * are and treats null or empty lists as nothing to do.
     */
    public ActionBarComponent mActionBarComponent;
    public List<Component> mHeader;
    public List<Component> mBody;
    public BottomChargeComponent mBottomChargeComponent;

    /**
     * Final so that all readers share one status object; mIsEditing in it is what editAll toggles
     * and the restore methods read.
     */
    public final CartStatus mStatus = new CartStatus();
    /**
     * Only used for its cart source (getCartFrom) in manageAll; when it is null, manageAll does
     * nothing.
     */
    private AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;

    public SessionState(AbsCartEngine<? extends ICartAdapter, ? extends com.alibaba.android.cart.kit.core.ICartAdapterView<?>> engine) {
        this.mEngine = engine;
    }

    /**
     * restore body component's status after refresh
     *
     * @param components 服务器返回的 body
     * @return restored body
     */
    public List<Component> restoreBody(List<Component> components) {
        // Restores only when an old body exists and differs from the new one, so the first load,
        // or a list equal to the old one, is returned untouched.
        if (mBody != null && mBody.size() > 0 && !mBody.equals(components)) {
            // 还原可能是编辑后的状态数据
            Map<String, Bundle> bundles = new HashMap<>();
            // Collects each retainable component's stored bundle keyed by id; if two old
            // components share an id, the later one's bundle wins.
            for (Component component : mBody) {
                if (component instanceof IRetainable) {
                    IRetainable retainable = (IRetainable) component;
                    bundles.put(retainable.id(), retainable.store());
                }
            }

            for (Component comp : components) {
                if (comp instanceof IRetainable) {
                    IRetainable retainable = (IRetainable) comp;
                    // A new component whose id had no old counterpart gets null from the map, so
                    // apply must accept a null bundle.
                    retainable.apply(bundles.get(retainable.id()));
                }

                // While the cart is in editing mode, new components that report themselves
                // editable are put straight into EDIT_ALL, so a refresh does not drop the user out
                // of editing.
                if (comp instanceof IEditable && mStatus.mIsEditing && comp.isEditable()) {
                    IEditable editableComponent = (IEditable) comp;
                    editableComponent.setEditMode(EditMode.EDIT_ALL);
                }
            }
        }

        return components;
    }

    /**
     * 按当前编辑状态还原 actionBar 的编辑模式
     */
    public ActionBarComponent restoreActionBar(ActionBarComponent actionBarComponent) {
        // Uses the same rule as editAll: EDIT_ALL while editing, NON otherwise.
        actionBarComponent.setEditMode(mStatus.mIsEditing ? EditMode.EDIT_ALL : EditMode.NON);
        return actionBarComponent;
    }

    public BottomChargeComponent restoreBottomCharge(BottomChargeComponent bottomCharge) {
        // In editing mode the bottom bar gets EDIT_ALL here, as editAll gives it.
        bottomCharge.setEditMode(mStatus.mIsEditing ? EditMode.EDIT_ALL : EditMode.NON);
        return bottomCharge;
    }

    public List<Component> restoreHeader(List<Component> header) {
        return header;
    }

    public void editAll() {
        // Flips the shared flag first, so everything below and any later restore sees the new
        // mode; calling editAll twice returns to the starting mode.
        mStatus.mIsEditing = !mStatus.mIsEditing;

        EditMode editMode = mStatus.mIsEditing ? EditMode.EDIT_ALL : EditMode.NON;

        // 处理 actionBar
        setEditMode(mActionBarComponent, editMode);

        // 处理 header
        if (mHeader != null && mHeader.size() > 0) {
            for (Component component : mHeader) {
                setEditMode(component, editMode);
            }
        }

        // 处理 body
        if (mBody != null && mBody.size() > 0) {
            for (Component component : mBody) {
                setEditMode(component, editMode);
            }
        }

        // 处理 bottom
        setEditMode(mBottomChargeComponent, editMode);
    }

    public void manageAll() {
        // The managing flag is read from the SDK's global state, not from this object, so it must
        // already be switched before manageAll is called.
        boolean isManaging = CartManageUtil.isManaging();

        if (this.mEngine == null) {
            return;
        }

        if (mBody != null && mBody.size() > 0) {
            for (Component component :
                    mBody) {
                // Leaving management mode: pre-buy items that are checked are unchecked by writing
                // false into their raw fields.
                if (!isManaging) {
                    // 退出管理模式--将预购并且被选中的商品 checked 属性设置为 false
                    if (component instanceof EditableGoodsComponent) {
                        EditableGoodsComponent goods = (EditableGoodsComponent) component;
                        if (goods.getItemComponent() != null) {
                            ItemComponent item = goods.getItemComponent();
                            if (item.isPreBuyItem() && item.isChecked()) {
                                JSONObject fields = item.getFields();
                                fields.put("checked", false);
                            }
                        }
                    }
                } else {
                    // 进入管理模式--将被选中的店铺下的所有商品 checked 属性设置为 true
                    if (component instanceof CartShopComponent) {
                        CartShopComponent shop = (CartShopComponent) component;

                        if (shop.getShopComponent() != null) {
                            ShopComponent shopComponent = shop.getShopComponent();

                            // Entering management mode: for a checked shop, every item the parse
                            // module lists under the shop's parent bundle id gets checked true.
                            if (shopComponent.isChecked()) {
                                Component shopBundleComponent = shopComponent.getParent();
                                CartEngine engine = CartEngine.getInstance(mEngine.getCartFrom());
                                CartParseModule parseModule = engine.getParseModule();
                                if (parseModule == null) {
                                    // A missing parse module skips only this shop; the loop goes
                                    // on and the final refresh still runs.
                                    continue;
                                }
                                List<ItemComponent> itemOfBundle = parseModule.getItemComponentsByBundleId(shopBundleComponent.getComponentId());
                                if (itemOfBundle != null && itemOfBundle.size() > 0) {
                                    for (ItemComponent itemComponent : itemOfBundle) {
                                        if (itemComponent != null) {
                                            JSONObject fields = itemComponent.getFields();
                                            if (fields != null) {
                                                fields.put("checked", true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Runs after both branches so shop and select-all check states are recomputed from the
        // item flags just written.
        ComponentBizUtil.refreshAllShopAndCheckAllComponentCheckStatus(mEngine.getCartFrom());
    }

    /**
     * 以店铺为单位切换编辑状态
     *
     * @param component 需要进行编辑状态切换的 {@link EditableShopComponent}
     */
    public void editShop(EditableShopComponent component) {
        boolean inShop = false;
        if (mBody == null || mBody.size() == 0) {
            return;
        }

        // Relies on goods following their shop in body order: each editable shop header resets
        // inShop, and editable goods after a matching header take its mode. For example, with body
        // [shopA, g1, g2, shopB, g3] and shopA passed in, g1 and g2 change while g3 does not.
        for (Component comp : mBody) {
            if (inShop && comp instanceof EditableGoodsComponent) {
                setEditMode(comp, component.getEditMode());
            } else if (comp instanceof EditableShopComponent) {
                // Shop ids are compared ignoring case.
                inShop = ((EditableShopComponent) comp).getShopComponent().getComponentId()
                        .equalsIgnoreCase(component.getShopComponent().getComponentId());
            }
        }
    }

    /**
     * Components that are not IEditable, and null ones such as an unset action bar, are skipped
     * silently.
     */
    private void setEditMode(Component component, EditMode editMode) {
        if (component instanceof IEditable) {
            ((IEditable) component).setEditMode(editMode);
        }
    }

    /**
     * 返回 body 中所有的商品数量(不区分有效和无效商品)
     * @return 商品数量
     */
    public int goodsCount() {
        // Counts every CartGoodsComponent, valid or not; a null body counts as zero.
        if (this.mBody == null) {
            return 0;
        }
        int count = 0;
        for (Component comp : this.mBody) {
            if (comp instanceof CartGoodsComponent) {
                count++;
            }
        }
        return count;
    }

    /**
     * 返回有效商品（包含预购商品）的数量
     */
    public int validAndPreHotGoodsCount() {
        if (this.mBody == null) {
            return 0;
        }
        int count = 0;
        for (Component comp : this.mBody) {
            if (comp instanceof CartGoodsComponent) {
                CartGoodsComponent goods = (CartGoodsComponent) comp;
                if (goods.getItemComponent() != null) {
                    ItemComponent item = goods.getItemComponent();
                    // An item counts when it is pre-buy or valid; goods whose item component is
                    // null are not counted.
                    if (item.isPreBuyItem() ||item.isValid()) {
                        count++;
                    }

                }
            }
        }
        return count;
    }
}
