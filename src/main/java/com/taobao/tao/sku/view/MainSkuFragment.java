/*
 * Hosts the SKU selection dialog. It owns the dialog's root view, builds a MainController on the
 * first loadData call, and feeds that controller display data, the SKU model and related-item
 * JSON. The controller's view callbacks become numbered events on the base class's mListener,
 * mostly carrying a SkuTradeDTO built from the current model wrapper. Related-item data is fetched
 * through AsyncSkuInfoClient and kept in skuJson under lock, so whichever of loadData and the
 * response listener runs second passes it to the controller. Lifecycle and visibility callbacks
 * flush and reload an image preview popup that is created on first use. Most methods first check
 * the static $ipChange hook and, when it is set, hand the call to it instead of running their own
 * body.
 */
package com.taobao.tao.sku.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.autodark.TBDarker;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.node.ResourceNode;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;
import com.taobao.android.trade.boost.request.mtop.MtopRequestListener;
import com.taobao.tao.newsku.NewSkuModel;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.entity.dto.DisplayDTO;
import com.taobao.tao.sku.entity.dto.NotifyActionModel;
import com.taobao.tao.sku.entity.dto.SkuImageVO;
import com.taobao.tao.sku.entity.dto.SkuTradeDTO;
import com.taobao.tao.sku.model.NewSkuModelWrapper;
import com.taobao.tao.sku.presenter.MainController;
import com.taobao.tao.sku.presenter.purchase_options.PurchaseOptionsPresenter;
import com.taobao.tao.sku.request.cross.AsyncSkuInfoClient;
import com.taobao.tao.sku.request.cross.AsyncSkuModel;
import com.taobao.tao.sku.request.cross.SkuRequestParams;
import com.taobao.tao.sku.view.base.BaseSkuFragment;
import com.taobao.tao.sku.widget.SkuSingleScalePopWindow;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * sku 对话框
 */
public class MainSkuFragment extends BaseSkuFragment implements IMainView {
    /**
     * Static hook shared by all instances; when it is non-null, each guarded method forwards its
     * receiver and arguments to ipc$dispatch with a method signature string and returns its
     * result.
     */
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "MainSkuFragment";

    /**
     * Root view of the dialog, either pre-inflated by newDialogInstance or inflated in
     * onCreateView; the same instance is reused across view recreations.
     */
    public View mDialogView;
    /**
     * Created once in loadData; stays null before that, so every other use here checks it for null
     * first.
     */
    public MainController mController;
    /**
     * Related-item data from the async request. loadData and the listener read and write it only
     * while holding lock, and a non-empty value stops asyncRequest from fetching again.
     */
    public JSONObject skuJson;
    /**
     * Guards skuJson so that a response stored by AsyncSkuInfoListener and the replay in loadData
     * do not interleave.
     */
    public Object lock = new Object();

    /**
     * Application context captured in onViewCreated and used to build the image preview popup, so
     * the popup does not keep the Activity as its context.
     */
    private Application mApp;

    /**
     * Image preview popup, created on the first viewLargeImage call and destroyed and cleared in
     * onDestroy; flushImage and reloadImage do nothing while it is null.
     */
    private SkuSingleScalePopWindow mScalePop = null;

    /**
     * 默认是正常购买模式
     */
    private boolean isNormalBuyMode = true;

    /**
     * 是否是由购买选项入口进入
     */
    private boolean openedByPurchaseOptionBottombarBtn = true;

    /**
     * Inflates the dialog layout with no parent before the fragment is attached, so the view
     * exists as soon as the instance is returned; onCreateView then reuses it instead of inflating
     * again.
     */
    public static MainSkuFragment newDialogInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MainSkuFragment) ipChange.ipc$dispatch("newDialogInstance.(Landroid/content/Context;)Lcom/taobao/tao/sku/view/MainSkuFragment;", new Object[]{context});
        }
        MainSkuFragment dialogFragment = new MainSkuFragment();
        dialogFragment.mDialogView = LayoutInflater.from(context).inflate(R.layout.sku_linear, null, false);
        return dialogFragment;
    }

    /**
     * Returns the pre-inflated view if there is one, otherwise inflates it against the container
     * without attaching it. A reused view is first detached from any previous parent, because
     * adding a view that still has a parent throws IllegalStateException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // 如果mDialogView有parent,把它从parent中移走
        if (null != mDialogView) {
            ViewGroup parent = (ViewGroup) mDialogView.getParent();
            if (null != parent) {
                parent.removeView(mDialogView);
            }
        } else {
            mDialogView = inflater.inflate(R.layout.sku_linear, container, false);
        }
        // setDefaultFocusHighlightEnabled exists only from API 26, so the check keeps older
        // devices from calling a method that is not there.
        if (Build.VERSION.SDK_INT >= 26) {
            mDialogView.setDefaultFocusHighlightEnabled(false);
        }
        return mDialogView;
    }

    /**
     * Records the Application for later popup creation and passes this fragment's dialog to
     * TBDarker.enableAutoDark once the view exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        mApp = getActivity().getApplication();

        TBDarker.enableAutoDark(this.getDialog());
    }

    /**
     * Does nothing without an Activity. The controller is built and initialised once from the
     * base-class fields mDisplayDTO, mSkuContentView and mAreaList; later calls reuse it. A
     * response that arrived before the controller existed is replayed from skuJson, and then the
     * current model wrapper is set.
     */
    @Override
    public void loadData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadData.()V", new Object[]{this});
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (mController == null) {
            mController = new MainController(this);
            mController.init(mDisplayDTO, mSkuContentView, mAreaList);
        }
        synchronized (lock) {
            if (skuJson != null) {
                mController.updateRelatedItem(skuJson);
            }
        }
        mController.setModel(mNewSkuModelWrapper);
    }

    /**
     * Before loadData has built the controller, only the base class receives the DTO; afterwards
     * the controller is updated directly as well.
     */
    @Override
    public void setDisplayDTO(DisplayDTO displayDTO) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDisplayDTO.(Lcom/taobao/tao/sku/entity/dto/DisplayDTO;)V", new Object[]{this, displayDTO});
            return;
        }
        super.setDisplayDTO(displayDTO);
        if (mController != null) {
            mController.setDisplayDTO(displayDTO);
        }
    }

    /**
     * The preview image is reloaded before the base onStart runs, and the purchase-option exposure
     * track is sent after it, so the track is attempted on every start, not only the first.
     */
    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
            return;
        }
        reloadImage();
        super.onStart();
        sendPurchaseOptionExposureTrack();
    }

    /**
     * The popup image is flushed before the base onStop, mirroring the reload in onStart.
     */
    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        flushImage();
        super.onStop();
    }

    /**
     * The first call creates the popup from the Application, mRootView and the clicked image.
     * Later calls reuse the same popup and only swap its URL and description before showing it
     * again. Any Throwable from creating or showing the popup is caught and dropped here.
     */
    @Override
    public void viewLargeImage(SkuImageVO vo) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("viewLargeImage.(Lcom/taobao/tao/sku/entity/dto/SkuImageVO;)V", new Object[]{this, vo});
            return;
        }
        try {
            if (this.mScalePop == null) {
                this.mScalePop = new SkuSingleScalePopWindow(mApp, this.mRootView, vo);
                mScalePop.show();
            } else {
                mScalePop.setImageUrl(vo.mImgUrl);
                mScalePop.setImageDesc(vo.mDesc);
                mScalePop.show();
            }
        } catch (Throwable throwable) {
        }


    }

    /**
     * 发送购买选项的曝光埋点
     */
    private void sendPurchaseOptionExposureTrack() {
        // Leaves at the first missing piece: node bundle, skuCoreNode, skuBuy, buyPattern types,
        // controller or its DisplayDTO, a false showPurchaseOptions, or no presenter. The track is
        // sent only when the presenter reports hasExposuredWhenInited, so it repeats an exposure
        // already recorded at init.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendPurchaseOptionExposureTrack.()V", new Object[]{this});
            return;
        }
        if (getNodeBundle() == null || getNodeBundle().skuCoreNode == null) {
            return;
        }

        SkuCoreNode.SkuBuy skuBuy = getNodeBundle().skuCoreNode.skuBuy;
        if (skuBuy == null || skuBuy.buyPattern == null || skuBuy.buyPattern.types == null) {
            return;
        }
        if (this.mController == null || this.mController.getDisplayDTO() == null) {
            return;
        }
        //需要购买选项入口已展示出来
        if (!this.mController.getDisplayDTO().showPurchaseOptions) {
            return;
        }
        PurchaseOptionsPresenter purchaseOptionsPresenter = mController.getPurchaseOptionsPresenter();
        if (purchaseOptionsPresenter == null) {
            return;
        }
        if (!purchaseOptionsPresenter.hasExposuredWhenInited) {
            return;
        }
        purchaseOptionsPresenter.sendPurchaseExposureTrack();
    }

    /**
     * 打开原生地址选择界面
     */
    public void openNativeAreaView() {
        // Relies on the controller's area view being present once the controller exists; with no
        // controller the call is ignored.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openNativeAreaView.()V", new Object[]{this});
            return;
        }
        if (this.mController != null) {
            this.mController.getAreaView().startNativeAreaView();
        }
    }

    /**
     * Asks the popup to flush its image; called from onStop and onInVisible, and a no-op while no
     * popup has been created.
     */
    public void flushImage() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("flushImage.()V", new Object[]{this});
            return;
        }
        if (this.mScalePop != null) {
            mScalePop.flushImage();
        }
    }

    /**
     * Reloads only when the popup exists and is currently shown, and any Throwable raised while
     * reloading is dropped.
     */
    public void reloadImage() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("reloadImage.()V", new Object[]{this});
            return;
        }
        try {
            if (this.mScalePop != null && this.mScalePop.isshow()) {
                this.mScalePop.reloadImage();
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * The base class handles the new model first, then the controller, if already built, is given
     * mNewSkuModelWrapper. The loading view is hidden either way, so a model arriving before
     * loadData still clears the spinner.
     */
    @Override
    public void setSkuModel(final NewSkuModel model) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSkuModel.(Lcom/taobao/tao/newsku/NewSkuModel;)V", new Object[]{this, model});
            return;
        }
        super.setSkuModel(model);
        if (this.mController != null) {
            this.mController.setModel(mNewSkuModelWrapper);
        }
        hideLoading();
    }

    /**
     * Same flow as setSkuModel, but starting from the SkuPageModel used by the new detail page.
     */
    @Override
    public void setSkuModelForNewDetail(final SkuPageModel skuPageModel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSkuModelForNewDetail.(Lcom/taobao/android/detail/datasdk/model/datamodel/sku/SkuPageModel;)V", new Object[]{this, skuPageModel});
            return;
        }
        super.setSkuModelForNewDetail(skuPageModel);
        if (this.mController != null) {
            this.mController.setModel(mNewSkuModelWrapper);
        }
        hideLoading();
    }

    /**
     * The popup is dismissed only while showing, then destroyed and cleared in every case, so
     * later flushImage and reloadImage calls become no-ops.
     */
    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        if (mScalePop != null) {
            if (this.mScalePop.isshow()) {
                this.mScalePop.dismiss();
            }
            this.mScalePop.destory();
            this.mScalePop = null;
        }
        super.onDestroy();
    }

    /**
     * Sends event code 1 with the selected SKU, item, quantity and checked services; with no
     * listener the action is dropped.
     */
    @Override
    public void naviToBuy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("naviToBuy.()V", new Object[]{this});
            return;
        }
        if (mListener != null) {
            SkuTradeDTO dto = getTradeDTO();
            mListener.notify(1, dto);
        }
    }

    /**
     * Sends event code 2 with the same trade DTO that naviToBuy builds.
     */
    @Override
    public void naviToCart() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("naviToCart.()V", new Object[]{this});
            return;
        }
        if (mListener != null) {
            SkuTradeDTO dto = getTradeDTO();
            mListener.notify(2, dto);
        }
    }

    /**
     * Sends event code 4 with the current trade DTO.
     */
    @Override
    public void finishSku() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("finishSku.()V", new Object[]{this});
            return;
        }
        if (mListener != null) {
            SkuTradeDTO dto = getTradeDTO();
            mListener.notify(4, dto);
        }
    }

    /**
     * Sends event code 6 with the area id and an empty addressId; setAreaIdAndAddressId sends the
     * same event with a real address id.
     */
    @Override
    public void setArea(String areaId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setArea.(Ljava/lang/String;)V", new Object[]{this, areaId});
            return;
        }
        if (mListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("areaId", areaId);
            bundle.putString("addressId", "");
            mListener.notify(6, bundle);
        }
    }

    /**
     * Packs both ids into a Bundle under the keys areaId and addressId and sends it as event code
     * 6.
     */
    public void setAreaIdAndAddressId(String areaId, String addressId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAreaIdAndAddressId.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, areaId, addressId});
            return;
        }
        if (mListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("areaId", areaId);
            bundle.putString("addressId", addressId);
            mListener.notify(6, bundle);
        }
    }

    /**
     * Only stores and returns the flag; it starts as true and nothing else in this class reads it.
     */
    public boolean isNormalBuyMode() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isNormalBuyMode.()Z", new Object[]{this});
        }
        return isNormalBuyMode;
    }

    public void setNormalBuyMode(boolean normalBuyMode) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNormalBuyMode.(Z)V", new Object[]{this, new Boolean(normalBuyMode)});
            return;
        }
        isNormalBuyMode = normalBuyMode;
    }

    /**
     * Always returns a new DTO. When the wrapper is empty, the DTO keeps its default fields;
     * otherwise skuId, itemId, buyNum and the checked service ids are copied from the wrapper at
     * call time.
     */
    private SkuTradeDTO getTradeDTO() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (SkuTradeDTO) ipChange.ipc$dispatch("getTradeDTO.()Lcom/taobao/tao/sku/entity/dto/SkuTradeDTO;", new Object[]{this});
        }
        SkuTradeDTO dto = new SkuTradeDTO();
        if (NewSkuModelWrapper.isEmpty(mNewSkuModelWrapper)) {
            return dto;
        }
        dto.skuId = mNewSkuModelWrapper.getSkuId();
        dto.itemId = mNewSkuModelWrapper.getItemId();
        dto.buyNum = mNewSkuModelWrapper.getBuyNum();
        dto.serviceIdList = mNewSkuModelWrapper.getCheckedServiceIdList();
        return dto;
    }

    /**
     * The base class, then the controller, then the popup image are told the dialog became
     * visible; onInVisible reverses this with a flush.
     */
    @Override
    public void onVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onVisible.()V", new Object[]{this});
            return;
        }
        super.onVisible();
        if (mController != null) {
            mController.onVisible();
        }
        reloadImage();
    }

    /**
     * Mirror of onVisible: the base class, then the controller, are notified, and the popup image
     * is flushed last.
     */
    @Override
    public void onInVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onInVisible.()V", new Object[]{this});
            return;
        }
        super.onInVisible();
        if (mController != null) {
            mController.onInvisible();
        }
        flushImage();
    }

    /**
     * 返回键事件分发，先交给 controller 处理
     */
    @Override
    public boolean onBackPressed() {
        // Without a controller, the base class decides. Otherwise the base class is asked only
        // when controller.back() returns false, since the || stops at a true result.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("onBackPressed.()Z", new Object[]{this});
        }
        if (mController == null) {
            return super.onBackPressed();
        }
        return (mController.back() || super.onBackPressed());
    }

    /**
     * A non-empty skuJson means related items were already fetched, so no request is made.
     * Otherwise the itemId of every related production is collected in list order, duplicates
     * included, and one request is sent with the TTID. With no bundle or an empty list, nothing is
     * sent.
     */
    @Override
    public void asyncRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("asyncRequest.()V", new Object[]{this});
            return;
        }
        if (skuJson != null && skuJson.size() != 0) return;
        List<String> list = new ArrayList<>();
        List<ResourceNode.RelatedProduction> relatedProductionList = null;
        if (getNodeBundle() != null && getNodeBundle().resourceNode != null) {
            relatedProductionList = getNodeBundle().resourceNode.relatedProductionList;
        }
        if (relatedProductionList == null || relatedProductionList.size() == 0) {
            return;
        }
        for (ResourceNode.RelatedProduction item : relatedProductionList) {
            list.add(item.itemId);
        }
        SkuRequestParams params = new SkuRequestParams(list);
        new AsyncSkuInfoClient().execute(params, new AsyncSkuInfoListener(), CommonUtils.getTTID());
    }

    /**
     * Inner class so it can reach lock, skuJson and mController of the fragment that started the
     * request; its private constructor keeps creation inside this class.
     */
    public class AsyncSkuInfoListener implements MtopRequestListener<AsyncSkuModel> {
        public static transient volatile IpChange $ipChange;

        private AsyncSkuInfoListener() {
        }

        @Override
        public void onSuccess(AsyncSkuModel asyncSkuModel) {
            // The response is stored under lock before the controller is updated, so a loadData
            // that runs later replays it. If the controller does not exist yet, this store is the
            // only effect.
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSuccess.(Lcom/taobao/tao/sku/request/cross/AsyncSkuModel;)V", new Object[]{this, asyncSkuModel});
                return;
            }
            synchronized (lock) {
                skuJson = asyncSkuModel;
            }
            if (mController != null) {
                mController.updateRelatedItem(asyncSkuModel);
            }
        }

        @Override
        public void onFailure(MtopResponse response) {
            // Apart from the hook, failures are ignored. skuJson stays null, so the next
            // asyncRequest sends the request again.
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onFailure.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, response});
            }
        }

        @Override
        public void onSystemFailure(MtopResponse response) {
            // Handled like onFailure: nothing is stored, so a later asyncRequest retries.
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSystemFailure.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, response});
            }
        }
    }

    /**
     * Sends event code 7 with no payload.
     */
    @Override
    public void naviToRecommend() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("naviToRecommend.()V", new Object[]{this});
            return;
        }
        if (mListener == null) return;
        mListener.notify(7, null);
    }

    /**
     * Passes the action model unchanged to the listener as event code 8.
     */
    @Override
    public void onAction(NotifyActionModel actionModel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAction.(Lcom/taobao/tao/sku/entity/dto/NotifyActionModel;)V", new Object[]{this, actionModel});
            return;
        }
        if (mListener == null) return;
        mListener.notify(8, actionModel);
    }

    @Override
    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLoading.()V", new Object[]{this});
            return;
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after each model update, so the spinner disappears as soon as data is applied.
     */
    @Override
    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideLoading.()V", new Object[]{this});
            return;
        }
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only on RESULT_OK with a non-null Intent. The propValueId extra is passed to the
     * controller as the id to select, and a missing extra reaches the controller as null.
     */
    @Override
    public void updatePropertyView(int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updatePropertyView.(ILandroid/content/Intent;)V", new Object[]{this, new Integer(resultCode), data});
            return;
        }
        if (resultCode == Activity.RESULT_OK && null != data) {
            String skuId = data.getStringExtra("propValueId");
            if (mController != null) {
                mController.updatePropertyView(skuId);
            }
        }
    }

    /**
     * Null when no model wrapper has been set yet, which makes the callers above return early.
     */
    public NodeBundle getNodeBundle() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (NodeBundle) ipChange.ipc$dispatch("getNodeBundle.()Lcom/taobao/android/detail/sdk/model/node/NodeBundle;", new Object[]{this});
        }
        if (mNewSkuModelWrapper == null) return null;
        return mNewSkuModelWrapper.getNodeBundle();
    }

    /**
     * Defaults to true; this class only stores and returns the flag.
     */
    public boolean isOpenedByPurchaseOptionBottombarBtn() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isOpenedByPurchaseOptionBottombarBtn.()Z", new Object[]{this});
        }
        return openedByPurchaseOptionBottombarBtn;
    }

    public void setOpenedByPurchaseOptionBottombarBtn(boolean openedByPurchaseOptionBottombarBtn) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setOpenedByPurchaseOptionBottombarBtn.(Z)V", new Object[]{this, new Boolean(openedByPurchaseOptionBottombarBtn)});
            return;
        }
        this.openedByPurchaseOptionBottombarBtn = openedByPurchaseOptionBottombarBtn;
    }

    // 热修复补丁通过方法名哈希调用父类实现
    public static Object ipc$super(MainSkuFragment fragment, String methodName, Object... args) {
        // The method name's hash selects a super$ helper and the hook's array arguments are cast
        // to that helper's parameter types. An unknown hash raises InstantReloadException naming
        // the method, its hash and this class.
        try {
            switch (methodName.hashCode()) {
                case -1504501726:
                    fragment.super$onDestroy();
                    return null;
                case -1069469195:
                    fragment.super$onInVisible();
                    return null;
                case -937074830:
                    fragment.super$setSkuModel((NewSkuModel) args[0]);
                    return null;
                case 143326311:
                    return new Boolean(fragment.super$onBackPressed());
                case 188604040:
                    fragment.super$onStop();
                    return null;
                case 291397390:
                    fragment.super$setDisplayDTO((DisplayDTO) args[0]);
                    return null;
                case 591784989:
                    fragment.super$setSkuModelForNewDetail((SkuPageModel) args[0]);
                    return null;
                case 608466074:
                    fragment.super$onVisible();
                    return null;
                case 1860817453:
                    fragment.super$onViewCreated((View) args[0], (Bundle) args[1]);
                    return null;
                case 2133689546:
                    fragment.super$onStart();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/sku/view/MainSkuFragment"));
            }
        } catch (Throwable throwable) {
            // Any Throwable, including checked ones, leaves unchanged through rethrow$ without
            // being wrapped.
            throw rethrow$(throwable);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable is thrown as is. The
     * RuntimeException return type lets callers write throw rethrow$(...), although the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The super$ helpers expose the base-class versions of the overridden methods, which ipc$super
     * could not call on another instance through super.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onInVisible() {
        super.onInVisible();
    }

    private void super$setSkuModel(NewSkuModel model) {
        super.setSkuModel(model);
    }

    private boolean super$onBackPressed() {
        return super.onBackPressed();
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$setDisplayDTO(DisplayDTO displayDTO) {
        super.setDisplayDTO(displayDTO);
    }

    private void super$setSkuModelForNewDetail(SkuPageModel skuPageModel) {
        super.setSkuModelForNewDetail(skuPageModel);
    }

    private void super$onVisible() {
        super.onVisible();
    }

    private void super$onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void super$onStart() {
        super.onStart();
    }
}
