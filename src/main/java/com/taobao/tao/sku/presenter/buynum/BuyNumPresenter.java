/*
 * Drives the quantity stepper of an SKU panel from a NewSkuModelWrapper and a display DTO.
 * setSkuModel registers this presenter for buy-number, SKU-id and purchase-option changes. Plus
 * and minus clicks go to the wrapper, which reports new counts back through onBuyNumChanged. SKU
 * and purchase-option changes lead to a full notifyDataSetChanged, which derives the title, count
 * text, button states and tip and pushes them to the view. destroy unregisters the presenter and
 * drops the wrapper, so it must follow setSkuModel.
 */
package com.taobao.tao.sku.presenter.buynum;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.presenter.base.BasePresenter;
import com.taobao.tao.sku.view.buynum.IBuyNumView;

import java.util.List;

public class BuyNumPresenter extends BasePresenter<IBuyNumView> implements NewSkuModelWrapper.BuyNumChangedListener, NewSkuModelWrapper.PurchaseOptionsChangeListener, NewSkuModelWrapper.SkuIdChangedListener, IBuyNumPresenter<IBuyNumView> {
    /**
     * When set, the methods below forward their signature and arguments to this object and return
     * without running their own bodies.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * These five fields cache what notifyDataSetChanged last pushed to the view; they keep their
     * old values when that method returns early.
     */
    public String buyNumText;
    public String buyNumTip;
    /**
     * Assigned only when the DTO has number_text, so otherwise it stays null or keeps an earlier
     * title.
     */
    public String buyNumTitle;
    public boolean canDecrement;
    public boolean canIncrement;


    public BuyNumPresenter(IBuyNumView buyNumView) {
        super(buyNumView);
    }


    @Override
    public void setSkuModel(NewSkuModelWrapper skuModelWrapper){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange){
            change.ipc$dispatch("setSkuModel.(Lcom/taobao/tao/sku/model/NewSkuModelWrapper;)V",new Object[]{this,skuModelWrapper});
            return;
        }
        super.setSkuModel(skuModelWrapper);
        // An empty wrapper gets no listeners, so none of the callbacks below will fire for it.
        if (!NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            mNewSkuModelWrapper.registerBuyNumChangedListener(this);
            mNewSkuModelWrapper.registerSkuIdChangedListener(this);
            mNewSkuModelWrapper.registerPurchaseOptionsChangeListener(this);
        }
    }

    public void onIncrementBtnClicked(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onIncrementBtnClicked.()V", new Object[]{this});
            return;
        }
        if (!NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            // A false result means the step was refused, so the presenter shows the maximum error;
            // a successful step reaches the view through onBuyNumChanged, not here.
            boolean success = mNewSkuModelWrapper.incrementBuyNum();
            if (!success && mView != null) {
                mView.showExceedMaximumError();
            }
        }
    }


    public void onDecrementBtnClicked(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onDecrementBtnClicked.()V", new Object[]{this});
            return;
        }
        if (!NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            // The result is not checked here, so reaching the minimum shows no error.
            mNewSkuModelWrapper.decrementBuyNum();
        }
    }


    public void notifyDataSetChanged(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("notifyDataSetChanged.()V", new Object[]{this});
            return;
        }
        if (mView == null) {
            return;
        }
        if (NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            return;
        }
        // When the DTO turns the stepper off, the view is hidden and the cached fields are left
        // unchanged.
        if (mDisplayDTO != null && !mDisplayDTO.showBuyNum) {
            mView.hideView(true);
            return;
        }
        mView.hideView(false);
        canIncrement = mNewSkuModelWrapper.canIncrementBuyNum();
        canDecrement = mNewSkuModelWrapper.canDecrementBuyNum();
        // A count below 1 falls back to the DTO preset: wrapper 0 with DTO buyNum 3 shows "3",
        // while wrapper 2 shows "2".
        if (mNewSkuModelWrapper.getBuyNum() < 1L && mDisplayDTO != null && mDisplayDTO.buyNum > 0) {
            buyNumText = "" + mDisplayDTO.buyNum;
        } else {
            buyNumText = "" + mNewSkuModelWrapper.getBuyNum();
        }
        long limit = mNewSkuModelWrapper.getCurrentBuyLimit();
        // A DTO max_value of -1 or less leaves the wrapper limit alone; wrapper 50 with max_value
        // 10 gives 10.
        if (mDisplayDTO != null && mDisplayDTO.max_value > -1 && limit > mDisplayDTO.max_value) {
            limit = mDisplayDTO.max_value;
        }
        int unitBuy = mNewSkuModelWrapper.getUnitBuy();
        buyNumTip = "";
        // Long.MAX_VALUE means no limit. With unitBuy 2 and limit 10 the tip reads "(仅支持2倍购买
        // 限购10件)"; with unitBuy 1 and no limit it stays empty.
        if (unitBuy > 1 || Long.MAX_VALUE != limit) {
            StringBuilder builder = new StringBuilder();
            builder.append("(");
            if (unitBuy > 1) {
                builder.append("仅支持" + unitBuy + "倍购买 ");
            }
            if (Long.MAX_VALUE != limit) {
                builder.append("限购" + limit + "件");
            }
            builder.append(")");
            buyNumTip = builder.toString();
        }
        // Tip precedence: the built text, then the current SKU's limitText, then the DTO's
        // number_tips, with the last one set winning.
        SkuCoreNode.SkuAttribute attribute = mNewSkuModelWrapper.getCurrentSkuAttribute();
        if (attribute != null && !TextUtils.isEmpty(attribute.limitText)){
            buyNumTip = attribute.limitText;
        }

        if (mDisplayDTO != null && !TextUtils.isEmpty(mDisplayDTO.number_text)) {
            buyNumTitle = mDisplayDTO.number_text;
        }
        if (mDisplayDTO != null && !TextUtils.isEmpty(mDisplayDTO.number_tips)) {
            buyNumTip = mDisplayDTO.number_tips;
        }
        mView.setBuyNumTitle(buyNumTitle);
        mView.setBuyNumText(buyNumText);
        mView.enableIncrementButton(canIncrement);
        mView.enableDecrementButton(canDecrement);
        mView.setBuyNumTip(buyNumTip);
    }


    public void onBuyNumChanged(long amount){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onBuyNumChanged.(J)V", new Object[]{this, new Long(amount)});
            return;
        }
        // Only the decrement state and the count text are refreshed here; increment enablement and
        // the tip keep the values from the last full refresh.
        if (mView != null) {
            mView.enableDecrementButton(mNewSkuModelWrapper.canDecrementBuyNum());
            mView.setBuyNumText("" + amount);
        }
    }


    public void destroy(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        if (!NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            // This unregisters every listener added in setSkuModel; the wrapper reference is
            // cleared so this presenter no longer drives it.
            mNewSkuModelWrapper.unRegisterListener(this);
            mNewSkuModelWrapper = null;
        }
    }


    public void onSkuIdChanged(String lastSelectedSkuId, List<String> skuIdList){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onSkuIdChanged.(Ljava/lang/String;Ljava/util/List;)V", new Object[]{this, lastSelectedSkuId, skuIdList});
            return;
        }
        // A new SKU can change the limit, the unit multiple and limitText, so everything is
        // recomputed.
        notifyDataSetChanged();
    }

    @Override
    public void onPurchaseOptionButtonSelected(View view) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onPurchaseOptionButtonSelected.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        if (NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            return;
        }
        // Choosing a purchase option resets the count to 1 before the refresh.
        mNewSkuModelWrapper.setBuyNum(1L);

        notifyDataSetChanged();
    }

    /**
     * Lets the installed dispatcher run the superclass setSkuModel; that is the only signature
     * hash handled, and any other throws InstantReloadException.
     */
    public static Object ipc$super(BuyNumPresenter presenter, String methodSignature, Object... args) {
        try {
            if (methodSignature.hashCode() != 547140557) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/tao/sku/presenter/buynum/BuyNumPresenter"));
            }
            presenter.super$setSkuModel((NewSkuModelWrapper) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows any Throwable, including checked ones, unwrapped, through an unchecked generic
     * cast; the declared return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives ipc$super access to the superclass implementation, which a static method cannot reach
     * with super.
     */
    private void super$setSkuModel(NewSkuModelWrapper skuModelWrapper) {
        super.setSkuModel(skuModelWrapper);
    }
}
