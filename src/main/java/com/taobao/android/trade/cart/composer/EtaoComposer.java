/*
 * Extends the cart kit's default composer to post-process the body list in a fixed order. Goods
 * rows are swapped for rebate-carrying EtaoGoodsComponent instances, and CartRebateInfoManager
 * adds a rebate banner. Under a switch, it also adds a share banner, or strips share banners after
 * a failure. Corner types are then adjusted ahead of bundle rows, and an empty cart leaves edit
 * mode. The engine is held weakly and used only while still reachable.
 */
package com.taobao.android.trade.cart.composer;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.CartStatus;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IComposer;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.model.CartBundleBottomComponent;
import com.alibaba.android.cart.kit.model.CartBundleLineComponent;
import com.alibaba.android.cart.kit.model.EditableGoodsComponent;
import com.alibaba.android.cart.kit.model.EmptyComponent;
import com.taobao.android.trade.cart.CartRebateInfoManager;
import com.taobao.android.trade.cart.component.CartHeaderBannerComponent;
import com.taobao.android.trade.cart.component.CartShareBannerComponent;
import com.taobao.android.trade.cart.component.EtaoGoodsComponent;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.usertrack.EtaoUNWLogger;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: EtaoComposer
 * @Description: 组装数据
 */
public class EtaoComposer extends IComposer.DefaultImpl {

    private WeakReference<AbsCartEngine> mEngineRef;

    public EtaoComposer(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine) {
        super(engine);
        mEngineRef = new WeakReference<AbsCartEngine>(engine);
    }

    @Override
    public List<Component> composeHeader(List<Component> data) {
        // The default header composition runs for its effects; its return value is ignored and the
        // caller's list is returned.
        super.composeHeader(data);

        return data;
    }

    @Override
    public List<Component> composeBody(List<Component> data, Object... extra) {
        List<Component> components = super.composeBody(data, extra);
        // Runs first so that later steps, such as the corner pass, see EtaoGoodsComponent rows.
        addRebateInfoToCartBodyDataAndRebuild(components);
        // The rebate banner is added only to a non-empty list whose first item is neither a header
        // banner nor the empty-cart placeholder.
        if (components != null && components.size() > 0 && !(components.get(0) instanceof CartHeaderBannerComponent) && !(components.get(0) instanceof EmptyComponent)) {
            CartRebateInfoManager.getInstance().
                    addRebateBannerComponentInfo(components);
        }

        if (SwitchConsult.isUseCartBanner()) {
            if (CartRebateInfoManager.getInstance().isBannerFail()) {
                if (components != null && components.size() > 0) {
                    // Iterator.remove lets every share banner be dropped during the scan without a
                    // ConcurrentModificationException.
                    Iterator<Component> iterator = components.iterator();
                    while (iterator.hasNext()) {
                        Component component = iterator.next();
                        if (component instanceof CartShareBannerComponent) {
                            iterator.remove();
                        }
                    }
                    EtaoUNWLogger.CART.cartBannerInfo("fail and remove banner");
                }
            } else {
                //请求成功加Header
                EtaoUNWLogger.CART.cartBannerInfo("add share banner");
                CartRebateInfoManager.getInstance().addShareBannerComponentInfo(components);
            }
        }

        // Only EtaoGoodsComponent rows are touched. One followed by a bundle line gets BOTTOM
        // corners, and one followed by a bundle bottom gets NONE. The last item has no next item
        // and keeps its corners.
        if (components != null) {
            for (int i = 0; i < components.size(); i++) {
                Component curr = components.get(i);
                Component next = null;
                if (i != components.size() - 1) {
                    next = components.get(i + 1);
                }
                if (curr instanceof EtaoGoodsComponent) {
                    if (next instanceof CartBundleLineComponent) {
                        curr.setCornerType(Component.CornerType.BOTTOM);
                    }
                    if (next instanceof CartBundleBottomComponent) {
                        curr.setCornerType(Component.CornerType.NONE);
                    }
                }
            }
        }

        // When the list starts with the empty placeholder, edit mode is cancelled through the
        // engine if it is still alive.
        if (components != null && components.size() > 0 && components.get(0) instanceof EmptyComponent) {
            if (mEngineRef != null && mEngineRef.get() != null) {
                AbsCartEngine engine = mEngineRef.get();
                cancelEditMode(engine);
            }
        }

        return components;
    }

    /**
     * Posts the edit-all-goods event only while CartStatus reports editing, so a cart not in edit
     * mode receives no event.
     */
    private void cancelEditMode(AbsCartEngine engine) {
        if (engine != null) {
            CartStatus cartStatus = (CartStatus) engine.getService(CartStatus.class);
            if (cartStatus.mIsEditing) {
                engine.getEventCenter().postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_EDIT_ALL_GOODS, engine).build());
            }
        }
    }

    /**
     * Matches goods rows to stored rebate components by cart id and replaces each match at the
     * same index, so list size and order stay the same. Unmatched rows are kept. A null list
     * counts as empty, and a null or empty map returns at once.
     */
    private void addRebateInfoToCartBodyDataAndRebuild(List<Component> cartBodyDatas) {
        Map<String, EtaoGoodsComponent> rebateComponents = CartRebateInfoManager.getInstance().getRebateComponents();

        if (rebateComponents == null || rebateComponents.isEmpty()) {
            return;
        }
        int size = cartBodyDatas != null ? cartBodyDatas.size() : 0;
        for (int i = 0; i < size; i++) {
            Object component = cartBodyDatas.get(i);
            if (component instanceof EditableGoodsComponent) {
                EditableGoodsComponent goodsComponent = (EditableGoodsComponent) component;
                EtaoGoodsComponent etaoGoodsComponent = rebateComponents.get(goodsComponent.getItemComponent().getCartId());

                if (etaoGoodsComponent == null) {
                    continue;
                }
                // Syncing before the swap carries the kit component's edit state and item into the
                // replacement.
                etaoGoodsComponent.syncData(goodsComponent);
                cartBodyDatas.remove(i);
                cartBodyDatas.add(i, etaoGoodsComponent);
            }
        }
    }
}
