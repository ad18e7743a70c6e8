/*
 * Builds the default registry that tells the cart list which view holder factory renders each
 * built-in component class. The constructor creates an IViewHolderIndexer.DefaultImpl and
 * registers the built-in pairs for goods, invalid goods, bundles, labels, empty state, groups,
 * shops, banner, action bar, bottom charge, folding bar and promotion bar. addViewHolderIndex and
 * removeViewHolderIndex forward straight to that indexer. prepare returns the same indexer, so
 * registrations made before or after prepare all land in one shared object.
 */
package com.alibaba.android.cart.kit.preparator;

import android.view.View;

import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.core.IViewHolderIndexer;
import com.alibaba.android.cart.kit.holder.ActionBarViewHolder;
import com.alibaba.android.cart.kit.holder.BannerViewHolder;
import com.alibaba.android.cart.kit.holder.BottomChargeViewHolder;
import com.alibaba.android.cart.kit.holder.BundleBottomViewHolder;
import com.alibaba.android.cart.kit.holder.BundleLineViewHolder;
import com.alibaba.android.cart.kit.holder.ClearInvalidViewHolder;
import com.alibaba.android.cart.kit.holder.CrossShopFoldBarViewHolder;
import com.alibaba.android.cart.kit.holder.CrossShopPromotionBarViewHolder;
import com.alibaba.android.cart.kit.holder.EmptyViewHolder;
import com.alibaba.android.cart.kit.holder.GoodsViewHolder;
import com.alibaba.android.cart.kit.holder.InvalidGoodsViewHolder;
import com.alibaba.android.cart.kit.holder.LabelViewHolder;
import com.alibaba.android.cart.kit.holder.RelationGroupViewHolder;
import com.alibaba.android.cart.kit.holder.ShopViewHolder;
import com.alibaba.android.cart.kit.holder.SkuInvalidGoodsViewHolder;
import com.alibaba.android.cart.kit.model.ActionBarComponent;
import com.alibaba.android.cart.kit.model.BottomChargeComponent;
import com.alibaba.android.cart.kit.model.CartBundleBottomComponent;
import com.alibaba.android.cart.kit.model.CartBundleLineComponent;
import com.alibaba.android.cart.kit.model.CartClearInvalidComponent;
import com.alibaba.android.cart.kit.model.EditableGoodsComponent;
import com.alibaba.android.cart.kit.model.EditableShopComponent;
import com.alibaba.android.cart.kit.model.EmptyComponent;
import com.alibaba.android.cart.kit.model.InvalidGoodsComponent;
import com.alibaba.android.cart.kit.model.SkuInvalidGoodsComponent;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.base.LabelComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BannerComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FoldingBarComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.PromotionBarComponent;

/**
 * 注册内置的组件与 ViewHolder 对应关系
 */
public class DefaultViewHolderIndexerPreparator implements IViewHolderIndexerPreparator {

    /**
     * Created once in the constructor and shared by every prepare caller, so it is never replaced
     * after that.
     */
    private IViewHolderIndexer mVHIndexer;

    public DefaultViewHolderIndexerPreparator() {
        mVHIndexer = new IViewHolderIndexer.DefaultImpl(0);

        // Each entry is keyed by the component's class; the factory registered for it builds the
        // matching view holder.
        mVHIndexer.add(CartBundleBottomComponent.class, BundleBottomViewHolder.FACTORY);

        mVHIndexer.add(EditableGoodsComponent.class, GoodsViewHolder.FACTORY);
        mVHIndexer.add(InvalidGoodsComponent.class, InvalidGoodsViewHolder.FACTORY);
        mVHIndexer.add(SkuInvalidGoodsComponent.class, SkuInvalidGoodsViewHolder.FACTORY);
        mVHIndexer.add(CartBundleLineComponent.class, BundleLineViewHolder.FACTORY);
        mVHIndexer.add(CartClearInvalidComponent.class, ClearInvalidViewHolder.FACTORY);
        mVHIndexer.add(LabelComponent.class, LabelViewHolder.FACTORY);
        mVHIndexer.add(EmptyComponent.class, EmptyViewHolder.FACTORY);

        mVHIndexer.add(GroupComponent.class, RelationGroupViewHolder.FACTORY);

        mVHIndexer.add(EditableShopComponent.class, ShopViewHolder.FACTORY);

        mVHIndexer.add(BannerComponent.class, BannerViewHolder.FACTORY);
        mVHIndexer.add(ActionBarComponent.class, ActionBarViewHolder.FACTORY);
        mVHIndexer.add(BottomChargeComponent.class, BottomChargeViewHolder.FACTORY);
        // FoldingBarComponent, the same type that UnfoldShopModule sends in its unfold request, is
        // drawn by the cross-shop fold bar holder.
        mVHIndexer.add(FoldingBarComponent.class, CrossShopFoldBarViewHolder.FACTORY);
        mVHIndexer.add(PromotionBarComponent.class, CrossShopPromotionBarViewHolder.FACTORY);
    }

    /**
     * The argument is ignored; every call returns the same indexer built in the constructor.
     */
    @Override
    public IViewHolderIndexer prepare(Void Void) {
        return mVHIndexer;
    }

    @Override
    public void addViewHolderIndex(Class<? extends Component> key, IViewHolderFactory<? extends View, ? extends Component, ? extends AbsCartViewHolder<? extends View, ? extends Component>> factory) {
        // Forwards with no checks of its own; the wildcard types accept any component class paired
        // with any compatible factory.
        mVHIndexer.add(key, factory);
    }

    @Override
    public void removeViewHolderIndex(Class<? extends Component> key) {
        // Removal is by component class alone, so the factory previously registered for that key
        // needs no mention here.
        mVHIndexer.remove(key);
    }
}
