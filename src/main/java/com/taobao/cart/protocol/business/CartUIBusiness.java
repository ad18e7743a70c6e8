/*
 * Static helpers that read and reshape the cart held by the CartEngineForMtop singleton. That
 * cart's structure has a body list of shop, goods, group, bundle and marker components, and a
 * footer list. getBodyDatas filters the body and passes the kept components to resort, which moves
 * invalid goods (ordered by sortInvalid), the clear-invalid marker and the page-end marker to the
 * tail. Other helpers change checked and edit flags in place on the shared components, pick out
 * checked, invalid or bundle items, and build the invalid-item recommendation URL. GOODS_NUM is
 * static state rewritten by both resort and getDouble11ShopAndItemData, so it reflects whichever
 * of them ran last.
 */
package com.taobao.cart.protocol.business;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cart.protocol.model.CartBundleBottomComponent;
import com.taobao.cart.protocol.model.CartClearInvalidComponent;
import com.taobao.cart.protocol.model.CartGoodsComponent;
import com.taobao.cart.protocol.model.CartPageEndComponent;
import com.taobao.cart.protocol.model.CartShopComponent;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BundleComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartStructure;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ExhibitionbarComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FooterComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineContext;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.ArrayList;
import java.util.List;

/**
 * Function : ui相关业务类
 */
public class CartUIBusiness {
    /**
     * Goods count from the latest resort or getDouble11ShopAndItemData call. Both set it to zero
     * before counting, and isFullOfScreen also changes it because it goes through getBodyDatas.
     */
    public static int GOODS_NUM = 0;
    /**
     * 获取选中且有效的商品ItemComponent列表
     */
    public static List<Component> getCheckedGoodsComponent(List<Component> list) {
        // Returns null for a null list. Otherwise the result holds the inner ItemComponent of
        // every goods wrapper that is both checked and valid, in list order. Every other component
        // type is skipped, as are wrappers with no item.
        List<Component> outpuList = null;
        if (list == null) {
            outpuList = null;
        } else {
            outpuList = new ArrayList<Component>(list.size());
            for (Component obj : list) {
                if (obj instanceof  CartGoodsComponent) {
                    CartGoodsComponent goodsObj = (CartGoodsComponent) obj;
                    if (goodsObj.getItemComponent() != null) {
                        if (goodsObj.getItemComponent().isChecked() &&
                                goodsObj.getItemComponent().isValid()) {
                            // The inner ItemComponent is added, not the CartGoodsComponent
                            // wrapper, so callers receive ItemComponent objects typed as
                            // Component.
                            outpuList.add(goodsObj.getItemComponent());
                       }
                    }
                }
            }
        }
        return outpuList;
    }

    /**
     * 通过itemId 获取对应的ItemComponent
     * @param list
     * @param itemId
     * @return
     */
    public static ItemComponent getItemComponentByItemId(List<Component> list,String itemId){
        // Linear scan that returns the item of the first goods wrapper whose id equals itemId, or
        // null when none matches. Items with a null id are skipped, so a null itemId never
        // matches. The list itself must not be null because it is iterated directly.
        ItemComponent itemComponent = null;
        for (Component obj : list) {
            if (obj instanceof  CartGoodsComponent) {
                CartGoodsComponent goodsObj = (CartGoodsComponent) obj;
                if (goodsObj.getItemComponent() != null) {
                    if (goodsObj.getItemComponent().getItemId() != null
                            && goodsObj.getItemComponent().getItemId().equals(itemId)) {
                        itemComponent = goodsObj.getItemComponent();
                        break;
                    }
                }
            }
        }
        return itemComponent;
    }

    /**
     * 设置全选按钮状态
     * @param isChecked
     * @param context
     */
    @Deprecated
    public static void setAllChecked(boolean isChecked,Context context) {
        // Nothing happens when the engine has no structure. Otherwise only shop and goods
        // components in the body get the flag, while groups, bundles and markers keep theirs.
        if (CartEngineForMtop.getInstance().getCartStructureData() != null)
        {
            List<Component> outpuList = CartEngineForMtop.getInstance().getCartStructureData().getBody();

            for (Component component : outpuList)
            {
                if (component != null) {
                    if (component instanceof CartShopComponent) {
                        CartShopComponent componentTemp = (CartShopComponent) component;
                        if (componentTemp.getShopComponent() != null) {
                            componentTemp.getShopComponent().setChecked(isChecked);
                        }
                    }
                    else
                    if (component instanceof CartGoodsComponent)
                    {
                        CartGoodsComponent componentTemp = (CartGoodsComponent) component;
                        if (componentTemp.getItemComponent() != null) {
                            componentTemp.getItemComponent().setChecked(isChecked);
                        }
                    }

                }
            }
        }
    }
    /**
     * 重置全选按钮的状态
     */
    public static void resetDataCheckStatus()
    {
        // Clears the footer's select-all control. A component is touched only when its tag maps to
        // FOOTER and it is also a FooterComponent; a footer with no check-all control is left as
        // is.
        if (CartEngineForMtop.getInstance().getCartStructureData() != null)
        {
            List<Component> listCom = CartEngineForMtop.getInstance().getCartStructureData().getFooter();
            for (Component comp: listCom)
            {
                if (ComponentTag.getComponentTagByDesc(comp.getTag()) == ComponentTag.FOOTER)
                {
                    if (comp instanceof  FooterComponent)
                    {
                        FooterComponent footerCom = (FooterComponent )comp;
                        if (footerCom.getCheckAll() != null) {
                            footerCom.getCheckAll().setChecked(false, false);
                        }
                    }
                }
            }
        }
    }
    /**
     * cart重置 EditStatus
     */
    public static void resetItemEditStatus(boolean isEditStatus)
    {
        // Works on the engine's own body, unlike the overload below that takes a body list and
        // always clears the flag. Only shop and goods wrappers are updated.
        if (CartEngineForMtop.getInstance().getCartStructureData() != null)
        {
            List<Component> outpuList = CartEngineForMtop.getInstance().getCartStructureData().getBody();

            for (Component component : outpuList) {
                if (component != null)
                {
                    if (component instanceof CartShopComponent)
                    {
                        CartShopComponent componentTemp = (CartShopComponent) component;
                        componentTemp.setEditStatus(isEditStatus);
                    }
                    else if (component instanceof CartGoodsComponent)
                    {
                        CartGoodsComponent componentTemp = (CartGoodsComponent) component;
                        componentTemp.setEditStatus(isEditStatus);
                    }
                }
            }
        }
    }
    /**
     * 获取购物车分页中的页号
     * @return
     */
    public static int getPageNum()
    {
        // Returns -1 when there is no engine context, no page meta or no pageNo key, so callers
        // can tell a missing page number apart from a real one.
        CartEngineContext context  = CartEngineForMtop.getInstance().getContext();
        if (context != null)
        {
            JSONObject json = context.getPageMeta();
            if (json != null) {
                if (json.containsKey("pageNo")) {
                    return json.getInteger("pageNo");
                }
            }
        }
        return -1;
    }

    /**
     * 将itemConponent转为list
     * @param ic   begin component
     * @return
     */
    public static List<ItemComponent> getItemDeleteList(ItemComponent ic)
    {
        // When the item sits in a GroupComponent flagged as a relation item, the result is the
        // engine's lookup keyed by the group's component id, which replaces the empty list created
        // here. In every other case the result holds just ic. ic must not be null because its
        // parent is read first.
        List<ItemComponent> delComponents = new ArrayList<ItemComponent>();
        Component tempCom = ic.getParent();
        if (tempCom != null && tempCom instanceof GroupComponent)
        {
            GroupComponent tempGroup = (GroupComponent) tempCom;
            if (tempGroup.getIsRelationItem())
            {
                delComponents = CartEngineForMtop.getInstance().getItemComponentIdsByOrderId(tempGroup.getComponentId());
            }
            else delComponents.add(ic);
        }
        else
            delComponents.add(ic);


        return delComponents;
    }

    /**
     *推荐接口的url
     * @param invalidBeginItem  开始的item
     * @param ttid   渠道号
     * @return
     */
    public static String getInvalidRecommendUrl(CartGoodsComponent invalidBeginItem,String ttid)
    {

        // The query text is appended straight onto the engine's base URL. The begin item's
        // parameter id comes first in invalidItems, followed by up to nine more invalid items:
        // first those after it, then, if the budget allows, those from the start of the list.
        String invalidurl = CartEngineForMtop.getInstance().getInvalidItemRecommendUrl();
        invalidurl += "ttid=" + ttid + "&invalidItems=";
        String beginItemId = "";
        if (invalidBeginItem != null)
        {
            if (invalidBeginItem.getItemComponent() != null)
            {
                 beginItemId = invalidBeginItem.getItemComponent().getItemId();
                 invalidurl += invalidBeginItem.getItemComponent().getInvalidItemParamId();
            }
        }

        CartStructure structure = CartEngineForMtop.getInstance().getCartStructureData();
        if (structure != null)
        {
            List<Component> bodies = structure.getBody();
            List<CartGoodsComponent> invalidDatas = getInvalidDatas(bodies);
            // Neighbours are added only when the body holds at least two invalid goods. With
            // fewer, the URL carries at most the begin item's id.
            if (invalidDatas != null && invalidDatas.size() >= 2)
            {
                int startIndex = 0;
                int count = 0;
                // 先获取开始的index
                for (int i = 0;i < invalidDatas.size();i++)
                {
                    CartGoodsComponent itemTemp = invalidDatas.get(i);
                    if (itemTemp != null && itemTemp.getItemComponent() != null)
                    {
                        String itemId = itemTemp.getItemComponent().getItemId();
                        // The loop does not break, so if several items share the id, the last one
                        // sets startIndex. With no match, startIndex stays 0.
                        if (beginItemId.equals(itemId)) startIndex = i;
                    }
                }

                // This first increment stands for the begin item's id appended earlier, so the
                // ten-id budget below includes it.
                count++;

                // 查找10个

                int endIndex;
                // endIndex is the smaller of the list size and startIndex + 10, so the forward
                // pass covers at most nine items after the start. For example, with 10 invalid
                // items and the start at 3, endIndex is 10, indexes 4 to 9 are appended, and count
                // ends at 7.
                if (invalidDatas.size() < 10 + startIndex) endIndex = invalidDatas.size();
                else endIndex = 10 + startIndex;
                for (int i = startIndex + 1;i < endIndex;i++)
                {
                    CartGoodsComponent itemTemp = invalidDatas.get(i);
                    if (itemTemp != null && itemTemp.getItemComponent() != null) {
                        invalidurl += ("," + itemTemp.getItemComponent().getInvalidItemParamId());
                        count++;
                    }
                }
                // 向前查找
                if (count < 10)
                {
                    // Backward pass starts at index 0 and stops before the smaller of startIndex
                    // and 10 − count. It does not update count. Continuing the example, 10 −
                    // 7 = 3, so indexes 0 to 2 are appended. With 6 items and the start at 3, the
                    // forward pass adds 4 and 5, and this pass adds 0–2.
                    if (startIndex < (10 - count)) endIndex = startIndex;
                    else endIndex = 10 - count;

                    for (int i = 0;i < endIndex;i++)
                    {
                        CartGoodsComponent itemTemp = invalidDatas.get(i);
                        if (itemTemp != null &&itemTemp.getItemComponent() != null) {
                            invalidurl += ("," + itemTemp.getItemComponent().getInvalidItemParamId());
                        }
                    }
                }
            }
        }
        return invalidurl;
    }

    /**
     * 获取选中商品的列表
     * @return
     */
    public static List<Component> getCheckedGoodsItems() {
        // Returns null when the engine has no structure or the body is null or empty. Otherwise it
        // returns the checked, valid ItemComponents from getCheckedGoodsComponent, which may be an
        // empty list.
        List<Component> delComponents = null;
        if (CartEngineForMtop.getInstance().getCartStructureData() != null)
        {
            List<Component> input = CartEngineForMtop.getInstance().getCartStructureData().getBody();
            if (input != null && input.size() > 0){
                delComponents = getCheckedGoodsComponent(input);
            } else {
                delComponents = null;
            }
        } else {
            delComponents = null;
        }
        return delComponents;
    }
    /**
     * 判断商品数量是否超过5个
     * @return
     */
    public static boolean isFullOfScreen() {
        // Counts goods after getBodyDatas with isEndPage false, so invalid goods are left out and
        // only valid goods count. The screen is full when there are more than five. Calling this
        // resets and recounts GOODS_NUM as a side effect of resort.
        boolean isFull = false;
        CartStructure structure = CartEngineForMtop.getInstance().getCartStructureData();
        if (structure != null)
        {
            List<Component> bodies = getBodyDatas(structure.getBody(), false);
            if (bodies != null)
            {
                int n = getBodyComponentNum(bodies);
                if (n >5) isFull = true;
            }
        }
        return isFull;
    }

    /**
     * 获取可批量删除的失效商品列表，并将其设为选中
     * @return
     */
    public static List<Component> getAllInvalidGoods()
    {
        // Returns null when there is no structure or no body. Otherwise it returns the inner items
        // of invalid goods that allow batch removal, and marks each of them checked while
        // collecting. Items that cannot be batch removed are neither checked nor returned.
        List<Component> deleteData = null;
        CartStructure structure = CartEngineForMtop.getInstance().getCartStructureData();
        if (structure != null)
        {
            List<CartGoodsComponent> invalids = getInvalidDatas(structure.getBody());
            if (invalids != null)
            {
                deleteData = new ArrayList<Component>();
                for (int i = 0;i < invalids.size();i++)
                {
                    CartGoodsComponent itemComponent = invalids.get(i);
                    if (itemComponent != null && itemComponent.getItemComponent() != null)
                    {
                        ItemComponent item = itemComponent.getItemComponent();
                        if (item.isCanBatchRemove())
                        {
                            itemComponent.getItemComponent().setChecked(true, false);
                            deleteData.add(itemComponent.getItemComponent());
                        }
                    }
                }
            }
        }
        return deleteData;
    }

    /**
     * 获取购物车对象
     * @return
     */
    public static CartEngineForMtop getCartEngineForMtop()
    {
        // Returns the singleton itself, the same instance every helper here reads from.
        return CartEngineForMtop.getInstance();
    }


    /**
     * 获取指定的shop里的所有item的列表
     * @param shopComponent
     */
    public static List<Component> getItemComponentIdsByBundleId(ShopComponent shopComponent)
    {
        // The bundle id is taken from the shop's parent only when that parent's tag maps to BUNDLE
        // and it is a BundleComponent; otherwise the engine lookup still runs with a null id. The
        // returned items are copied into a new List<Component>. The result is null when the shop
        // is null or the lookup gives null.
        List<Component> listCom = null;
        String bundleId = null;
        List<ItemComponent> listItem = null;
        if (shopComponent != null)
        {
            Component temp = shopComponent.getParent();
            if (temp != null)
            {
                if (ComponentTag.getComponentTagByDesc(temp.getTag()) == ComponentTag.BUNDLE &&
                        temp instanceof BundleComponent)
                {
                    BundleComponent bundleTemp = (BundleComponent) temp;
                    bundleId = bundleTemp.getComponentId();
                }
            }
            listItem = CartEngineForMtop.getInstance().getItemComponentIdsByBundleId(bundleId);
            if (listItem != null)
            {
                listCom = new ArrayList<Component>(listItem.size());
                for (Component comp : listItem)
                {
                    listCom.add(comp);
                }
            }
        }
        return listCom;
    }

    /**
     * Same bundle-id derivation and engine lookup as getItemComponentIdsByBundleId, but it returns
     * the engine's ItemComponent list directly instead of copying it. The result is null when
     * shopComponent is null.
     */
    public static List<ItemComponent> getItemComponentIdsByShopId(ShopComponent shopComponent)
    {
        List<ItemComponent> listItem = null;
        String bundleId = null;
        if (shopComponent != null)
        {
            Component temp = shopComponent.getParent();
            if (temp != null)
            {
                if (ComponentTag.getComponentTagByDesc(temp.getTag()) == ComponentTag.BUNDLE &&
                        temp instanceof BundleComponent)
                {
                    BundleComponent bundleTemp = (BundleComponent) temp;
                    bundleId = bundleTemp.getComponentId();
                }
            }
            listItem = CartEngineForMtop.getInstance().getItemComponentIdsByBundleId(bundleId);
        }
        return listItem;
    }

    /**
     * 双11主会场筛选组件
     * @param bodyData
     * @return
     */
    public static List<Component> getDouble11ShopAndItemData(List<Component> bodyData) {
        // Walks the body in order with a running flag. Each shop sets the flag from
        // isDouble11Shop, and each invalid goods item sets it from whether its code is "JU_11";
        // valid goods and other components inherit it. While the flag is on, components are kept,
        // and goods among them are counted and marked as double items. Example: [shopA double11,
        // g1 valid, shopB, g2 valid, g3 invalid "JU_11", g4 invalid other code, pageEnd] gives
        // [shopA, g1, g3, pageEnd] and GOODS_NUM 2.
        List<Component> double11Component = new ArrayList<Component>();
        GOODS_NUM = 0;
        boolean isDoubleComponent = false;
        for (Component component :bodyData) {
            if (component instanceof CartShopComponent) {
                CartShopComponent shopComponent = (CartShopComponent) component;
                // Shops must carry an inner shop component and goods an inner item, since both are
                // dereferenced without a check.
                if (shopComponent.getShopComponent().isDouble11Shop()) {
                    isDoubleComponent = true;
                } else {
                    isDoubleComponent = false;
                }
            }
            if (component instanceof CartGoodsComponent) {
                 CartGoodsComponent goodsComponent = (CartGoodsComponent) component;
                 if (!goodsComponent.getItemComponent().isValid()) {
                    String code = goodsComponent.getItemComponent().getCode();
                     if (!TextUtils.isEmpty(code) && "JU_11".equals(code)) {
                         isDoubleComponent = true;
                     } else {
                         isDoubleComponent = false;
                     }
                 }
            }
            if (isDoubleComponent) {
                if (component instanceof CartGoodsComponent) {
                    GOODS_NUM ++;//计算组件的数目
                    ((CartGoodsComponent) component).getItemComponent().setIsDoubleItem(true);
                }
                double11Component.add(component);
            }
            if (component instanceof CartPageEndComponent){
                // Page-end markers are kept even when the flag is off, so the filtered list still
                // carries the end of the page.
                double11Component.add(component);
            }
        }

        return double11Component;
    }

    /**
     * 提取出需要的组件信息
     * @param list
     * @param isEndPage
     * @return
     */
    public static List<Component> getBodyDatas(List<Component> list,boolean isEndPage) {
        // Returns null for a null list. Shops, valid goods, exhibition bars, bundle bottoms and
        // page-end markers are kept in order. Groups are kept only when they are relation items or
        // carry a group promotion, and goods without an item are dropped. Invalid goods go to a
        // separate list, and only those with a title.
        List<Component> resultComponent;
        if (list == null) {
            resultComponent = null;
        } else {
            List<Component> tmplist = new ArrayList<Component>();
            List<Component> invalidlist = new ArrayList<Component>();
            for (Component component :list) {
                if (component != null) {
                    if (component instanceof CartShopComponent) {
                        tmplist.add(component);
                    } else if (component instanceof CartGoodsComponent) {
                        CartGoodsComponent goodsComponent = (CartGoodsComponent) component;
                        if (goodsComponent.getItemComponent()!= null
                                && goodsComponent.getItemComponent().isValid()){
                            tmplist.add(component);
                        }

                        if (goodsComponent.getItemComponent() != null && !goodsComponent.getItemComponent().isValid()
                                && goodsComponent.getItemComponent().getTitle() != null) {
                            invalidlist.add(component);
                        }
                    } else if (component instanceof GroupComponent) {
                        if (((GroupComponent) component).getIsRelationItem()) {
                            tmplist.add(component);
                        } else {
                            if (((GroupComponent) component).getGroupPromotion() != null) {
                                tmplist.add(component);
                            }
                        }
                    } else if (component instanceof ExhibitionbarComponent) {
                        tmplist.add(component);
                    } else if (component instanceof CartBundleBottomComponent) {
                        tmplist.add(component);
                    } else if (component instanceof BundleComponent) {
                        // An invalid bundle produces no entry of its own. On the last page it adds
                        // a new clear-invalid marker instead, and resort keeps only the last such
                        // marker.
                        BundleComponent b = (BundleComponent) component;
                        if (b != null) {
                            if (!b.isValid() && isEndPage) {
                                CartClearInvalidComponent ci =
                                        new CartClearInvalidComponent();
                                ci.setHasInvalid(true);
                                tmplist.add(ci);
                            }
                        }
                    } else if (component instanceof CartPageEndComponent) {
                        tmplist.add(component);
                    }
                }
            }

            // On non-final pages invalid goods are discarded, so resort appends none of them and
            // also drops the clear-invalid marker.
            if (!isEndPage) {
                invalidlist = null;
            }

            resultComponent = resort(tmplist,invalidlist);

        }
        return resultComponent;
    }

    /**
     * 获取失效商品的列表
     * @param list
     * @return
     */
    public static List<CartGoodsComponent> getInvalidDatas(List<Component> list) {
        // Returns null for a null list. Otherwise it returns the goods wrappers whose item is not
        // valid, in body order; wrappers with no item are skipped.
        List<CartGoodsComponent> tmplist;
        if (list == null) {
            tmplist = null;
        } else {
            tmplist = new ArrayList<CartGoodsComponent>();
            for (Component component :list) {
                if (component != null && component instanceof CartGoodsComponent) {
                    CartGoodsComponent goodsComponent = (CartGoodsComponent) component;
                    if (goodsComponent.getItemComponent() != null && !goodsComponent.getItemComponent().isValid()) {
                        tmplist.add(goodsComponent);
                    }
                }
            }
        }
        return tmplist;
    }

    /**
     * Stable two-pass partition: goods that cannot be batch removed come first, then those that
     * can, each group in its original order. Non-goods entries are dropped, and every goods item
     * must be non-null. Example: [A can, B cannot, C can] becomes [B, A, C]. Returns null for null
     * input.
     */
    private static List<Component> sortInvalid(List<Component> invalid)
    {
        List<Component> invalidSortedList = null;

        if (invalid == null)
            invalidSortedList = null;
        else
        {
            invalidSortedList = new ArrayList<Component>(invalid.size());

            for (Component obj : invalid)
            {
                if (obj instanceof CartGoodsComponent) {
                    CartGoodsComponent goodsObj = (CartGoodsComponent) obj;
                    if(!goodsObj.getItemComponent().isCanBatchRemove()){
                        invalidSortedList.add(goodsObj);
                    }
                }
            }

            for (Component obj : invalid)
            {
                if (obj instanceof CartGoodsComponent) {
                    CartGoodsComponent goodsObj = (CartGoodsComponent) obj;
                    if(goodsObj.getItemComponent().isCanBatchRemove()){
                        invalidSortedList.add(goodsObj);
                    }
                }
            }

        }

        return invalidSortedList;
    }

    /**
     * input must not be null. The first pass keeps component order but pulls out the page-end and
     * clear-invalid markers, keeping the last of each. It also marks the goods just before each
     * bundle bottom as the last one and counts goods into GOODS_NUM. Invalid goods and the clear
     * marker are then appended, and the page-end marker goes last. Example: [shop, g1, bottom, g2,
     * clear, end] with invalid [x can, y cannot] gives [shop, g1 last, bottom, g2, y, x, clear,
     * end] and GOODS_NUM 4.
     */
    private static List<Component> resort(List<Component> input,List<Component> invalid)
    {
        List<Component> outpuList = null;
        CartClearInvalidComponent clearInvalidComponent = null;
        CartPageEndComponent pageEndComponent = null;
        CartGoodsComponent lastGoodsComponent = null;

        outpuList = new ArrayList<Component>(input.size());
        GOODS_NUM = 0;
        for (Component obj : input)
        {
            if (obj instanceof CartPageEndComponent) {
                pageEndComponent = (CartPageEndComponent)obj;
                continue;
            }
            if (obj instanceof CartClearInvalidComponent) {
                clearInvalidComponent = (CartClearInvalidComponent)obj;
                continue;
            }
            if (obj instanceof CartBundleBottomComponent)
            {
                outpuList.add(obj);
                if (lastGoodsComponent != null) {
                    lastGoodsComponent.setIsLastOne(true);
                }
                continue;
            }
            if (obj instanceof  CartGoodsComponent) lastGoodsComponent = (CartGoodsComponent) obj;
            if (obj instanceof  CartGoodsComponent) GOODS_NUM ++;
            outpuList.add(obj);
        }

        //判断是否所有都是预售商品
        boolean isAllPreBuyGood = true;
        // The flag stays true only when the invalid list is non-empty and none of its goods allows
        // batch removal. Non-goods entries do not affect it.
        if (null != invalid && invalid.size() > 0) {
            for (Component invalidItem : invalid) {
                if(invalidItem instanceof CartGoodsComponent){
                    CartGoodsComponent _invalidItem = (CartGoodsComponent) invalidItem;
                    if(_invalidItem.getItemComponent().isCanBatchRemove()){
                        isAllPreBuyGood = false;
                        break ;
                    }
                }
            }
        }else{
            // With no invalid goods the clear marker is dropped, so an empty invalid section never
            // shows it.
            clearInvalidComponent = null;
            isAllPreBuyGood = false;
        }

        // Invalid goods are appended only when a clear marker was found in input, which
        // getBodyDatas creates only for an invalid bundle on the last page. They count toward
        // GOODS_NUM, and the marker follows them only if at least one of them can be batch
        // removed.
        if (clearInvalidComponent != null && invalid != null) {
            for (Component obj : sortInvalid(invalid))
            {
                outpuList.add(obj);
                GOODS_NUM ++;
            }
            if (!isAllPreBuyGood) {
                outpuList.add(clearInvalidComponent);
            }
        }

        if (pageEndComponent != null) {
            outpuList.add(pageEndComponent);
        }

        return outpuList;
    }

    /**
     * Releases the Mtop engine's data first, then switches double-11 mode off on the CartEngine
     * singleton.
     */
    public static void free()
    {
        CartUIBusiness.getCartEngineForMtop().free();
        CartEngine.getInstance().setIsDouble11Mode(false);

    }

    /**
     * Counts only CartGoodsComponent entries and returns 0 for a null body. Shops, groups and
     * markers never add to the total.
     */
    public static int getBodyComponentNum(List<Component> body)
    {
        int result = 0;
        if (body != null)
        {
            for (Component component : body)
            {
                if (component instanceof CartGoodsComponent)
                {
                    result ++;
                }
            }
        }
        return result;
    }

    /**
     * Relies on goods following their shop in the body. The shop whose inner component id equals
     * the given shop's id gets the given shop's edit status, as do all goods after it up to the
     * next shop. Goods before the first shop or under other shops are untouched. Example: [S1, g1,
     * g2, S2, g3] with S1 in edit mode sets S1, g1 and g2 to edit and leaves g3 alone.
     */
    public static void switchItemEditStatus(List<Component> body,CartShopComponent shopComponent)
    {
        if (shopComponent != null && body != null && body.size() >= 1)
        {
            boolean bEdit = shopComponent.getEditStatus();
            CartGoodsComponent gc = null;
            CartShopComponent sc = null;
            boolean bWriteAble = false;
            for (Component component : body)
            {
                //选中哪个shop，就修改该shop下所有的EditStatus(shop,goods)
                if (component instanceof CartGoodsComponent)
                {
                    if (bWriteAble) {
                        gc = (CartGoodsComponent) component;
                        gc.setEditStatus(bEdit);
                    }
                }
                else if (component instanceof CartShopComponent)
                {
                    sc = (CartShopComponent) component;
                    // Matching by component id rather than by reference lets a different wrapper
                    // of the same shop select the segment. Every shop in the body needs a non-null
                    // inner component and id for this comparison.
                    if (sc.getShopComponent().getComponentId().equals(shopComponent.getShopComponent().getComponentId()))
                    {
                        //此店铺全部可设置
                        bWriteAble = true;
                        sc.setEditStatus(bEdit);
                    }
                    else
                    {
                        bWriteAble = false;
                    }
                }
            }
        }
    }

    //修改body里的所有状态为不编辑状态
    public static void resetItemEditStatus(List<Component> body)
    {
        // Does nothing for a null or empty body. Only shop and goods wrappers are changed; other
        // components keep their edit state.
        if (body != null && body.size() >= 1)
        {
            CartGoodsComponent gc = null;
            CartShopComponent sc = null;

            for (Component component : body)
            {
                if (component instanceof CartGoodsComponent)
                {
                    gc = (CartGoodsComponent) component;
                    gc.setEditStatus(false);
                }
                else if (component instanceof CartShopComponent)
                {
                    sc = (CartShopComponent) component;
                    sc.setEditStatus(false);
                }
            }
        }
    }
}
