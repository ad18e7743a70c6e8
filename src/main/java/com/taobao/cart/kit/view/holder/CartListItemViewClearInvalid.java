/*
 * Renders the list row for clearing invalid cart goods. When its text is tapped, the row gathers
 * the invalid items and passes them to the base holder's operator hook. The goods come from the
 * cart structure held by the CartEngineForMtop singleton, not from the bound component.
 * getInvalidDatas keeps goods whose item is not valid, and getAllInvalidGoods keeps those that
 * allow batch removal and marks each one checked. makeView must run before bindData and before any
 * click, because both use the inflated layout it assigns.
 */
package com.taobao.cart.kit.view.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.cart.protocol.model.CartClearInvalidComponent;
import com.taobao.cart.protocol.model.CartGoodsComponent;
import com.taobao.cart.protocol.view.holder.CartBaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartStructure;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.ArrayList;
import java.util.List;

public class CartListItemViewClearInvalid extends CartBaseViewHolder {

    /**
     * Set only when a bound component is a CartClearInvalidComponent; bindData shows the row only
     * while this is non-null.
     */
    private CartClearInvalidComponent mCartClearInvalidComponent;
    private TextView mTextViewClearInvalid;

    public CartListItemViewClearInvalid(Context context) {
        super(context);
        mCartClearInvalidComponent = null;
    }

    private void initView() {
        mTextViewClearInvalid = (TextView) mViewLayout
                .findViewById(R.id.textview_clearinvalid_goods);
        mTextViewClearInvalid.setOnClickListener(mOnClickListener);
    }

    /**
     * A tap is tracked first, then the batch-removable invalid items are sent with operation code
     * 20006; that list may be null.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.textview_clearinvalid_goods) {
                onViewTrack(v, null);

                List<Component> list = getAllInvalidGoods();
                onViewOperator(v, 20006, list);
            }
        }
    };

    @Override
    protected View makeView() {
        mViewLayout = View.inflate(mContext, R.layout.cart_listview_item_clearinvalid, null);
        initView();
        return mViewLayout;
    }

    @Override
    protected void bindData() {
        if (mComponent instanceof CartClearInvalidComponent) {
            mCartClearInvalidComponent = (CartClearInvalidComponent) mComponent;
        }

        if (mCartClearInvalidComponent == null ) {
            mViewLayout.setVisibility(View.GONE);
        } else {
            mViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when the engine has no cart structure or its body is null; otherwise returns a
     * possibly empty list of item components. It also has a side effect: each returned item is set
     * checked through setChecked(true, false) before returning, so calling it changes selection
     * state. For example, a body with three invalid goods, two of which allow batch removal,
     * yields those two item components, both checked.
     */
    public List<Component> getAllInvalidGoods() {
        CartStructure cartStructure = CartEngineForMtop.getInstance()
                .getCartStructureData();
        if (cartStructure == null) {
            return null;
        }
        List<Component> list = cartStructure.getBody();
        List<CartGoodsComponent> invalidGoodList = getInvalidDatas(list);
        if (invalidGoodList == null) {
            return null;
        }

        // 需要去掉无法批量操作的失效宝贝
        List<Component> goodsComponentList = new ArrayList<Component>();
        for (int i = 0; i < invalidGoodList.size(); i++) {
            CartGoodsComponent goodsComponent = invalidGoodList.get(i);
            if (goodsComponent != null && goodsComponent.getItemComponent() != null) {

                /**
                 * 判断是否支持批量操作
                 * 
                 */
                if (goodsComponent.getItemComponent().isCanBatchRemove()) {
                    // 设置为选中状态

                    goodsComponent.getItemComponent().setChecked(true, false);
                    // 需要批量删除的组件
                    goodsComponentList.add(goodsComponent.getItemComponent());
                }
            }

        }
        return goodsComponentList;
    }

    /**
     * Skips null entries, components that are not goods, goods without an item component, and
     * goods whose item reports valid. The remaining goods keep the order of the cart body, and an
     * empty body gives an empty list.
     */
    private List<CartGoodsComponent> getInvalidDatas(
            List<Component> componentList) {
        if (componentList == null) {
            return null;
        }
        List<CartGoodsComponent> list = new ArrayList<CartGoodsComponent>();
        for (Component component : componentList) {
            if (component == null) {
                continue;
            }
            if (component instanceof CartGoodsComponent) {
                CartGoodsComponent goodsComponent = (CartGoodsComponent) component;
                if (goodsComponent.getItemComponent() != null) {
                    if (goodsComponent.getItemComponent().isValid()) {
                        // 判断是否有效状态
                        continue;
                    }
                    list.add(goodsComponent);
                }
            }
        }
        return list;
    }

}
