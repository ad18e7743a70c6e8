/*
 * Implements the SKU selection screen as a subclass of the base SKU activity. It sends buy-now to
 * a web order page, divides cart quantities by the item's purchase unit, and blanks the
 * recommendation and button text before showing the SKU fragment. onSuccess receives the node
 * bundle, then builds or resets the NewSkuModel and attaches the fragment once. doBuy and addCart
 * override the base buy and cart actions. Hongbao responses arrive through EventCenter while the
 * activity is registered, from onResume to onDestroy, and go to the request set through
 * setHongbaoRequest.
 */
package com.taobao.etao.sku;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.protocol.utils.CommonUtils;
import com.taobao.android.detail.protocol.utils.NavUtils;
import com.taobao.android.detail.sdk.model.node.NodeBundleWrapper;
import com.taobao.android.detail.sdk.model.node.SkuCoreNode;
import com.taobao.android.detail.sdk.request.cart.AddBagRequestParams;
import com.taobao.android.detail.sdk.utils.sku.CheckUtils;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.dao.etao.EtaoDetailHongbaoRequest;
import com.taobao.etao.detail.event.EtaoHongBaoResponseEvent;
import com.taobao.sns.event.EventCenter;
import com.taobao.tao.newsku.NewSkuModel;
import com.taobao.tao.sku.view.H5SkuFragment;
import com.taobao.tao.sku.view.MainSkuActivity;
import com.taobao.tao.sku.view.MainSkuFragment;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class EtaoSkuActivity extends MainSkuActivity {

    /**
     * Receives hongbao response events in onEvent. It stays null until setHongbaoRequest is
     * called, and events are dropped while it is null.
     */
    private EtaoDetailHongbaoRequest mHongbaoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void doBuy(NewSkuModel.SkuTradeVO result, Map<String, String> exParams) {
        // When a login service exists but its session has expired, this starts a login and
        // abandons the purchase, so the user must tap buy again. When there is no login service at
        // all, the purchase goes ahead.
        if (CommonUtils.getLogin() != null && !CommonUtils.getLogin().checkSessionValid()) {
            CommonUtils.getLogin().login(true);
            return;
        }

        String itemId = result.itemId;
        String amount = String.valueOf(result.buyNum);
        String skuId = result.skuId;
        String serviceId = result.serviceId;
        String ex = "";
        String tgKey = null;
        String bookingDate = null;
        String entranceDate = null;

        // exParams travels twice: whole, as one JSON string under exParams, and with three keys
        // copied out into their own top-level entries.
        if (!CheckUtils.isEmpty(exParams)) {
            ex = JSONObject.toJSONString(exParams);
        }
        // With null exParams, the three extra values stay null and are still put into the map as
        // null entries.
        if (exParams != null) {
            tgKey = exParams.get(K_TG_KEY);
            bookingDate = exParams.get("bookingDate");
            entranceDate = exParams.get("entranceDate");
        }

        Map<String, String> data = new HashMap<String, String>();
        data.put(K_BUY_NOW, V_BUY_NOW);
        data.put(K_ITEM_ID, itemId);
        data.put(K_SKU_ID, skuId);
        data.put(K_QUANTITY, amount);
        data.put(K_SERVICE_ID, serviceId);
        data.put(K_TG_KEY, tgKey);
        data.put("bookingDate", bookingDate);
        data.put("entranceDate", entranceDate);
        data.put(K_EX_PARAMS, ex);

        // The order page reads purchase_from (value 2) and the full parameter map stored as a
        // serializable HashMap under buildOrderParams.
        Bundle bundle = new Bundle();
        bundle.putInt(K_FROM, V_FROM);
        bundle.putSerializable(K_DATA, (HashMap)data);

        NavUtils.navigateTo(this, "http://h5.m.taobao.com/awp/base/buy.htm", bundle);
    }

    @Override
    protected void onAddCartFailed(MtopResponse response, AddBagRequestParams requestParams) {
        // A cancelled login during add-to-cart closes the screen with result code 2 instead of
        // showing the base class's failure handling.
        if (response != null && "ANDROID_SYS_LOGIN_CANCEL".equals(response.getRetCode())) {
            finishAndSetResult(2, null);
        } else {
            super.onAddCartFailed(response, requestParams);
        }
    }

    @Override
    protected void addCart(NewSkuModel.SkuTradeVO result, Map<String, String> exParams) {
        // Converts the selected count into purchase units before the base class adds it to the
        // cart. For example, a count of 6 with a unit of 3 becomes 2. A unit of zero or less
        // leaves the count unchanged.
        if (mSkuModel != null) {
            int growthStep = mSkuModel.getUnitBuy();
            if (growthStep > 0) {
                result.buyNum = result.buyNum / growthStep;
            }
        }

        super.addCart(result, exParams);
    }

    @Override
    public void onSuccess(NodeBundleWrapper nodeBundleWrapper) {
        if (mLoadingView != null) mLoadingView.setVisibility(View.GONE);

        // Clears the recommendation tip and button text so the fragment shows neither.
        if (nodeBundleWrapper.nodeBundle != null && nodeBundleWrapper.nodeBundle.skuCoreNode != null && nodeBundleWrapper.nodeBundle.skuCoreNode.skuItem != null) {
            nodeBundleWrapper.nodeBundle.skuCoreNode.skuItem.recommendTip = "";
            nodeBundleWrapper.nodeBundle.skuCoreNode.skuItem.buttonText = "";
        }
        mNodeBundleWrapper = nodeBundleWrapper;

        // With no node bundle there is nothing to show, so the screen closes with result code 8.
        if (mNodeBundleWrapper == null || mNodeBundleWrapper.nodeBundle == null) {
            finishAndSetResult(8, null);
            return;
        }

        // Reusing the model through reset keeps the same instance that an existing fragment
        // already holds.
        if (mSkuModel == null) {
            mSkuModel = new NewSkuModel(mNodeBundleWrapper.nodeBundle);
        } else {
            mSkuModel.reset(mNodeBundleWrapper.nodeBundle);
        }

        boolean isNew = false;

        // Creates the fragment only once, choosing the H5 or native variant from the model's H5
        // flag. Later calls just hand the fragment the refreshed model.
        if (mSkuFragment == null) {

            isNew = true;

            mSkuFragment = mSkuModel.isH5Sku() ? new H5SkuFragment() : new MainSkuFragment();
            mSkuFragment.setDisplayDTO(mDisplayDTO);
            mSkuFragment.setSkuModel(mSkuModel);
            mSkuFragment.setSkuOutsideNotifyListener(this);
        } else {
            mSkuFragment.setSkuModel(mSkuModel);
        }

        // isDestroyed only exists from API 17, so older devices skip the check and always proceed.
        if (Build.VERSION.SDK_INT < 17 || !isDestroyed()) {
            if (isNew) {
                // commitAllowingStateLoss avoids the state-loss exception after
                // onSaveInstanceState. If the transaction still throws, the method returns early
                // and the preset SKU below is not applied.
                try {
                    getSupportFragmentManager().beginTransaction().add(R.id.taosku_main_container, mSkuFragment,
                            "SKU_FRAGMENT").commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    return;
                }
            }

            // Preselects the SKU passed in by the caller, if there was one.
            if (mParameterModel != null && !TextUtils.isEmpty(mParameterModel.getSkuId())) {
                mSkuModel.checkSkuId(mParameterModel.getSkuId());
            }
        }
    }

    /**
     * Forwards each hongbao response event to the pending request so that request can finish.
     */
    public void onEvent(EtaoHongBaoResponseEvent event) {
        if (mHongbaoRequest != null) {
            mHongbaoRequest.requestFinish(event);
        }
    }

    public void setHongbaoRequest(EtaoDetailHongbaoRequest hongbaoRequest) {
        mHongbaoRequest = hongbaoRequest;
    }

    public NodeBundleWrapper getNodeBundleWrapper() {
        return mNodeBundleWrapper;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on each resume so that EventCenter can deliver
        // EtaoHongBaoResponseEvent to onEvent.
        EventCenter.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The first argument is passed to setResult as the activity's result code, not as a request
     * code.
     */
    private void finishAndSetResult(int requestCode, Intent data) {
        setResult(requestCode, data);
        finish();
    }

    /**
     * These keys and values make up the parameter contract the order page reads in doBuy.
     */
    private static final String K_BUY_NOW = "buyNow";
    private static final String V_BUY_NOW = "true";
    private static final String K_ITEM_ID = "itemId";
    private static final String K_SKU_ID = "skuId";
    private static final String K_QUANTITY = "quantity";
    private static final String K_SERVICE_ID = "serviceId";
    private static final String K_TG_KEY = "tgKey";
    private static final String K_EX_PARAMS = "exParams";
    private static final String K_DATA = "buildOrderParams";
    private static final String K_FROM = "purchase_from";
    private static final int V_FROM = 2;
}
