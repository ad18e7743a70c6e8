/*
 * Adds a rebate line to each cart goods row. On every bind it removes the rebate item inserted by
 * the previous bind, inflates a fresh one, and anchors it below either the item-info block or the
 * check icon. It then fills the rebate views from the component's rebate state, text, amount and
 * type. The previously inserted item is stored as the tag of rl_container, which is the state that
 * links successive binds of a recycled row. The cart engine comes from the first holder bound and
 * is shared with the click listeners; a retry tap shows the requesting look and asks the rebate
 * manager to fetch again.
 */
package com.taobao.android.trade.cart.interceptor;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.IViewHolderInterceptor;
import com.taobao.EtaoComponentManager;
import com.taobao.android.trade.cart.CartRebateInfoManager;
import com.taobao.android.trade.cart.component.CartRebateComponent;
import com.taobao.android.trade.cart.component.EtaoGoodsComponent;
import com.taobao.android.trade.cart.ui.EtaoGoodsViewHolder;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.etao.R;
import com.taobao.etao.common.dao.CommonRebateType;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.views.image.EtaoDraweeView;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.BizIconType;
import com.taobao.wireless.trade.mcart.sdk.co.biz.Icon;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;

import java.util.List;
import java.util.Map;

public class GoodsViewHolderInterceptor implements IViewHolderInterceptor<View, EtaoGoodsComponent> {

    /**
     * Set from the first non-null view holder and kept for every later row; stays null until then,
     * or if that holder returned no engine.
     */
    private AbsCartEngine<?, ?> mEngine;

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        return null;
    }

    @Override
    public boolean onViewCreated(@NonNull View view) {
        return false;
    }

    @Override
    public boolean onBind(AbsCartViewHolder<View, EtaoGoodsComponent> viewHolder, EtaoGoodsComponent cartComponent) {
        if(viewHolder != null && mEngine == null) {
            mEngine = viewHolder.getEngine();
        }

        // Insertion runs before bindData, so the id lookups there happen after the old rebate item
        // is removed and the new one is added.
        insertRebateLine(viewHolder, cartComponent);
        bindData(viewHolder, cartComponent);
        return false;
    }

    /**
     * Acts only for an EtaoGoodsViewHolder that has a view. Every lookup is by id on the row view,
     * and the results are used without null checks, so the row must contain all these ids.
     */
    private void bindData(AbsCartViewHolder viewHolder, final EtaoGoodsComponent component) {
        if (viewHolder instanceof EtaoGoodsViewHolder && viewHolder.getView() != null) {
            View rebateLine = viewHolder.getView().findViewById(R.id.view_cart_rebate_line);
            final View rebateContainer = viewHolder.getView().findViewById(R.id.ll_rebate_line);
            TextView rebateTip = (TextView) viewHolder.getView().findViewById(R.id.textview_cart_rebate_info_tip);
            TextView rebateCount = (TextView) viewHolder.getView().findViewById(R.id.textview_cart_rebate_info_count);
            TextView similarItem = (TextView) viewHolder.getView().findViewById(R.id.super_rebate_similarity);
            EtaoDraweeView shareTip = (EtaoDraweeView)viewHolder.getView().findViewById(R.id.cart_rebate_info_share_tip);
            // extraInfo is treated as an image URL. When it is empty the share tip is hidden; when
            // extraUrl is empty, no click listener is set here.
            if (!TextUtils.isEmpty(component.extraInfo)) {
                shareTip.setVisibility(View.VISIBLE);
                shareTip.setAnyImageUrl(component.extraInfo);
                shareTip.setFitStart();
                if(!TextUtils.isEmpty(component.extraUrl)){
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            AutoUserTrack.ShoppingCart.triggerClickMe();
                            EtaoComponentManager.getInstance().getPageRouter().gotoPage(component.extraUrl);
                        }
                    };
                    shareTip.setOnClickListener(clickListener);
                }
            } else {
                shareTip.setVisibility(View.GONE);
            }

            // One listener serves both the similar-item text and the retry button and tells them
            // apart by view id. It receives the current mEngine together with the ll_rebate_line
            // container.
            RebateLineOnClickListener onClickListener = new RebateLineOnClickListener(mEngine, rebateContainer);
            similarItem.setOnClickListener(onClickListener);

            Button retry = (Button) viewHolder.getView().findViewById(R.id.button_cart_rebate_retry);
            retry.setOnClickListener(onClickListener);

            // Both visibilities are set explicitly because a recycled row may arrive in either
            // state.
            if (component.isLastOne) {
                rebateLine.setVisibility(View.GONE);
            } else {
                rebateLine.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(component.auctionId)) {
                similarItem.setTag("etao://similar?item_id=" + component.auctionId + "&spm=1002.8040266.111111.1");
                similarItem.setVisibility(View.VISIBLE);
            } else {
                similarItem.setVisibility(View.GONE);
            }
            // There are three display states. Requesting or new shows only a disabled retry button
            // with the requesting text. Failed shows the failure tip and an enabled retry button.
            // Any other state hides retry and shows the tip and the amount.
            if (component.state == CartRebateComponent.REBATE_STATE_REQUESTING || component.state == CartRebateComponent.REBATE_STATE_NEW) {
                rebateTip.setVisibility(View.GONE);
                rebateCount.setVisibility(View.GONE);
                retry.setVisibility(View.VISIBLE);
                retry.setText(R.string.cart_item_requesting);
                retry.setClickable(false);
            } else if (component.state == CartRebateComponent.REBATE_STATE_FAILED) {
                rebateTip.setVisibility(View.VISIBLE);
                rebateCount.setVisibility(View.GONE);
                retry.setVisibility(View.VISIBLE);
                rebateTip.setText(R.string.cart_item_request_rebate_failed);
                retry.setText(R.string.cart_item_request_retry);
                retry.setClickable(true);
            } else {
                retry.setVisibility(View.GONE);
                rebateTip.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(component.rebateText)) {
                    rebateTip.setText(component.rebateText);
                }

                // Double.compare counts only values strictly above zero as a rebate; 0.0, -0.0 and
                // negative amounts take the no-rebate branch.
                if (Double.compare(component.rebateAmount, 0) > 0) {
                    rebateCount.setVisibility(View.VISIBLE);
                    //取2位小数
                    rebateCount.setText(String.format("%.2f", component.rebateAmount) + "元");
                    // The default tip is used only when rebateText is empty, so a non-empty
                    // rebateText set above is kept.
                    if (TextUtils.isEmpty(component.rebateText)) {
                        rebateTip.setText(R.string.cart_item_rebate_count_tip);
                    }
                    // An item type matching neither constant leaves whatever background the view
                    // already had.
                    if (component.rebateItemType == CommonRebateType.REBATE_ITEM_TYPE_REBATE) {
                        rebateCount.setBackgroundResource(R.drawable.bg_rebate_count_round);
                    } else if (component.rebateItemType == CommonRebateType.REBATE_ITEM_TYPE_REDUCE) {
                        rebateCount.setBackgroundResource(R.drawable.bg_rebate_count_round_reduce);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the amount's space in the layout when there
                    // is no rebate.
                    rebateCount.setVisibility(View.INVISIBLE);
                    if (TextUtils.isEmpty(component.rebateText)) {
                        rebateTip.setText(R.string.cart_item_not_rebate);
                    }
                }

                // The container background is set only in this branch, so rows in the requesting
                // or failed state keep their previous background.
                if (component.getCornerType() == Component.CornerType.BOTTOM) {
                    rebateContainer.setBackgroundResource(R.drawable.cart_rebate_line_bg);
                } else {
                    rebateContainer.setBackgroundResource(R.color.cart_rebate_line_color);
                }
            }
        }
    }

    /**
     * Inner listener for one row. Its own mEngine field shadows the outer one and holds the engine
     * passed at bind time; mRebateLine is the container whose children a retry tap updates.
     */
    private class RebateLineOnClickListener implements View.OnClickListener{

        private AbsCartEngine mEngine;
        private View mRebateLine;

        public RebateLineOnClickListener(AbsCartEngine engine, View rebateLine){
            mEngine = engine;
            mRebateLine = rebateLine;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.super_rebate_similarity) {
                // The tagged URL is routed unchanged, but only when an engine was captured and the
                // tag is non-empty.
                if (mEngine != null) {
                    String url = (String) v.getTag();
                    if(!TextUtils.isEmpty(url)) {
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
                    }
                }

            } else if (v.getId() == R.id.button_cart_rebate_retry) {
                TextView rebateTip = (TextView) mRebateLine.findViewById(R.id.textview_cart_rebate_info_tip);
                TextView rebateCount = (TextView) mRebateLine.findViewById(R.id.textview_cart_rebate_info_count);
                Button retry = (Button) mRebateLine.findViewById(R.id.button_cart_rebate_retry);

                // Switches the line to the same requesting look that bindData shows for
                // REBATE_STATE_REQUESTING, so a second tap is blocked before the fetch is
                // requested.
                rebateCount.setVisibility(View.GONE);
                rebateTip.setVisibility(View.GONE);
                retry.setVisibility(View.VISIBLE);
                retry.setText(R.string.cart_item_requesting);
                retry.setClickable(false);
                CartRebateInfoManager.getInstance().tryToFetchRebateInfo(true, false);
            }
        }
    }

    /**
     * Without removing the item stored in the tag, each rebind of a recycled row would stack
     * another rebate item. The tag then keeps the new item for the next bind. rl_container must be
     * a RelativeLayout present in the row.
     */
    private void insertRebateLine(AbsCartViewHolder viewHolder, EtaoGoodsComponent component) {
        final View rootView = viewHolder.getView();
        if (rootView != null) {
            RelativeLayout container = (RelativeLayout) rootView.findViewById(R.id.rl_container);

            View oldRebateItem = (View) container.getTag();
            if (oldRebateItem != null) {
                container.removeView(oldRebateItem);
                container.setTag(null);
            }

            // Inflated with a null root, so the params built below are the only layout params the
            // item gets.
            LinearLayout rebateItem = (LinearLayout) LayoutInflater.from(rootView.getContext()).inflate(R.layout.cart_rebate_info_item, null);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Converts 10 dp to pixels for the gap above the rebate item.
            params.topMargin = LocalDisplay.dp2px(10);

            //宝贝信息
            ViewGroup itemContainer = (ViewGroup) rootView.findViewById(R.id.item_goods_info_container);

            //选择按钮
            ViewGroup goodsImage = (ViewGroup) rootView.findViewById(R.id.layout_goods_check_icon);

            // With logos or a region tag picture, the item is anchored below the item-info
            // container; otherwise it is anchored below the check-icon layout.
            if (isTipsAvail(component) || isTagsAvail(component)) {
                params.addRule(RelativeLayout.BELOW, itemContainer.getId());
            } else {
                params.addRule(RelativeLayout.BELOW, goodsImage.getId());
            }

            container.addView(rebateItem, params);
            container.setTag(rebateItem);
        }
    }

    /**
     * True only when the item component has at least one logo; a null component, item component or
     * logo list, or an empty list, gives false.
     */
    private boolean isTipsAvail(EtaoGoodsComponent component) {
        boolean isTipsAvail = false;
        if(component != null && component.getItemComponent() != null) {
            ItemComponent itemComponent = component.getItemComponent();
            if (itemComponent.getLogos() != null && itemComponent.getLogos().size() > 0) {
                isTipsAvail = true;
            }
        }
        return isTipsAvail;
    }

    /**
     * True only when the ITEM_REGION icon list exists and is non-empty and its first icon has a
     * non-empty picture; for example, an empty first picture gives false even if later icons have
     * pictures.
     */
    private boolean isTagsAvail(EtaoGoodsComponent component) {
        if(component != null && component.getItemComponent() != null) {
            ItemComponent itemComponent = component.getItemComponent();
            if(itemComponent.getBizIcon() != null &&
                    itemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode()) != null &&
                    !itemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode()).isEmpty()) {
                List<Icon> tags = itemComponent.getBizIcon().get(BizIconType.ITEM_REGION.getCode());
                String tagUrl = tags.size() > 0 ? tags.get(0).getPic() : "";
                return !TextUtils.isEmpty(tagUrl);
            }
        }
        return false;
    }

    @Override
    public boolean onUnbind(AbsCartViewHolder<View, EtaoGoodsComponent> viewHolder) {
        return false;
    }

    /**
     * Posts a CartEvent carrying data as its parameter through the engine's EventCenter; nothing
     * is posted while no engine is held.
     */
    private void postEvent(int eventType, String data) {
        if(mEngine != null) {
            EventCenter eventCenter = mEngine.getService(EventCenter.class);
            eventCenter.postEvent(
                    CartEvent.Builder.of(eventType,
                            mEngine).putParam(data).build()
            );
        }
    }
    /**
     * Like the string variant, but it adds a non-empty map as event extras; a null or empty map
     * still posts an event, just without extras.
     */
    private void postEvent(int eventType, Map<String, Object> params)
    {
        if(mEngine != null) {
            EventCenter eventCenter = mEngine.getService(EventCenter.class);
            CartEvent.Builder builder = CartEvent.Builder.of(eventType, mEngine);
            if(params != null && !params.isEmpty()) {
                builder.putExtraByMap(params);
            }
            eventCenter.postEvent(
                    builder.build()
            );
        }
    }

    /**
     * True when count is a whole number at two-decimal scale; for example, 3.0 gives 300 % 100 =
     * 0, which is true, and 3.5 gives 350 % 100 = 50, which is false.
     */
    private boolean showAsInt(double count) {
        double log = count * 100;
        return log % 100 == 0;
    }

}
