/*
 * Presents the SKU panel's purchase-way choice (normal buying versus the other buy patterns the
 * item offers) and reports user tracking for it. The presenter shows or hides its view from the
 * display DTO and pushes the sku buy node into the view on data refresh. On first model load it
 * records the preselected biz type and sends one exposure event. Button taps flip normal-buy mode
 * on the model wrapper and main fragment, then notify listeners. When the static $ipChange holds
 * an IpChange, every method passes its name and arguments to ipc$dispatch and returns that result
 * instead of running its own body.
 */
package com.taobao.tao.sku.presenter.purchase_options;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.datasdk.event.basic.ExposureTrackEvent;
import com.taobao.android.detail.datasdk.event.basic.UserTrackEvent;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.login4android.api.Login;
import com.taobao.tao.sku.entity.dto.DisplayDTO;
import com.taobao.tao.sku.model.EventWrapper;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.presenter.base.BasePresenter;
import com.taobao.tao.sku.presenter.base.IBasePresenter;
import com.taobao.tao.sku.view.IMainView;
import com.taobao.tao.sku.view.MainSkuFragment;
import com.taobao.tao.sku.view.purchase_options.PurchaseOptionsView;
import com.taobao.tao.sku.view.purchase_options.widget.PurchaseOptionButton;

import java.util.HashMap;
import java.util.Map;

/**
 * SKU中预购商品的presenter
 */
public class PurchaseOptionsPresenter extends BasePresenter<PurchaseOptionsView> implements IPurchaseOptionsPresenter<PurchaseOptionsView> {

    public static transient volatile IpChange $ipChange;
    /**
     * Biz type that counts as normal buying; a tapped button whose biz type equals this string
     * exactly turns normal-buy mode on, and any other value, null included, turns it off.
     */
    public static final String BIZ_TYPE_NORMAL = "normal";//普通购买方式
    private SkuCoreNode.SkuBuy skuBuy;
    /**
     * Read by all three tracking methods as their "type" value; only setSkuModel and
     * setCurrentSelectedBizType change it.
     */
    private String mCurrentSelectedBizType = BIZ_TYPE_NORMAL; //当前选中的购买方式
    /**
     * Set to true once the exposure event has gone out, so later setSkuModel calls do not send it
     * again.
     */
    public boolean hasExposuredWhenInited = false;

    public PurchaseOptionsPresenter(PurchaseOptionsView rootView) {
        super(rootView);
    }

    @Override
    public PurchaseOptionsView getView() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (PurchaseOptionsView) ipChange$.ipc$dispatch("getView.()Lcom/taobao/tao/sku/view/purchase_options/PurchaseOptionsView;"
,new Object[]{this});
        }
        // Returns the view held by the base presenter.
        return mView;
    }

    @Override
    public void notifyDataSetChanged() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("notifyDataSetChanged.()V",new Object[]{this});
            return;
        }
        // Caches the wrapper's current sku buy node in the field before handing the same node to
        // the view.
        skuBuy = mNewSkuModelWrapper.getSkuBuyNode();
        getView().setPurchaseOptionsData(skuBuy);
    }

    @Override
    public void setSkuModel(NewSkuModelWrapper skuModel) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setSkuModel.(Lcom/taobao/tao/sku/model/NewSkuModelWrapper;)V",new Object[]{this, skuModel});
            return;
        }
        // The base call runs first, so mNewSkuModelWrapper and the rest of the base state are set
        // before the exposure logic reads them.
        super.setSkuModel(skuModel);
        try {
            // Needs mDisplayDTO set beforehand; if it is null, the resulting exception is caught
            // below and the flag stays false, so a later call can try again.
            if (! hasExposuredWhenInited && mDisplayDTO.showPurchaseOptions){
                SkuCoreNode.SkuBuy skuBuy = skuModel.getNodeBundle().skuCoreNode.skuBuy;

                if(skuBuy.buyPattern.types != null){
                    // If several types are marked selected, the last one wins; if none is, the biz
                    // type keeps its prior value, which starts as "normal".
                    for(int i = 0; i < skuBuy.buyPattern.types.size(); i++){
                        if(skuBuy.buyPattern.types.get(i).selected){
                            mCurrentSelectedBizType = skuBuy.buyPattern.types.get(i).bizId;
                        }
                    }

                    // Runs only when the types list is non-null, so an item without buy pattern
                    // types neither sends the exposure nor sets the flag.
                    sendPurchaseExposureTrack();
                    hasExposuredWhenInited = true;
                }
            }
        } catch (Exception e) {
            // Any failure along the node chain is only printed, and setSkuModel still returns
            // normally.
            e.printStackTrace();
        }
    }

    @Override
    public void setDisplayDTO(DisplayDTO displayDTO) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setDisplayDTO.(Lcom/taobao/tao/sku/entity/dto/DisplayDTO;)V",new Object[]{this, displayDTO});
            return;
        }
        // The base setter runs before the null check, so a null DTO is still passed on, but
        // visibility is then left as it was.
        super.setDisplayDTO(displayDTO);
        if (displayDTO != null && getView() != null) {
            if (displayDTO.showPurchaseOptions) {
                // hideView(false) shows the purchase options, and hideView(true) hides them when
                // showPurchaseOptions is false.
                getView().hideView(false);
            } else {
                getView().hideView(true);
            }
        }
    }

    /**
     * 切换普通/预购的按钮被点击 - 对面板弹窗和SKU面板的普通/预购进行统一
     */
    @Override
    public void onPurchaseOptionButtonSelected(View view) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onPurchaseOptionButtonSelected.(Landroid/view/View;)V",new Object[]{this, view});
            return;
        }
        // Taps on views that are not PurchaseOptionButton instances are ignored.
        if (view instanceof PurchaseOptionButton) {
            PurchaseOptionButton button = (PurchaseOptionButton) view;
            // The order matters: mark the button in the view, update the wrapper's mode, mirror it
            // on the main fragment when there is one, and only then notify listeners, so they see
            // the new mode.
            getView().setButtonSelected(button);

            boolean normalBuyMode = BIZ_TYPE_NORMAL.equals(button.getBizType());
            mNewSkuModelWrapper.setNormalBuyMode(normalBuyMode);
            IMainView mainView = getView().getMainView();
            if(mainView instanceof MainSkuFragment) ((MainSkuFragment)mainView).setNormalBuyMode(normalBuyMode);
            mNewSkuModelWrapper.notifyPurchaseOptionsChanged(view);
        }
    }

    @Override
    public void onPurchaseBannerClick(View view, String url) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onPurchaseBannerClick.(Landroid/view/View;Ljava/lang/String;)V",new Object[]{this, view, url});
            return;
        }
        // The click is tracked before the URL opens, and it uses whatever biz type is currently
        // recorded.
        sendPurchaseBannerClickUserTrack();
        EventWrapper.OpenUrl(view.getContext(), url);
    }

    public NewSkuModelWrapper getNewSkuModelWrapper() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (NewSkuModelWrapper) ipChange$.ipc$dispatch("getNewSkuModelWrapper.()Lcom/taobao/tao/sku/model/NewSkuModelWrapper;",new Object[]{this});
        }
        return mNewSkuModelWrapper;
    }

    public void setCurrentSelectedBizType(String bizType){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setCurrentSelectedBizType.(Ljava/lang/String;)V",new Object[]{this, bizType});
            return;
        }
        // A null or empty biz type is ignored, and the previously recorded one stays.
        if(TextUtils.isEmpty(bizType)) return;
        mCurrentSelectedBizType = bizType;
    }

    /**
     * 点击 普通购买方式/预购 的sentTrack
     */
    public void sendBtnClickUserTrack(){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("sendBtnClickUserTrack.()V",new Object[]{this});
            return;
        }
        // Every value starts as an empty string; because the try assigns them in order, a failure
        // part way leaves the earlier ones filled. For example, a missing seller node keeps
        // item_id but sends empty seller_id, user_id and type.
        String itemId = "";
        String sellerId = "";
        String userId = "" ;
        String type = "" ;
        Map<String, String> map;
        try {
            itemId = mNewSkuModelWrapper.getItemId();
            sellerId = mNewSkuModelWrapper.getNodeBundle().sellerNode.userId;
            userId = Login.getUserId();
            type = mCurrentSelectedBizType;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            map = new HashMap<String, String>();
            // This click event uses a fixed spm, while the banner and exposure events read theirs
            // from the model.
            map.put("spm", "a2141.7631564.purchaseway");
            map.put("item_id", itemId);
            map.put("seller_id", sellerId);
            map.put("user_id", userId);
            map.put("type", type);

            UserTrackEvent userTrackEvent = new UserTrackEvent("Button-", "PurchaseWay", map);
            EventCenterCluster.getInstance(mContext).postEvent(userTrackEvent);
        }
    }

    /**
     * 点击 收付定InfoBanner时 打点
     */
    public void sendPurchaseBannerClickUserTrack(){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("sendPurchaseBannerClickUserTrack.()V",new Object[]{this});
            return;
        }
        String itemId = "";
        String sellerId = "";
        String userId = "" ;
        String type = "" ;
        String spm = "";
        Map<String, String> map;
        try {
            itemId = mNewSkuModelWrapper.getItemId();
            sellerId = mNewSkuModelWrapper.getNodeBundle().sellerNode.userId;
            userId = Login.getUserId();
            type = mCurrentSelectedBizType;
            // The spm comes from the introduce block of getAbNormalBuyType(); if that is missing,
            // spm stays empty and the event is still posted.
            spm = mNewSkuModelWrapper.getAbNormalBuyType().introduce.spm;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            map = new HashMap<String, String>();
            map.put("spm", spm);
            map.put("item_id", itemId);
            map.put("seller_id", sellerId);
            map.put("user_id", userId);
            map.put("type", type);

            UserTrackEvent userTrackEvent = new UserTrackEvent("Button-", "PurchaseWayIntroduce", map);
            EventCenterCluster.getInstance(mContext).postEvent(userTrackEvent);
        }
    }

    /**
     * sku界面中 收付定的曝光打点
     */
    public void sendPurchaseExposureTrack(){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("sendPurchaseExposureTrack.()V",new Object[]{this});
            return;
        }
        Log.d("MyLog", "曝光~~~");
        // Its params are replaced in the finally block by a fresh map holding the track page name
        // and the same five keys that the click events send.
        ExposureTrackEvent exposureEvent = new ExposureTrackEvent(null);

        String itemId = "";
        String sellerId = "";
        String userId = "" ;
        String type = "" ;
        String spm = "";

        try {
            itemId = mNewSkuModelWrapper.getItemId();
            sellerId = mNewSkuModelWrapper.getNodeBundle().sellerNode.userId;
            userId = Login.getUserId();
            type = mCurrentSelectedBizType;
            // The spm for the exposure is taken from the item's buy pattern node, reached through
            // the node bundle.
            spm = mNewSkuModelWrapper.getNodeBundle().skuCoreNode.skuBuy.buyPattern.spm;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            exposureEvent.params = new HashMap<>();
            exposureEvent.params.put("trackPage", "Page_Detail_Show_SKU_PurchaseWay");
            exposureEvent.params.put("spm", spm);
            exposureEvent.params.put("item_id", itemId);
            exposureEvent.params.put("seller_id", sellerId);
            exposureEvent.params.put("user_id", userId);
            exposureEvent.params.put("type", type);
            // Posted through the static EventCenterCluster.post with mContext, whereas the click
            // events go through getInstance(mContext).postEvent.
            EventCenterCluster.post(mContext, exposureEvent);
        }

    }

    @Override
    public void addSubPresenter(IBasePresenter presenter) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("addSubPresenter.(Lcom/taobao/tao/sku/presenter/base/IBasePresenter;)V",new Object[]{this, presenter});
            return;
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("destroy.()V",new Object[]{this});
            return;
        }
    }

    @Override
    public boolean onBack() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Boolean) ipChange$.ipc$dispatch("onBack.()Z",new Object[]{this})).booleanValue();
        }
        // Returns false unless a dispatched IpChange returns something else.
        return false;
    }

    @Override
    public void onInvisible() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onInvisible.()V",new Object[]{this});
            return;
        }
    }

    @Override
    public void onVisible() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("onVisible.()V",new Object[]{this});
            return;
        }
    }
}
