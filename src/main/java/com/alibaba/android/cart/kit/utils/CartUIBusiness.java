/*
 * Static helpers that read and reshape the cart data held by the CartEngineForMtop instance for a
 * given CartFrom. They pick checked or invalid goods, build delete lists and invalid-item
 * recommendation URLs, switch check and edit flags in place, and turn the raw body component list
 * into the display list. The display path runs getBodyDatas, which sorts components into a main
 * list and an invalid list, then resort, which moves the page-end and clear-invalid entries,
 * appends the sorted invalid goods and sets corner and last-one flags. Most methods change the
 * components they scan instead of copies. GOODS_NUM is shared state that
 * getDouble11ShopAndItemData and resort each reset and recount.
 */
package com.alibaba.android.cart.kit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.ICartAdapter;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.SessionState;
import com.alibaba.android.cart.kit.model.CartBundleBottomComponent;
import com.alibaba.android.cart.kit.model.CartBundleLineComponent;
import com.alibaba.android.cart.kit.model.CartClearInvalidComponent;
import com.alibaba.android.cart.kit.model.CartGoodsComponent;
import com.alibaba.android.cart.kit.model.CartPageEndComponent;
import com.alibaba.android.cart.kit.model.CartShopComponent;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BundleComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartStructure;
import com.taobao.wireless.trade.mcart.sdk.co.biz.Coudan;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FoldingBarComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FooterComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.PromotionComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineContext;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.utils.CartManageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 依赖数据结构识别-不需要业务模型
 *
 */
public class CartUIBusiness {
    /**
     * Goods count left by whichever of resort or getDouble11ShopAndItemData ran last; both set it
     * to zero before counting, so any call that reaches resort (getBodyDatas, isFullOfScreen)
     * overwrites it.
     */
    public static int GOODS_NUM = 0;


    /**
     * 获取选中的商品
     */
    public static List<Component> getCheckedGoodsItems(CartFrom cartFrom) {
        List<Component> list = null;
        // Returns null, not an empty list, when the engine has no structure data or its body is
        // empty, so callers must handle both null and empty results.
        if (CartEngineForMtop.getInstance(cartFrom).getCartStructureData() != null) {
            List<Component> cartComponents = CartEngineForMtop.getInstance(cartFrom).getCartStructureData().getBody();
            if (cartComponents != null && cartComponents.size() > 0) {
                list = getCheckedGoodsItemsInternal(cartComponents);
            }
        }
        return list;
    }

    /**
     * Returns the inner ItemComponent of each matching goods wrapper, not the CartGoodsComponent
     * itself. An item must be checked and then: while managing, valid, pre-buy, pre-sell or
     * sku-invalid; when not managing, isValid only. For example, a checked sku-invalid item that
     * is not valid is returned only in managing mode.
     */
    private static List<Component> getCheckedGoodsItemsInternal(List<Component> list) {
        if (null == list) {
            return null;
        }
        //返回value
        List<Component> listValue = new ArrayList<Component>(list.size());
        for (Component component : list) {
            if (component instanceof CartGoodsComponent) {
                CartGoodsComponent cartGoodsComponent = (CartGoodsComponent) component;

                    /*①被选中的
                    ②在管理状态下：有效商品&预约商品&预售商品；sku失效的商品
                    ③非管理状态：只有有效商品
                    */
                if (cartGoodsComponent.getItemComponent() != null
                        && cartGoodsComponent.getItemComponent().isChecked()
                        && ((CartManageUtil.isManaging() && isValidOrPreBuyItemOrPreSellItem(cartGoodsComponent.getItemComponent())
                        || (cartGoodsComponent.getItemComponent().isValid() && !CartManageUtil.isManaging())
                        || (CartManageUtil.isManaging() && isSkuInvalidItem(cartGoodsComponent.getItemComponent()))
                ))) {
                    listValue.add(cartGoodsComponent.getItemComponent());
                }
            }
        }
        return listValue;
    }

    /**
     * Linear scan that returns the first goods wrapper whose item id equals itemId, or null when
     * none does; a null itemId matches nothing because String.equals(null) is false.
     */
    public static ItemComponent getItemComponentByItemId(List<Component> itemComponents, String itemId) {
        for (Component component : itemComponents) {
            if (component instanceof CartGoodsComponent) {
                CartGoodsComponent cartGoodsComponent = (CartGoodsComponent) component;
                if (cartGoodsComponent.getItemComponent() != null
                        && cartGoodsComponent.getItemComponent().getItemId() != null
                        && cartGoodsComponent.getItemComponent().getItemId().equals(itemId)) {
                    return cartGoodsComponent.getItemComponent();
                }
            }
        }
        return null;
    }

    /**
     * 设置购物车里所有店铺和商品的选中态
     */
    @Deprecated
    public static void setAllChecked(boolean isChecked, Context context, CartFrom cartFrom) {
        // Sets the checked flag directly on every shop and item component in the engine body;
        // other component kinds and null entries are left alone, and nothing is done when there is
        // no structure data.
        if (CartEngineForMtop.getInstance(cartFrom).getCartStructureData() == null) {
            return;
        }

        for (Component component : CartEngineForMtop.getInstance(cartFrom).getCartStructureData().getBody()) {
            if (component == null) {
                continue;
            }

            if (component instanceof CartShopComponent) {
                CartShopComponent cartShopComponent = (CartShopComponent) component;
                if (cartShopComponent.getShopComponent() != null) {
                    cartShopComponent.getShopComponent().setChecked(isChecked);
                }
            } else if (component instanceof CartGoodsComponent) {
                CartGoodsComponent cartGoodsComponent = (CartGoodsComponent) component;
                if (cartGoodsComponent.getItemComponent() != null) {
                    cartGoodsComponent.getItemComponent().setChecked(isChecked);
                }
            }
        }
    }

    /**
     * checkall重置
     */
    public static void resetDataCheckStatus(CartFrom from) {
        // Only footer components whose tag resolves to FOOTER and that are FooterComponent
        // instances have their check-all cleared; the footer is not read when structure data is
        // missing.
        if (CartEngineForMtop.getInstance(from).getCartStructureData() != null) {
            for (Component component : CartEngineForMtop.getInstance(from).getCartStructureData().getFooter()) {
                if (ComponentTag.getComponentTagByDesc(component.getTag()) == ComponentTag.FOOTER && component instanceof FooterComponent) {
                    FooterComponent footerComponent = (FooterComponent) component;
                    if (footerComponent.getCheckAll() != null) {
                        //同步checkAll
                        footerComponent.getCheckAll().setChecked(false, false);
                    }
                }
            }
        }
    }

    /**
     * edit状态重置
     */
    public static void resetItemEditStatus(boolean isEdit, CartFrom from) {
        // Writes the same edit status onto every shop and goods wrapper in the engine body,
        // skipping null entries and leaving other component types unchanged.
        if (CartEngineForMtop.getInstance(from).getCartStructureData() != null) {
            for (Component component : CartEngineForMtop.getInstance(from).getCartStructureData().getBody()) {
                if (component == null) {
                    continue;
                }

                if (component instanceof CartShopComponent) {
                    CartShopComponent cartShopComponent = (CartShopComponent) component;
                    cartShopComponent.setEditStatus(isEdit);
                } else if (component instanceof CartGoodsComponent) {
                    CartGoodsComponent cartGoodsComponent = (CartGoodsComponent) component;
                    cartGoodsComponent.setEditStatus(isEdit);
                }
            }
        }
    }


    /**
     * 获取page页码
     */
    public static int getPageNum(CartFrom from) {
        // Reads "pageNo" from the engine context's page meta; returns -1 when the context, the
        // meta or the key is missing.
        CartEngineContext engineContext = CartEngineForMtop.getInstance(from).getContext();
        if (engineContext != null) {
            JSONObject pageMeta = engineContext.getPageMeta();
            if (pageMeta != null && pageMeta.containsKey("pageNo")) {
                return pageMeta.getInteger("pageNo");
            }
        }
        return -1;
    }

    /**
     * 构建删除请求的删除列表
     *
     * @param itemComponent
     * @return 要删除的商品
     */
    public static List<ItemComponent> getItemDeleteList(ItemComponent itemComponent) {

        // Starts empty, so a null item gives an empty list, never null.
        List<ItemComponent> deleteList = new ArrayList<>();

        if (itemComponent != null) {
            Component component = itemComponent.getParent();
            if (null != component && component instanceof GroupComponent) {
                GroupComponent groupComponent = (GroupComponent) component;

                // For a relation group the list is replaced by the engine's items for the group's
                // component id, so the passed item is included only if the engine returns it;
                // otherwise the list holds just the passed item.
                if (groupComponent.getIsRelationItem()) {
                    //联动商品 构建删除列表
                    deleteList = CartEngineForMtop.getInstance(itemComponent.getCartFrom()).getItemComponentIdsByOrderId(groupComponent.getComponentId());
                } else {
                    deleteList.add(itemComponent);
                }
            } else {
                deleteList.add(itemComponent);
            }
        }
        return deleteList;
    }

    /**
     * Falls back to DEFAULT_CLIENT when the wrapper or its item is missing, so the engine lookups
     * in getInvalidRecommendUrl always get a CartFrom.
     */
    private static CartFrom getCartGoodsComponentCartFrom(CartGoodsComponent itemComponent) {
        CartFrom cartFrom = CartFrom.DEFAULT_CLIENT;
        if (itemComponent != null && itemComponent.getItemComponent() != null) {
            cartFrom = itemComponent.getItemComponent().getCartFrom();
        }
        return cartFrom;
    }

    /**
     * 失效商品推荐url
     */
    public static String getInvalidRecommendUrl(CartGoodsComponent cartGoodsComponent, final String ttid) {
        // Builds the engine's recommend URL plus "ttid=...&invalidItems=" followed by the clicked
        // item's invalid param id, then appends ids of other invalid goods: up to nine after the
        // clicked one, then some from the head of the list, all comma separated.
        String invalidUrl = CartEngineForMtop.getInstance(getCartGoodsComponentCartFrom(cartGoodsComponent)).getInvalidItemRecommendUrl()
                + "ttid=" + ttid + "&invalidItems=";
        String id = "";
        if (cartGoodsComponent != null && cartGoodsComponent.getItemComponent() != null) {
            id = cartGoodsComponent.getItemComponent().getItemId();
            invalidUrl = invalidUrl + cartGoodsComponent.getItemComponent().getInvalidItemParamId();
        }
        CartStructure cartStructureData = CartEngineForMtop.getInstance(getCartGoodsComponentCartFrom(cartGoodsComponent)).getCartStructureData();
        if (cartStructureData == null) {
            return invalidUrl;
        }
        List<CartGoodsComponent> data = getInvalidDatas(cartStructureData.getBody());
        // With fewer than two invalid goods, only the clicked item's id (if any) follows
        // "invalidItems=".
        if (data == null || data.size() < 2) {
            return invalidUrl;
        }
        int itemIndex = 0;
        for (int i = 0; i < data.size(); i++) {
            CartGoodsComponent com = data.get(i);
            if (com == null || com.getItemComponent() == null) {
                continue;
            }
            // The loop does not break, so if an id repeats the last match sets itemIndex; with no
            // match itemIndex stays 0.
            if (id.equals(com.getItemComponent().getItemId())) {
                itemIndex = i;
            }
        }

        // The tail window covers at most the nine entries after itemIndex; count starts at 1 for
        // the clicked item. Example: itemIndex 7 in 20 invalid goods gives tailIndex 17, adds
        // indexes 8 to 16, count becomes 10 and the URL returns here.
        int tailIndex = Math.min(data.size(), itemIndex + 10);
        int count = 1;
        for (int i = itemIndex + 1; i < tailIndex; i++) {
            CartGoodsComponent com = data.get(i);
            if (com == null || com.getItemComponent() == null) {
                continue;
            }
            invalidUrl = invalidUrl + "," + com.getItemComponent().getInvalidItemParamId();
            count++;
        }

        if (count >= 10) {
            return invalidUrl;
        }

        // Head entries are limited by both itemIndex and 10 - itemIndex. Example: itemIndex 3 in 8
        // goods adds 4 to 7 in the tail (count 5), then headIndex min(3, 7) = 3 adds 0, 1 and 2.
        // With itemIndex above 5, headIndex is negative and no head entries are added.
        for (int i = 0, headIndex = Math.min(itemIndex, 10 - itemIndex); i < headIndex; i++) {
            CartGoodsComponent com = data.get(i);
            if (com == null || com.getItemComponent() == null) {
                continue;
            }
            invalidUrl = invalidUrl + "," + com.getItemComponent().getInvalidItemParamId();
        }

        return invalidUrl;
    }

    /**
     * 判断购物车内商品是否超过一屏
     *
     * @param cartFrom
     * @return 是否超过一屏
     */
    public static boolean isFullOfScreen(CartFrom cartFrom) {
        // Builds the display list with filterInvalid false, so batch-removable invalid goods are
        // left out, and reports true when more than five goods remain; building it also resets
        // GOODS_NUM and changes corner flags.
        CartStructure cartStructureData = getCartEngineForMtop(cartFrom).getCartStructureData();

        if (cartStructureData != null) {
            List<Component> list = getBodyDatas(cartStructureData.getBody(), false, cartFrom);

            if (null != list && getBodyComponentNum(list) > 5) {
                return true;
            }
        }
        return false;
    }

    //一键清除

    /**
     * 需要从数据中删除的商品
     *
     * @param cartFrom
     * @return 可一键清除的失效商品
     */
    public static List<Component> getAllInvalidGoods(CartFrom cartFrom) {
        // Returns null when there is no structure data. Invalid here means isValid is false, but
        // only goods whose item can be batch removed are checked in the engine and returned as
        // ItemComponent, so the result can be empty.
        CartStructure cartStructureData = getCartEngineForMtop(cartFrom).getCartStructureData();
        if (cartStructureData == null) {
            return null;
        }

        List<CartGoodsComponent> list = getInvalidDatas(cartStructureData.getBody());
        if (null == list) {
            return null;
        }
        List<Component> deleteList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CartGoodsComponent goodsComponent = list.get(i);
            //先勾选引擎中的失效商品
            if (goodsComponent != null && goodsComponent.getItemComponent() != null) {
                if (goodsComponent.getItemComponent().isCanBatchRemove()) {
                    // Marks the item checked in the engine data itself, so this call has a lasting
                    // side effect beyond building the returned list.
                    goodsComponent.getItemComponent().setChecked(true, false);
                    deleteList.add(goodsComponent.getItemComponent());
                }
            }
        }

        return deleteList;
    }

    /**
     * Thin wrapper so other helpers in this class share one lookup of the engine instance for a
     * CartFrom.
     */
    public static CartEngineForMtop getCartEngineForMtop(CartFrom cartFrom) {
        return CartEngineForMtop.getInstance(cartFrom);
    }

    /**
     * The bundle id comes from the shop's parent only when that parent's tag resolves to BUNDLE
     * and it is a BundleComponent; otherwise null is passed to the engine. Returns null for a null
     * shop or a null engine result.
     */
    public static List<Component> getItemComponentIdsByBundleId(ShopComponent shopComponent) {
        if (shopComponent == null) {
            return null;
        }

        String bundleId = null;
        Component bundleComponent = shopComponent.getParent();
        if (bundleComponent != null) {
            if (ComponentTag.getComponentTagByDesc(bundleComponent.getTag()) == ComponentTag.BUNDLE && bundleComponent instanceof BundleComponent) {
                bundleId = ((BundleComponent) bundleComponent).getComponentId();
            }
        }
        List<ItemComponent> itemComponents = getCartEngineForMtop(shopComponent != null ? shopComponent.getCartFrom() : CartFrom.DEFAULT_CLIENT).getItemComponentIdsByBundleId(bundleId);
        if (itemComponents == null) {
            return null;
        }

        // Copies into a new List<Component> so the caller gets a Component-typed list whose
        // structure is separate from the list the engine returned.
        List<Component> listCopy = new ArrayList<>(itemComponents.size());
        listCopy.addAll(itemComponents);

        return listCopy;
    }

    /**
     * Same bundle id lookup as getItemComponentIdsByBundleId, but returns the engine's list
     * itself, typed as ItemComponent.
     */
    public static List<ItemComponent> getItemComponentIdsByShopId(ShopComponent shopComponent) {

        if (shopComponent == null) {
            return null;
        }

        String bundleId = null;
        Component bundleComponent = shopComponent.getParent();
        if (bundleComponent != null) {
            if (ComponentTag.getComponentTagByDesc(bundleComponent.getTag()) == ComponentTag.BUNDLE && bundleComponent instanceof BundleComponent) {
                bundleId = ((BundleComponent) bundleComponent).getComponentId();
            }
        }

        return getCartEngineForMtop(shopComponent != null ? shopComponent.getCartFrom() : CartFrom.DEFAULT_CLIENT).getItemComponentIdsByBundleId(bundleId);
    }

    /**
     * Keeps the rows of double-11 shops. isJuShop carries over row to row: each shop header sets
     * it from isDouble11Shop, and each invalid goods row sets it to whether its code is "JU_11".
     * Valid goods inherit the current value. Example: double-11 shop, valid item kept, invalid
     * item with another code turns the flag off, so the next valid item in that shop is dropped.
     * Kept goods are marked as double items and counted in GOODS_NUM, which is reset first.
     */
    public static List<Component> getDouble11ShopAndItemData(List<Component> bodyDatas) {
        List<Component> listValue = new ArrayList<Component>();
        boolean isJuShop = false;
        GOODS_NUM = 0;
        for (Component component : bodyDatas) {
            if (component instanceof CartShopComponent) {
                isJuShop = ((CartShopComponent) component).getShopComponent().isDouble11Shop();
            }
            if (component instanceof CartGoodsComponent) {
                CartGoodsComponent cartGoodsComponent = (CartGoodsComponent) component;
                if (!cartGoodsComponent.getItemComponent().isValid()) {
                    //过期品判断条件
                    String code = cartGoodsComponent.getItemComponent().getCode();
                    if (!TextUtils.isEmpty(code) && "JU_11".equals(code)) {
                        isJuShop = true;
                    } else {
                        isJuShop = false;
                    }
                }
            }

            if (isJuShop) {
                if (component instanceof CartGoodsComponent) {
                    GOODS_NUM++;
                    ((CartGoodsComponent) component).getItemComponent().setIsDoubleItem(true);
                }
                listValue.add(component);
            }

            // The page-end entry is kept whatever the current flag is, so paging still shows at
            // the end of the filtered list.
            if (component instanceof CartPageEndComponent) {
                listValue.add(component);
            }
        }

        return listValue;
    }

    /*
     * 生成body模块列表
     */
    public static List<Component> getBodyDatas(List<Component> originalData, boolean filterInvalid, CartFrom from) {

        // Returns null for null input. Otherwise components are sorted into listValue (shown in
        // order) and invalidData (held aside), and resort finishes the layout.
        if (null == originalData) {
            return null;
        }

        // Set when an invalid BundleComponent already added a clear-invalid entry, so none is
        // added again after the loop.
        boolean hasInvalid = false;
        List<Component> listValue = new ArrayList<Component>();

        // Goods that are invalid and batch removable, or whose parent id contains "invalid", go
        // here. They reach the output only when filterInvalid is true; with false, resort gets
        // null and drops them.
        List<Component> invalidData = new ArrayList<>();

        for (Component component : originalData) {
            if (component == null) {
                continue;
            }

            // Each shop header opens a rounded block, so it gets a TOP corner.
            if (component instanceof CartShopComponent) {
                component.setCornerType(Component.CornerType.TOP);
                listValue.add(component);
            } else if (component instanceof CartGoodsComponent) {
                CartGoodsComponent goodsComponent = (CartGoodsComponent) component;
                // Order of the checks matters: sku-invalid and valid, pre-buy or pre-sell goods
                // stay in the main list before any invalid test. An invalid item that cannot be
                // batch removed and whose parent id lacks "invalid" falls through to the last
                // branch and also stays in the main list.
                if (isSkuInvalidItem(goodsComponent.getItemComponent())) {     //放到有效商品列表中
                    listValue.add(component);
                } else if (isValidOrPreBuyItemOrPreSellItem(goodsComponent.getItemComponent())) {
                    listValue.add(component);
                } else if (isInvalidItem(goodsComponent.getItemComponent()) || isOldJhsPreheatItem(goodsComponent.getItemComponent())) {
                    invalidData.add(component);
                } else {
                    listValue.add(component);
                }
            } else if (component instanceof GroupComponent) {
                GroupComponent groupComponent = (GroupComponent) component;
                // Relation groups are always shown; other groups only when they carry a group
                // promotion or a non-empty title.
                if (groupComponent.getIsRelationItem()) {
                    listValue.add(groupComponent);
                } else {
                    String title = groupComponent.getTitle();
                    //对于非active_r标签，如果身上只有title，也单独展示title
                    if (groupComponent.getGroupPromotion() != null) {
                        listValue.add(groupComponent);
                    } else if (!TextUtils.isEmpty(title)) {
                        listValue.add(groupComponent);
                    }
                }
            } else if (component instanceof CartBundleBottomComponent) {
                CartBundleBottomComponent cartBundleBottomComponent = (CartBundleBottomComponent) component;
                //若为凑单或促销
                if (isCoudan(cartBundleBottomComponent) || isPromotion(cartBundleBottomComponent)) {
                    if (listValue.size() >= 1 && listValue.get(listValue.size() - 1) instanceof CartGoodsComponent) {
                        ((CartGoodsComponent) listValue.get(listValue.size() - 1)).setIsLastOneInGroup(true);
                    }
                    listValue.add(component);
                    component.setCornerType(Component.CornerType.BOTTOM);
                } else {
                    if (listValue.size() >= 1) {
                        listValue.get(listValue.size() - 1).setCornerType(Component.CornerType.BOTTOM);
                    }
                }
                listValue.add(new CartBundleLineComponent(component.getCartFrom()));
            } else if (component instanceof BundleComponent) {
                BundleComponent bundleComponent = (BundleComponent) component;
                // With filterInvalid, an invalid bundle adds a clear-invalid entry here; resort
                // later keeps only the last such entry and decides whether to show it.
                if (!bundleComponent.isValid() && filterInvalid) {
                    addClearInvalidComponent(listValue, from);
                    hasInvalid = true;
                }
            } else if (component instanceof CartPageEndComponent) {
                listValue.add(component);
            } else if (component instanceof FoldingBarComponent) {
                listValue.add(component);
            }
        }
        // Ensures a clear-invalid entry exists whenever invalid goods were set aside. With
        // filterInvalid false it is still added, but resort discards it because invalidData is
        // null.
        if (!hasInvalid && invalidData.size() > 0) {
            addClearInvalidComponent(listValue, from);
        }

        return resort(listValue, filterInvalid ? invalidData : null);

    }

    /**
     * New clear-invalid entries start with hasInvalid set and a TOP corner, since they open the
     * invalid section; a null list is ignored.
     */
    private static void addClearInvalidComponent(List<Component> listValue, CartFrom from) {
        if (null != listValue) {
            CartClearInvalidComponent clearInvalidComponent = new CartClearInvalidComponent(from);
            clearInvalidComponent.setHasInvalid(true);
            clearInvalidComponent.setCornerType(Component.CornerType.TOP);
            listValue.add(clearInvalidComponent);
        }
    }

    /**
     * 获取失效商品
     *
     * @param bodyDatas 购物车数据
     * @return 失效商品
     */
    public static List<CartGoodsComponent> getInvalidDatas(List<Component> bodyDatas) {
        // Invalid here is just isValid false, broader than isInvalidItem, which also requires
        // batch removal. Returns null only for null input; with no invalid goods it returns an
        // empty list.
        if (bodyDatas == null) {
            return null;
        }

        List<CartGoodsComponent> invalidData = new ArrayList<>();
        for (Component component : bodyDatas) {
            if (component == null) {
                continue;
            }

            if (component instanceof CartGoodsComponent) {
                CartGoodsComponent goodsComponent = (CartGoodsComponent) component;
                if (goodsComponent.getItemComponent() != null && !goodsComponent.getItemComponent().isValid()) {
                    invalidData.add(goodsComponent);
                }
            }
        }
        return invalidData;
    }

    //将非一键清除商品排在前面，canBatchRemove商品排在后面
    private static List<Component> sortInvalid(List<Component> invalidData) {
        // Two-pass stable partition: items that cannot be batch removed first, removable ones
        // after, each group in original order. Example: [A removable, B not, C removable] becomes
        // [B, A, C]. Entries that are not goods wrappers are dropped.
        if (invalidData == null) {
            return null;
        }

        List<Component> sortData = new ArrayList<>(invalidData.size());
        //1 不可一键清除
        for (Component component : invalidData) {
            if (component instanceof CartGoodsComponent) {
                CartGoodsComponent goodsComponent = (CartGoodsComponent) component;
                if (!goodsComponent.getItemComponent().isCanBatchRemove()) {
                    sortData.add(goodsComponent);
                }
            }
        }
        //2 可一键清除
        for (Component component : invalidData) {
            if (component instanceof CartGoodsComponent) {
                CartGoodsComponent goodsComponent = (CartGoodsComponent) component;
                if (goodsComponent.getItemComponent().isCanBatchRemove()) {
                    sortData.add(goodsComponent);
                }
            }
        }
        return sortData;
    }

    //对自动过期一键清除失效商品重排
    private static List<Component> resort(List<Component> originalData, List<Component> invalidData) {
        // Copies originalData in order except that page-end and clear-invalid entries are pulled
        // out, then appends the clear entry and invalid goods, and finally the page end. GOODS_NUM
        // is reset and counts main-list goods plus appended invalid goods.
        List<Component> listValue = new ArrayList<Component>(originalData.size());
        GOODS_NUM = 0;
        CartGoodsComponent lastGoodsComponet = null;
        CartPageEndComponent cartPageEndComponent = null;

        CartClearInvalidComponent clearInvalidComponent = null;
        for (Component component : originalData) {
            if (component instanceof CartPageEndComponent) {
                cartPageEndComponent = (CartPageEndComponent) component;
                continue;
            }

            if (component instanceof CartClearInvalidComponent) {
                // Only the last clear-invalid entry seen is kept; any earlier ones are dropped
                // from the output.
                clearInvalidComponent = (CartClearInvalidComponent) component;
                continue;
            }

            if (component instanceof CartBundleLineComponent) {
                // 下边线时把之前最后一个item加上一个下边线
                listValue.add(component);
                // The goods row marked last one must be the row directly before this separator in
                // the output; a separator after a group or bundle bottom row does not mark the
                // earlier goods.
                if (lastGoodsComponet != null
                        && listValue.size() > 1
                        && listValue.get(listValue.size() - 2) == lastGoodsComponet) {
                    lastGoodsComponet.setIsLastOne(true);
                }
            } else {
                if (component instanceof CartGoodsComponent) {
                    lastGoodsComponet = (CartGoodsComponent) component;
                    GOODS_NUM++;
                }
                if (component instanceof GroupComponent) {
                    // Looks up the row before the group in originalData, not in the output, and
                    // marks it last in group when it is a goods row.
                    int lastIndex = originalData.indexOf(component) - 1;
                    if (lastIndex >= 0 && originalData.get(lastIndex) instanceof CartGoodsComponent) {
                        ((CartGoodsComponent) originalData.get(lastIndex)).setIsLastOneInGroup(true);
                    }
                }
                listValue.add(component);
            }
        }

        boolean hasValideRemove = false;

        if (invalidData != null && invalidData.size() > 0) {
            for (Component component : invalidData) {
                if (component instanceof CartGoodsComponent) {
                    if (((CartGoodsComponent) component).getItemComponent().isCanBatchRemove()) {
                        hasValideRemove = true;
                        break;
                    }
                }
            }
        } else {
            // Without invalid goods the clear entry is discarded, so it appears only alongside
            // invalid goods.
            clearInvalidComponent = null;
        }

        //如果有可一键清除的商品就展示一键清除条目
        if (clearInvalidComponent != null && invalidData != null) {
            if (hasValideRemove) {
                clearInvalidComponent.setNum(invalidData.size());
                listValue.add(clearInvalidComponent);
            }
            invalidData = sortInvalid(invalidData);

            //如果前一个是bundle，让第一个商品带上圆角
            if (listValue.size() > 1 && listValue.get(listValue.size() - 1) instanceof CartBundleLineComponent) {
                Component com = invalidData.get(0);
                if (com != null) {
                    com.setCornerType(Component.CornerType.TOP);
                }
            }

            for (Component component : invalidData) {
                listValue.add(component);
                GOODS_NUM++;
            }
            // Closes the block on the final invalid item: a lone item that already had TOP becomes
            // BOTH, otherwise BOTTOM, and it is marked last one.
            Component last = listValue.get(listValue.size() - 1);
            if (last instanceof CartGoodsComponent) {
                if (last.getCornerType() == Component.CornerType.TOP) {
                    last.setCornerType(Component.CornerType.BOTH);
                } else {
                    last.setCornerType(Component.CornerType.BOTTOM);
                }
                ((CartGoodsComponent) last).setIsLastOne(true);
            }
        }

        // The page end is always moved to the very end, after any invalid section.
        if (cartPageEndComponent != null) {
            listValue.add(cartPageEndComponent);
        }

        return listValue;
    }

    /**
     * Counts only goods wrappers; shop headers, bundle bottoms, clear-invalid rows and all other
     * components add nothing. A null list gives 0.
     */
    public static int getBodyComponentNum(List<Component> mBodyData) {
        int count = 0;
        if (mBodyData == null) {
            return count;
        }
        for (Component component : mBodyData) {
            if (component instanceof CartShopComponent) {
            } else if (component instanceof CartGoodsComponent) {
                count++;
            } else if (component instanceof CartBundleBottomComponent) {
            } else if (component instanceof CartClearInvalidComponent) {
            }
        }
        return count;
    }

    /**
     * 更新购物车编辑状态  bundle_line
     * list中有分割线数据
     *
     * @param list
     * @param selectedShopComponent
     */
    public static void switchItemEditStatus(List<Component> list, CartShopComponent selectedShopComponent) {
        // Copies the selected shop's edit status to its header and to every goods row after it
        // until the next shop header. The match uses the inner ShopComponent component id, and
        // rows of other types such as bundle lines or groups neither start nor stop the range.
        if (selectedShopComponent == null) {
            return;
        }

        if (list != null && list.size() >= 1) {
            boolean selectedStatus = selectedShopComponent.getEditStatus();//被选中tab编辑状态
            boolean beginSelect = false;

            for (Component c : list) {
                if (c instanceof CartGoodsComponent) {
                    if (beginSelect) {
                        CartGoodsComponent goodsComponent = (CartGoodsComponent) c;
                        goodsComponent.setEditStatus(selectedStatus);
                    }
                } else if (c instanceof CartShopComponent) {
                    CartShopComponent shopComponent = (CartShopComponent) c;
                    if (shopComponent.getShopComponent().getComponentId().equals(selectedShopComponent.getShopComponent().getComponentId())) {
                        beginSelect = true;
                        shopComponent.setEditStatus(selectedStatus);
                    } else {
                        beginSelect = false;
                    }
                }
            }
        }
    }


    /**
     * 重置组件编辑状态
     *
     * @param list 需要重置的列表
     */
    public static void resetItemEditStatus(List<Component> list) {

        // Clears the edit flag on every goods and shop wrapper in the given list; a null or empty
        // list is left untouched.
        if (list != null && list.size() >= 1) {
            for (Component c : list) {
                if (c instanceof CartGoodsComponent) {
                    CartGoodsComponent goodsComponent = (CartGoodsComponent) c;
                    goodsComponent.setEditStatus(false);
                } else if (c instanceof CartShopComponent) {
                    CartShopComponent shopComponent = (CartShopComponent) c;
                    shopComponent.setEditStatus(false);
                }
            }
        }
    }


    /**
     * 是否是无效商品
     *
     * @param itemComponent 商品组件
     * @return true：无效且可一键清除的  false：其他
     */
    public static boolean isInvalidItem(ItemComponent itemComponent) {
        // Requires both invalid and batch removable; an invalid item that cannot be batch removed
        // returns false, which keeps it in the main list in getBodyDatas.
        return itemComponent != null && !itemComponent.isValid() && itemComponent.isCanBatchRemove();
    }

    /**
     * 是否是sku失效商品
     */
    public static boolean isSkuInvalidItem(ItemComponent itemComponent) {
        // Null-safe check; getBodyDatas keeps such goods in the main list ahead of every other
        // test.
        return itemComponent != null && itemComponent.isSkuInvalid();
    }

    /**
     * 是否是有效商品、预约商品、预售期商品
     *
     * @param itemComponent 商品组件
     * @return true：是   false：否
     */
    public static boolean isValidOrPreBuyItemOrPreSellItem(ItemComponent itemComponent) {
        // Null-safe; any one of valid, pre-buy or pre-sell is enough.
        return (itemComponent != null && (itemComponent.isValid() || itemComponent.isPreBuyItem() || itemComponent.isPreSell()));
    }

    /**
     * 是否是有效店铺
     *
     * @param shopComponent 店铺组件
     * @return true：有效  false：无效
     */
    public static boolean isValidShop(ShopComponent shopComponent) {
        return shopComponent != null && shopComponent.isValid();
    }

    /**
     * 是否是老过期品聚合预热
     *
     * @param itemComponent 商品组件
     * @return true：是老过期品聚合预热  false：不是老过期品聚合预热
     */
    public static boolean isOldJhsPreheatItem(ItemComponent itemComponent) {
        // Matches when the parent's component id contains the substring "invalid" anywhere; no
        // parent or an empty id gives false.
        if (itemComponent != null) {
            Component component = itemComponent.getParent();
            if (component != null) {
                String componentId = component.getComponentId();
                if (!TextUtils.isEmpty(componentId) && componentId.contains("invalid")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 是否是凑单促销
     *
     * @param cartBundleBottomComponent 凑单促销组件
     * @return true：是凑单促销  false：不是凑单促销
     */
    private static boolean isCoudan(CartBundleBottomComponent cartBundleBottomComponent) {
        // True when the shop's coudan has a title that is not all blank as isAllBlank defines it,
        // or a non-empty pic, or a non-empty url. A title of only spaces therefore falls through
        // to the pic and url checks.
        if (cartBundleBottomComponent == null) {
            return false;
        }
        //凑单优先
        ShopComponent shopComponent = cartBundleBottomComponent.getShopComponent();
        if (shopComponent == null) {
            return false;
        }
        Coudan coudan = shopComponent.getCoudan();
        if (coudan == null) {
            return false;
        }
        if (!CartUIBusiness.isAllBlank(coudan.getTitle())) {
            return true;
        }

        if (!TextUtils.isEmpty(coudan.getPic())) {
            return true;
        }

        if (!TextUtils.isEmpty(coudan.getUrl())) {
            return true;
        }
        return false;
    }
    /**
     * True only when the promotion component exists and has at least one title.
     */
    private static boolean isPromotion(CartBundleBottomComponent cartBundleBottomComponent) {
        if (cartBundleBottomComponent == null) {
            return false;
        }
        PromotionComponent promotionComponent = cartBundleBottomComponent.getPromotionComponent();
        if (promotionComponent == null) {
            return false;
        }
        if (promotionComponent.getTitles() == null || promotionComponent.getTitles().size() <= 0) {
            return false;
        }
        return true;
    }

    public static boolean isAllBlank(String info) {
        if (info == null) {
            return true;
        } else {
            for (int i = 0; i < info.length(); ++i) {
                if (info.charAt(i) != ' ' && info.charAt(i) != '\u3000' && info.charAt(i) != '\t') {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 不考虑样式判断 是否需要加载下一页
     *
     * @param engine cart engine
     */
    public static boolean needLoadNextPage(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine) {
        // End page always stops loading. Otherwise loading goes on while five or fewer valid and
        // pre-hot goods are counted: 3 gives true, 6 gives false. A missing SessionState service
        // gives false.
        SessionState state = engine.getService(SessionState.class);
        CartEngineForMtop cartForMtop = getCartEngineForMtop(engine.getCartFrom());
        if (state != null && cartForMtop != null) {
            int hotNum = state.validAndPreHotGoodsCount();
            if (cartForMtop.isEndPage()) {
                return false;
            }
            if (hotNum <= 5) {
                return true;
            }
        }
        return false;
    }
}
