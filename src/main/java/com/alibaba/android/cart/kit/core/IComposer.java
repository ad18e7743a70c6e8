/*
 * Builds the cart's list rows in two passes that share state. composeHeader pulls any label,
 * banner and promotion-bar components out of the header list and keeps them in fields. composeBody
 * then filters the body components and puts the kept ones in front of them, so composeHeader must
 * run first for those parts to appear. When the filtered body is empty and the last page has been
 * reached, an empty-cart row is shown instead. composeFooter adds nothing.
 */
package com.alibaba.android.cart.kit.core;

import android.text.TextUtils;

import com.alibaba.android.cart.kit.filter.ViewFilter;
import com.alibaba.android.cart.kit.model.EmptyComponent;
import com.alibaba.android.cart.kit.utils.CartUIBusiness;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.base.LabelComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BannerComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.PromotionBarComponent;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;

import java.util.ArrayList;
import java.util.List;

public interface IComposer {
    List<Component> composeHeader(List<Component> components);

    List<Component> composeBody(List<Component> components, Object... params);

    List<Component> composeFooter(List<Component> components);

    class DefaultImpl implements IComposer {
        public DefaultImpl(AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> engine) {
            mEngine = engine;
        }

        private AbsCartEngine<? extends ICartAdapter, ? extends ICartAdapterView<?>> mEngine;
        /**
         * These three fields are set by composeHeader and cleared by composeBody only on its
         * non-empty-cart path.
         */
        private LabelComponent mLabelComponent;
        private BannerComponent mBannerComponent;
        private List<PromotionBarComponent> mPromotionBarComponentList;

        @Override
        public List<Component> composeBody(List<Component> sourceComponents, Object... params) {
            List<Component> resultComponents = new ArrayList<Component>();
            // A fresh ViewFilter is made for each call, and any component it rejects is dropped
            // from the body.
            Filter<Component> filter = new ViewFilter(mEngine, null);

            // Body rows come from CartUIBusiness, which is given the paging state and the cart
            // source; a null or empty result leaves resultComponents empty.
            List<Component> originComponentList = CartUIBusiness.getBodyDatas(sourceComponents,
                    mEngine.hasReachedEndPage(), mEngine.getCartFrom());

            if (originComponentList != null && originComponentList.size() > 0) {
                for (Component component : originComponentList) {
                    if (filter.accept(component)) {
                        resultComponents.add(component);
                    }
                }
            }

            // The empty-cart row appears only once the last page has loaded. This path adds only
            // the banner, not the label or promotion bars, and leaves all three fields set.
            if (resultComponents.size() == 0 && mEngine.hasReachedEndPage()) {
                EmptyComponent emptyComponent = new EmptyComponent(mEngine.getCartFrom());
                String url = "";
                // The empty row's link depends on where the cart was opened from, and a blank URL
                // is not set on the row.
                if (mEngine.comesFromTSM()) {
                    url = CartEngine.getInstance(mEngine.getCartFrom()).getTsmHomeUrl();
                } else {
                    url = CartEngine.getInstance(mEngine.getCartFrom()).getMainMeetingUrl();
                }
                if (!TextUtils.isEmpty(url)) {
                    emptyComponent.setUrl(url);
                }
                resultComponents.add(0, emptyComponent);

                if (mBannerComponent != null) {
                    resultComponents.add(0, mBannerComponent);
                    mBannerComponent.setCornerType(Component.CornerType.BOTH);
                }
            } else {
                // 融券栏
                if (mPromotionBarComponentList != null && !mPromotionBarComponentList.isEmpty()) {
                    resultComponents.addAll(0, mPromotionBarComponentList);
                }

                // 标签
                if (mLabelComponent != null) {
                    resultComponents.add(0, mLabelComponent);
                    mLabelComponent.setCornerType(Component.CornerType.BOTH);
                }

                // banner
                if (mBannerComponent != null) {
                    // Each insert goes to index 0, so the final order is the reverse of the code:
                    // for body [C1, C2] with bars P1, P2, label L and banner B, the list becomes
                    // [B, L, P1, P2, C1, C2].
                    resultComponents.add(0, mBannerComponent);
                    mBannerComponent.setCornerType(Component.CornerType.BOTH);
                }

                // 使用后清空
                mLabelComponent = null;
                mBannerComponent = null;
                mPromotionBarComponentList = null;
            }

            return resultComponents;
        }

        @Override
        public List<Component> composeHeader(List<Component> sourceList) {
            if (sourceList != null) {
                boolean promotionBarsReplaced = false;
                for (Component component : sourceList) {
                    if (component instanceof LabelComponent) {
                        // 标签
                        mLabelComponent = (LabelComponent) component;
                    } else if (component instanceof BannerComponent) {
                        // banner
                        mBannerComponent = (BannerComponent) component;
                    } else if (component instanceof PromotionBarComponent) {
                        // 融券栏
                        if (mPromotionBarComponentList == null || !promotionBarsReplaced) {
                            // Within one call, the first promotion bar starts a new list that
                            // replaces the previous call's bars, and later bars in the same call
                            // are appended; a header with no bars keeps the old list.
                            mPromotionBarComponentList = new ArrayList<PromotionBarComponent>();
                            promotionBarsReplaced = true;
                        }
                        mPromotionBarComponentList.add((PromotionBarComponent) component);
                    }
                }
            }
            // Header components are only captured here, and no header rows are returned.
            return null;
        }

        @Override
        public List<Component> composeFooter(List<Component> sourceList) {
            return null;
        }
    }

}
