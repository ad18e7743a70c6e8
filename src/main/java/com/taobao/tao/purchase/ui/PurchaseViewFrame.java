/*
 * Holds the fixed parts of the purchase screen outside the list: an action bar, a bottom bar,
 * floating tips and a progress overlay, each a view holder made by MiscViewFactory and placed in
 * its own container. The constructor creates their views with no data. populateComponents then
 * takes the submit-order and real-pay components, combined into one bottom model, and the
 * float-tips component from a parsed engine. reloadData binds those to the bottom and tips
 * holders, while the action bar is never bound here.
 */
package com.taobao.tao.purchase.ui;

import android.content.Context;

import com.taobao.etao.R;
import com.taobao.tao.purchase.model.BottomSyntheticComponent;
import com.taobao.tao.purchase.ui.holder.ActionBarViewHolder;
import com.taobao.tao.purchase.ui.holder.BottomViewHolder;
import com.taobao.tao.purchase.ui.holder.FloatTipsViewHolder;
import com.taobao.tao.purchase.ui.holder.ProgressViewHolder;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.FloatTipsComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.RealPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.SubmitOrderComponent;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class PurchaseViewFrame {

    private ActionBarViewHolder actionBarViewHolder;
    private BottomViewHolder bottomViewHolder;
    private FloatTipsViewHolder floatTipsViewHolder;
    private ProgressViewHolder progressViewHolder;

    /**
     * Both stay null until populateComponents runs, so reloadData before then passes null to the
     * holders.
     */
    private BottomSyntheticComponent bottomSyntheticComponent;
    private FloatTipsComponent floatTipsComponent;

    public PurchaseViewFrame(Context context) {
        // Each type code must yield the holder type it is cast to, or the cast throws
        // ClassCastException.
        actionBarViewHolder = (ActionBarViewHolder) MiscViewFactory.make(context, 1);
        bottomViewHolder = (BottomViewHolder) MiscViewFactory.make(context, 2);
        floatTipsViewHolder = (FloatTipsViewHolder) MiscViewFactory.make(context, 0);
        progressViewHolder = (ProgressViewHolder) MiscViewFactory.make(context, 3);

        actionBarViewHolder.setParentContainer(R.id.b5z);
        bottomViewHolder.setParentContainer(R.id.b62);
        progressViewHolder.setParentContainer(R.id.b6m);
        floatTipsViewHolder.setParentContainer(R.id.b6b);

        // 仅生成父容器，不加任何数据
        actionBarViewHolder.makeView(null);
        bottomViewHolder.makeView(null);
        progressViewHolder.makeView(null);
        floatTipsViewHolder.makeView(null);
    }

    public void populateComponents(BuyEngine buyEngine) {
        SubmitOrderComponent submitOrderComponent = (SubmitOrderComponent) buyEngine.getComponentByTag(ComponentTag.SUBMIT_ORDER, null);
        RealPayComponent realPayComponent = (RealPayComponent) buyEngine.getComponentByTag(ComponentTag.REAL_PAY, null);

        // 将提交桩件和应付桩件组合在一起，方便ViewHolder绑定
        bottomSyntheticComponent = new BottomSyntheticComponent();
        bottomSyntheticComponent.submitOrderComponent = submitOrderComponent;
        bottomSyntheticComponent.realPayComponent = realPayComponent;

        floatTipsComponent = (FloatTipsComponent) buyEngine.getComponentByType(ComponentType.FLOATTIPS);

    }

    /**
     * Rebinds only the bottom bar and float tips; the progress holder is driven separately by
     * showProgressView and dismissProgressView.
     */
    public void reloadData() {
        bottomViewHolder.bindData(bottomSyntheticComponent);
        floatTipsViewHolder.bindData(floatTipsComponent);
    }

    public void showProgressView() {
        progressViewHolder.show();
    }

    public void dismissProgressView() {
        progressViewHolder.dismiss();
    }

}
