/*
 * Drives the SKU picker's bottom bar by building a BottomBarStyleVO from the SKU model, the
 * display DTO and the launching intent, then pushing it to the view. Buy, cart, confirm and
 * restock-reminder clicks are routed here after the selection is checked. setSkuModel registers
 * this presenter for property and purchase-option changes, and setDisplayDTO seeds the current and
 * history styles. On each property change the promo tip is refreshed. When
 * SkuConfigs.replenishmentRemind is on, the bar also switches between the out-of-stock tip style
 * and the last other style kept in mHistoryBarStyle. mHasCoupon is reset on every refresh, set by
 * getPormTip and read by onBuyBtnClicked.
 */
package com.taobao.tao.sku.presenter.bottombar;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taobao.android.detail.protocol.model.constant.TrackType;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;
import com.taobao.android.trade.boost.request.mtop.MtopRequestListener;
import com.taobao.tao.sku.config.SkuConfigs;
import com.taobao.tao.sku.entity.bean.BottomBarStyleVO;
import com.taobao.tao.sku.entity.dto.DisplayDTO;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.presenter.base.BasePresenter;
import com.taobao.tao.sku.request.CouponRequest;
import com.taobao.tao.sku.request.tip.ReplenishmentModel;
import com.taobao.tao.sku.request.tip.ReplenishmentParams;
import com.taobao.tao.sku.request.tip.ReplenishmentRemindClient;
import com.taobao.tao.sku.util.TrackUtils;
import com.taobao.tao.sku.view.MainSkuActivity;
import com.taobao.tao.sku.view.bottombar.BottomBarView;
import com.taobao.tao.sku.view.bottombar.IBottomBarView;
import com.taobao.tao.sku.view.purchase_options.widget.PurchaseOptionButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * bottombar的presenter，负责底部乱七八糟的逻辑
 */
public class BottomBarPresenter extends BasePresenter<IBottomBarView> implements
        NewSkuModelWrapper.PropValueChangedListener, NewSkuModelWrapper.PurchaseOptionsChangeListener, IBottomBarPresenter<IBottomBarView> {

    private static Object lock = new Object();
    /**
     * Toast codes understood by showToast: the reminder callbacks and the duplicate check each
     * pick one.
     */
    private static final int SUCCESS = 1000;
    private static final int FAIL = 1001;
    private static final int DUPLICAT = 1002;
    //当前bottombar的Style
    public String mBottomBarStyle;
    //历史Style
    public String mHistoryBarStyle;
    //补货提醒成功的skuIdist
    public List mSKuRemindList = new ArrayList<String>();
    //是否有购物金
    private boolean mHasCoupon = false;

    public BottomBarPresenter(IBottomBarView view) {
        super(view);
    }

    @Override
    public void setSkuModel(NewSkuModelWrapper skuModelWrapper) {
        super.setSkuModel(skuModelWrapper);
        //注册SKU变化监听
        if (mNewSkuModelWrapper != null) {
            mNewSkuModelWrapper.registerPropValueChangedListener(this);
            mNewSkuModelWrapper.registerPurchaseOptionsChangeListener(this);
            mNewSkuModelWrapper.setCustomedBuyNowUrl(null);
        }
    }

    @Override
    public void setDisplayDTO(DisplayDTO displayDTO) {
        super.setDisplayDTO(displayDTO);
        // Only a non-empty style replaces both the current and history styles; otherwise the
        // earlier values stay, but the bar is still redrawn below.
        if(displayDTO !=null&&!TextUtils.isEmpty(displayDTO.bottomBarStyle)){
            mBottomBarStyle = displayDTO.bottomBarStyle;
            mHistoryBarStyle = mBottomBarStyle;
        }
        updateBottomBarStyle();
    }

    @Override
    public void onBottomBarStyleChanged(String bottomBarStyle) {
        // An empty style leaves both fields unchanged but still redraws. The out-of-stock tip is
        // never stored as history, so the last real style can be restored once the selection is
        // back in stock. For example, with history "A" and the tip showing, a later in-stock check
        // calls this with "A".
        if(!TextUtils.isEmpty(bottomBarStyle)){
            //过滤掉缺货提醒
            if(!bottomBarStyle.equals("bottombar_style_out_of_stock_tip")){
                mHistoryBarStyle = bottomBarStyle;
            }
            mBottomBarStyle = bottomBarStyle;
        }
        updateBottomBarStyle();
    }

    @Override
    public void notifyDataSetChanged() {
        //有补货提醒，检查底部状态
        if(SkuConfigs.replenishmentRemind){
            // checkBottomBarStyle redraws through onBottomBarStyleChanged, but only when both the
            // checked and uncheckable value lists are non-null.
            checkBottomBarStyle(mNewSkuModelWrapper.getCheckedPropValueIdList());
        }else{
            //没补货提醒，只刷新界面
            updateBottomBarStyle();
        }
    }

    /**
     * 刷新bar的View
     */
    private void updateBottomBarStyle() {
        // Reset first so a promo tip from an earlier refresh does not carry over; only getPormTip
        // sets it back to true.
        mHasCoupon = false;
        if (mView != null) {
            //设定好底层的style
            BottomBarStyleVO barStyleVO = new BottomBarStyleVO();
            // With no model data, buy and cart are enabled by default; otherwise the model
            // decides.
            barStyleVO.buySupport = NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper) || mNewSkuModelWrapper.buyEnable();
            barStyleVO.cartSupport = NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper) || mNewSkuModelWrapper.cartEnable();
            //来源类型为11时强制开启购买
            bottomBarEnableCheck(barStyleVO);
            //导入默认文字 数据异常时需要
            if (!NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper) && mNewSkuModelWrapper.getTradeNode() != null) {
                barStyleVO.buyText = mNewSkuModelWrapper.getTradeNode().buyText;
                barStyleVO.cartText = mNewSkuModelWrapper.getTradeNode().cartText;
            }
            //app带过来的数据覆盖句柄数据
            if (mDisplayDTO != null) {
                if (mDisplayDTO.skuPromTip) {//有购物金
                    barStyleVO = getPormTip(barStyleVO);
                }
                if (!TextUtils.isEmpty(mDisplayDTO.cartText)) {
                    barStyleVO.cartText = mDisplayDTO.cartText;
                }
                if (!TextUtils.isEmpty(mDisplayDTO.confirmText)) {
                    barStyleVO.confirmText = mDisplayDTO.confirmText;
                }
                if (!TextUtils.isEmpty(mDisplayDTO.confirmSubText)) {
                    barStyleVO.confirmSubText = mDisplayDTO.confirmSubText;
                }
                if (!TextUtils.isEmpty(mDisplayDTO.buyText)) {
                    barStyleVO.buyText = mDisplayDTO.buyText;
                }
                // Background fields are copied even when null, so a DTO without them clears any
                // value.
                barStyleVO.buyBtnBg = mDisplayDTO.buyBtnBg;
                barStyleVO.cartBtnBg = mDisplayDTO.cartBtnBg;
                barStyleVO.confirmBtnBg = mDisplayDTO.confirmBtnBg;
            }
            // Fallback labels are used only when no source gave a non-empty text.
            if(TextUtils.isEmpty(barStyleVO.buyText)){
                barStyleVO.buyText = "立即购买";
            }
            if(TextUtils.isEmpty(barStyleVO.cartText)){
                barStyleVO.cartText = "加入购物车";
            }
            barStyleVO.bottomBarStyle = mBottomBarStyle;
            mView.setBottomBarStyle(barStyleVO);
        }
    }

    /**
     * Mutates and returns the same object. mHasCoupon turns true only when the tip is non-empty,
     * while the buy-text override is applied independently of the tip.
     */
    private BottomBarStyleVO getPormTip(BottomBarStyleVO barStyleVO) {
        if (!NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            String pormTip = mNewSkuModelWrapper.getSkuPromTip();
            if (!TextUtils.isEmpty(pormTip)) {
                mHasCoupon = true;
                barStyleVO.tip = pormTip;
            }
            if (!TextUtils.isEmpty(mNewSkuModelWrapper.getSkuPromTipBuyText())) {
                barStyleVO.buyText = mNewSkuModelWrapper.getSkuPromTipBuyText();
                barStyleVO.confirmBuyText = mNewSkuModelWrapper.getSkuPromTipBuyText();
            }
        }
        return barStyleVO;
    }

    /**
     * Applies only when the context is MainSkuActivity. The sourceType extra is compared after
     * trimming, so " 11 " also forces buy on; cartSupport is never touched here.
     */
    private void bottomBarEnableCheck(BottomBarStyleVO barStyleVO) {
        if (this.mContext instanceof MainSkuActivity) {
            MainSkuActivity activity = (MainSkuActivity) this.mContext;
            String sourceType = activity.getIntent().getStringExtra("sourceType");
            if (!TextUtils.isEmpty(sourceType) && sourceType.trim().equals("11")) {
                barStyleVO.buySupport = true;
            }
        }
    }

    @Override
    public void onBuyBtnClicked() {
        //params的检查和业务检查
        if (mNewSkuModelWrapper != null && !NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper) && mView != null) {
            String itemId = mNewSkuModelWrapper.getItemId();
            // The click is tracked before any validation, so rejected clicks are tracked too.
            TrackUtils.ctrlClicked(TrackType.BUTTON, "Buy", "item_id=" + itemId);
            // Charity items need a non-zero buy number instead of the full property, service and
            // package check.
            if (mNewSkuModelWrapper.isCharityItem()) {
                if (mNewSkuModelWrapper.getBuyNum() == 0) {
                    mView.showCommonError("请选择捐赠金额");
                    return;
                }
            } else if (!checkHasSkuComplete()) {
                return;
            }

            // For a non-normal buy type that hides installments, plan and rate are reset to 0 so
            // no installment choice is carried into the purchase.
            if(mNewSkuModelWrapper.getAbNormalBuyType()!=null) {
            	// 是否隐藏分期
                boolean hideInstllement = mNewSkuModelWrapper.getAbNormalBuyType().hideInstallment;
                // 异常型非正常购买，并且隐藏了分期，需要重置分期置为无分期
                if(!mNewSkuModelWrapper.isNormalBuyMode() && hideInstllement)
                {
                    	mNewSkuModelWrapper.setInstallmentPlan(0);
                    	mNewSkuModelWrapper.setInstallmentRate(0);
                }
            }
            //购物金校验
            if (mHasCoupon && mDisplayDTO.skuPromTip && !TextUtils.isEmpty(mNewSkuModelWrapper.getItemApplyParams())) {
                if (mNewSkuModelWrapper != null && mDisplayDTO != null) {
                    // A weak reference keeps the pending request from holding the view, so
                    // navigation is skipped if the view is gone when the callback fires.
                    final WeakReference<IBottomBarView> viewRef = new WeakReference<>(mView);
                    new CouponRequest(mContext).execute(mDisplayDTO.sellerId,
                            mNewSkuModelWrapper.getItemApplyParams(),
                            mNewSkuModelWrapper.getAsacSecurityCode(),
                            new CouponRequest.Callback() {
                                @Override
                                public void onSuccess() {
                                    if(viewRef.get()!=null) {
                                        viewRef.get().navi2buy();
                                    }
                                }
                            });
                }
            } else {
                mView.navi2buy();
            }
        }
    }

    @Override
    public void onCartBtnClicked() {
        // Same flow as buy: track, require a complete selection, then navigate to the cart.
        if (mNewSkuModelWrapper != null && !NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper) && mView != null) {
            String itemId = mNewSkuModelWrapper.getItemId();
            TrackUtils.ctrlClicked(TrackType.BUTTON, "AddToCart", "item_id=" + itemId);
            if (!checkHasSkuComplete()) {
                return;
            }
            mView.navi2cart();
        }
    }

    /**
     * 判断Sku是否选择完整了。
     */
    private boolean checkHasSkuComplete() {
        // Without a view or model data this fails silently. Otherwise properties, services and
        // extra components are checked in that order, and only the first missing one shows its
        // message.
        if (mView == null || mNewSkuModelWrapper == null || NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            return false;
        }
        if (!mNewSkuModelWrapper.isSkuPropComplete()) {
            mView.showCommonError("请选择商品属性");
            return false;
        }
        if (!mNewSkuModelWrapper.isServiceComplete()) {
            mView.showCommonError("请选择商品服务");
            return false;
        }
        if (!mNewSkuModelWrapper.isExtComponentComplete()) {
            mView.showCommonError("请选择相关套餐");
            return false;
        }
        return true;
    }


    @Override
    public void onConfirmBtnClicked() {
        // checkHasSkuComplete returns false when mView is null, so finishSku is only reached with
        // a view present.
        if (!checkHasSkuComplete()) {
            return;
        }
        mView.finishSku();
    }

    @Override
    public void onReplenishmentRemindClicked() {
        // A reminder needs a resolved SKU id, while the item and seller ids come from the display
        // DTO. Ids already in mSKuRemindList get the duplicate toast without a request, and the
        // click is tracked in both cases.
        if (mNewSkuModelWrapper.getCurrentSkuId() == null) {
            mView.showCommonError("请选择商品属性");
            return;
        }
        String itemId = mDisplayDTO.itemId;
        String sellerId = mDisplayDTO.sellerId;
        String skuId = mNewSkuModelWrapper.getCurrentSkuId();
        if (!mSKuRemindList.contains(skuId)) {
            triggerMtop(itemId, sellerId, skuId);
        } else {
            showToast(DUPLICAT);
        }
        TrackUtils.trackClickReplenishment(mNewSkuModelWrapper);
    }

    private void triggerMtop(String itemId, String sellerId, final String skuId) {
        ReplenishmentParams params = new ReplenishmentParams(sellerId, itemId, skuId);
        ReplenishmentRemindClient client = new ReplenishmentRemindClient();
        Log.e("TAO_DETAIL","1.0");

        // The request carries the TTID from CommonUtils as its last argument.
        client.execute(params, new MtopRequestListener<ReplenishmentModel>() {
            @Override
            public void onSystemFailure(MtopResponse mtopResponse) {
                showToast(FAIL);
            }

            @Override
            public void onSuccess(ReplenishmentModel replenishmentModel) {
                // With an empty server message, error code "-100" maps to the duplicate toast and
                // anything else to success; a non-empty message is shown as-is.
                if (TextUtils.isEmpty(replenishmentModel.getMsg())) {
                    if (replenishmentModel.getErrorCode().equals("-100")) {
                        showToast(DUPLICAT);
                    } else {
                        showToast(SUCCESS);
                    }
                } else {
                    CommonUtils.showToast(replenishmentModel.getMsg());
                }
                // The SKU id is remembered after any onSuccess, so later clicks for it skip the
                // request. Failures do not add it, so the user can retry.
                mSKuRemindList.add(skuId);
            }

            @Override
            public void onFailure(MtopResponse mtopResponse) {
                showToast(FAIL);
            }
        },CommonUtils.getTTID());
    }

    /**
     * Codes other than the three constants show nothing.
     */
    public void showToast(int type) {
        switch (type) {
            case SUCCESS:
                CommonUtils.showToast("掌柜正在卖力补货");
                break;
            case FAIL:
                CommonUtils.showToast("系统开小差了，请稍后重试");
                break;
            case DUPLICAT:
                CommonUtils.showToast("催过掌柜啦，正在补货中");
                break;
        }
    }

    @Override
    public void onPropValueIdChanged(List<String> valueIdList) {
        // Needs a view, a value list and the model's property list before doing anything.
        if (mView != null && valueIdList != null && mNewSkuModelWrapper.getSkuProps() != null) {
            //刷新购物金
            if (!NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
                String pormTip = mNewSkuModelWrapper.getSkuPromTip();
                // The promo tip depends on the selected SKU, so it and the whole bar are refreshed
                // on every selection change.
                mView.updatePromTip(pormTip);
                updateBottomBarStyle();
            }
            if(SkuConfigs.replenishmentRemind) {
                //SKU全部选择完毕（查询状态），判断是否显示缺货提醒
                if (valueIdList.size() == mNewSkuModelWrapper.getSkuProps().size()) {
                    if (!TextUtils.isEmpty(mNewSkuModelWrapper.getCurrentSkuId())) {
                        checkBottomBarStyle(valueIdList);
                    }
                } else {
                    onBottomBarStyleChanged(mHistoryBarStyle);
                }
            }
        }
    }
    private void checkBottomBarStyle(List<String> valueIdList){
        // The selection counts as out of stock if any checked value is in the model's uncheckable
        // list. The tip style is then shown and its exposure tracked; if either list is null,
        // nothing changes.
        List<String> OOSList = mNewSkuModelWrapper.getUncheckablePropValueIdList();
        boolean hasOOS = false;
        if (valueIdList != null && OOSList != null) {
            for (String propValueId : OOSList) {
                if (valueIdList.contains(propValueId)) {
                    hasOOS = true;
                    break;
                }
            }
            if (hasOOS) {
                onBottomBarStyleChanged("bottombar_style_out_of_stock_tip");
                TrackUtils.trackShowReplenishment(mNewSkuModelWrapper);
            } else {
                onBottomBarStyleChanged(mHistoryBarStyle);
            }
        }
    }

    @Override
    public void destroy() {
        // Unregisters the property-change listener registered in setSkuModel.
        if (mNewSkuModelWrapper != null) {
            mNewSkuModelWrapper.unRegisterPropValueChangedListener(this);
        }
    }

    @Override
    public void onPurchaseOptionButtonSelected(View purchaseOptionButton) {
        // Only PurchaseOptionButton views carry a biz type; anything else is ignored.
        if (!(purchaseOptionButton instanceof PurchaseOptionButton)) {
            return;
        }

        PurchaseOptionButton button = (PurchaseOptionButton)purchaseOptionButton;

        try {
            // The cast and model calls sit inside the try, so a view of another IBottomBarView
            // type, or a missing model, ends in the catch with nothing updated.
            BottomBarView bbv = (BottomBarView) mView;
            //非正常购买
            if(!"normal".equals(button.getBizType())) {
                // For a non-normal option without an abnormal buy type, the method returns before
                // the confirm text is refreshed.
                SkuCoreNode.SkuBuy.BuyPattern.BuyType abNormalBuyType = mNewSkuModelWrapper.getAbNormalBuyType();
                if(abNormalBuyType == null) {
                    return;
                }
                String buyUrl = abNormalBuyType.buyUrl;
                // The option's buy URL is used only when the model is not in normal buy mode and
                // the URL is non-empty; otherwise the current custom URL is kept.
                if(!mNewSkuModelWrapper.isNormalBuyMode()) {
                    if(!TextUtils.isEmpty(buyUrl)) {
                        mNewSkuModelWrapper.setCustomedBuyNowUrl(buyUrl);
                    }
                }
            }
            else {
                mNewSkuModelWrapper.setCustomedBuyNowUrl(null);
            }

            // Refreshes the confirm button text from the model after the buy URL has been chosen.
            bbv.setConfirmTextWithoutModifyDisplayDTO(mNewSkuModelWrapper);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NewSkuModelWrapper getSkuModelWrapper(){
    	return this.mNewSkuModelWrapper;
    }
}
