/*
 * Builds the installment period options shown in the SKU panel. setSkuModel registers the
 * presenter for buy-count, SKU-id, service-id and purchase-option changes. notifyDataSetChanged
 * sets visibility, title, subtitle and the item list from the wrapper's installment node. Each
 * change callback rebuilds only the list through getInstallmentList, which works out per-period
 * prices from the wrapper's current price, service price and buy count. A click on an item writes
 * the chosen period count and rate back into the wrapper.
 */
package com.taobao.tao.sku.presenter.installment;

import android.view.View;

import com.taobao.android.detail.sdk.model.node.InstallmentNode;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;
import com.taobao.android.detail.sdk.utils.sku.CheckUtils;
import com.taobao.tao.sku.entity.bean.InstallmentVO;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.presenter.base.BasePresenter;
import com.taobao.tao.sku.view.installment.IInstallmentView;
import com.taobao.tao.sku.view.installment.InstallmentView;
import com.taobao.tao.sku.view.purchase_options.widget.PurchaseOptionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InstallmentPresenter extends BasePresenter<IInstallmentView>
        implements NewSkuModelWrapper.BuyNumChangedListener
        , NewSkuModelWrapper.PurchaseOptionsChangeListener
        , NewSkuModelWrapper.ServiceIdChangedListener
        , NewSkuModelWrapper.SkuIdChangedListener
        , IInstallmentPresenter<IInstallmentView> {

    public InstallmentNode mInstallmentNode;
    /**
     * Filled with the period count and a handling-fee marker: the first text when the ratio is
     * above zero, "0" otherwise.
     */
    public String TITLE = "分%s期 （%s手续费）";
    /**
     * Filled with the per-period price, already formatted to two decimals.
     */
    public String SUB_TITLE = "￥%s期";

    public InstallmentPresenter(IInstallmentView installmentView) {
        super(installmentView);
    }

    @Override
    public void setSkuModel(NewSkuModelWrapper newSkuModelWrapper) {
        super.setSkuModel(newSkuModelWrapper);
        if (!NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            mNewSkuModelWrapper.registerBuyNumChangedListener(this);
            mNewSkuModelWrapper.registerSkuIdChangedListener(this);
            mNewSkuModelWrapper.registerServiceIdChangedListener(this);
            mNewSkuModelWrapper.registerPurchaseOptionsChangeListener(this);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The node is cached before the view check, so mInstallmentNode stays current even when no
        // view is attached.
        mInstallmentNode = mNewSkuModelWrapper.getInstallmentNode();

        if (null == mView) {
            return;
        }

        if (null == mInstallmentNode) {
            //数据为null 则hideView
            mView.hideView(true);
            return;
        }

        mView.hideView(false);
        //设置标题
        mView.setInstallmentTitle(mInstallmentNode.title);
        mView.setInstallmentSubTitle(mInstallmentNode.subTitle);

        ArrayList<InstallmentVO> list = getInstallmentList();
        mView.setInstallmentList(list);
    }

    private ArrayList<InstallmentVO> getInstallmentList() {
        ArrayList<InstallmentVO> list = new ArrayList<>();

        // Reads the node from the wrapper each time, not from mInstallmentNode, so change
        // callbacks see fresh data. A missing node or empty period list gives an empty list.
        InstallmentNode node = mNewSkuModelWrapper.getInstallmentNode();
        if (null == node) {
            return list;
        }
        double price = mNewSkuModelWrapper.getBalanceDue();
        // A negative balance due makes the code use calcTotalPrice. Otherwise the current service
        // price is added to the balance. Either way the result is then multiplied by the buy
        // count.
        if (price < 0) {
            price = mNewSkuModelWrapper.calcTotalPrice() + 0;
        } else {
            price += mNewSkuModelWrapper.calcCurrentServicePrice();
        }
        long buyNum = mNewSkuModelWrapper.getBuyNum();

        price = price * buyNum;

        // One flag for every item: all items are selectable only when the node is enabled and
        // every SKU property has been chosen.
        final boolean isEnable = (node.enable) && mNewSkuModelWrapper.isSkuPropComplete();

        if (CheckUtils.isEmpty(node.period)) {
            return list;
        }
        for (InstallmentNode.PeriodInfo info : node.period) {
            InstallmentVO vo = new InstallmentVO();
            vo.count = info.count;
            vo.ratio = info.ratio;
            String handlingFee = info.ratio > 0 ? "含" : "0";
            vo.title = String.format(Locale.CHINA, TITLE, info.count, handlingFee);

            // Example: ratio 0.05 and total 200 give 0.05*200*100 = 1000. The coupon is attached
            // only when this is at most couponPrice.
            double couponTotalPrice = info.ratio * price * 100;
            if (couponTotalPrice <= info.couponPrice) {
                vo.coupon = info.coupon;
            }
            // Example: total 200, ratio 0.05, 3 periods gives 1.05*200/3 = "70.00".
            String forecastPrice = String.format(Locale.CHINA, "%.2f", (1 + info.ratio) * price / info.count);
            vo.subTitle = String.format(Locale.CHINA, SUB_TITLE, forecastPrice);
            vo.canSelect = isEnable;
            list.add(vo);
        }

        return list;
    }


    @Override
    public void onInstallmentItemClicked(InstallmentVO installmentVO, boolean canSelect) {
        if (NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            return;
        }

        int count = 0;
        double ratio = 0.0;
        // When canSelect is false, plan 0 and rate 0.0 are written, which clears any chosen
        // installment.
        if (canSelect) {
            //选择分期信息
            count = installmentVO.count;
            ratio = installmentVO.ratio;
        }

        mNewSkuModelWrapper.setInstallmentPlan(count);
        mNewSkuModelWrapper.setInstallmentRate(ratio);
    }

    @Override
    public void onBuyNumChanged(long buyNum) {
        updateInstallmentView();
    }

    @Override
    public void onServiceIdChanged(List<String> serviceIds) {
        updateInstallmentView();
    }

    @Override
    public void onSkuIdChanged(String skuId, List<String> changed) {
        //更新数据
        //判断必选项是否完成
        updateInstallmentView();
    }

    /**
     * Replaces only the item list. Title, subtitle and visibility keep the values set by
     * notifyDataSetChanged.
     */
    private void updateInstallmentView() {
        ArrayList<InstallmentVO> list = getInstallmentList();
        mView.updateInstallmentList(list);
    }

    @Override
    public void onPurchaseOptionButtonSelected(View view) {
        if(!(view instanceof PurchaseOptionButton)){
            return;
        }
        PurchaseOptionButton button=(PurchaseOptionButton)view;
        try {

            // For the "normal" biz type, visibility follows showInstallment. For any other type it
            // follows the abnormal buy type's hideInstallment flag.
            if ("normal".equals(button.getBizType())) {
                ((InstallmentView) mView).hideView(!mDisplayDTO.showInstallment);
            } else {
                SkuCoreNode.SkuBuy.BuyPattern.BuyType buyType = mNewSkuModelWrapper.getAbNormalBuyType();
                if(null==buyType){
                    // With no abnormal buy type, visibility and the list are both left untouched.
                    return;
                }
                ((InstallmentView) mView).hideView(buyType.hideInstallment);
            }
            updateInstallmentView();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
