/*
 * Intercepts the detail page's navigation to the buy page and turns it into an order request.
 * setNodeBundle must supply the item data, and setBuyInterrupt the saved-cash text and rebate
 * type, before navigateTo is called. navigateTo copies the build-order parameters into a query
 * string and an order Bundle and updates a NewSkuModel. When the context is EtaoSkuActivity, it
 * then hands everything to a new EtaoDetailHongbaoRequest and logs a Buy click.
 */
package com.taobao.etao.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.detail.protocol.adapter.core.INavAdapter;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.detail.sdk.model.node.NodeBundleWrapper;
import com.taobao.etao.detail.dao.etao.EtaoDetailHongbaoRequest;
import com.taobao.etao.sku.EtaoSkuActivity;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.newsku.NewSkuModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EtaoDetailNavAdapter implements INavAdapter {
    public static final String K_ITEM_ID = "itemId";
    public static final String K_SKU_ID = "skuId";
    public static final String K_BOOKING_DATE = "bookingDate";
    public static final String K_ENTRANCE_DATE = "entranceDate";
    public static final String K_EXPARAMS = "exParams";
    public static final String K_SERVICE_ID = "serviceId";
    public static final String K_QUANTITY = "quantity";
    public static final String K_TG_KEY = "tgKey";

    public static final String PURCHASE_FROM = "purchase_from";
    /**
     * This field is a non-final static, so it can be reassigned; navigateTo stores its current
     * value under PURCHASE_FROM.
     */
    public static int PURCHASE_FROM_DETAIL = 2;

    private static final String DETAIL_ORDER = "https://h5.m.taobao.com/awp/base/order.htm";
    private NodeBundle mNodeBundle;
    private String mSaveStr;
    private int mRebateType;

    public void setNodeBundle(NodeBundle nodeBundle) {
        mNodeBundle = nodeBundle;
    }

    /**
     * Only stores the two values; the activity argument is not used.
     */
    public void setBuyInterrupt(String cashSaved, int rebateType, Activity activity) {
        mRebateType = rebateType;
        mSaveStr = cashSaved;
    }

    @Override
    public void navigateTo(Context context, String navUrl, Bundle bundle) {
        // Handles only the http buy-page URL, and only when the node data has a seller node; every
        // other call returns without navigating. bundle must carry a buildOrderParams map, or the
        // loop below throws.
        if (navUrl.startsWith("http://h5.m.taobao.com/awp/base/buy.htm") && mNodeBundle != null && mNodeBundle.sellerNode != null) {
            //解析数据
            NewSkuModel newSkuModel = new NewSkuModel(mNodeBundle);
            Map<String, String> buildOrderParams = (Map) bundle.getSerializable("buildOrderParams");
            List<String> allowKeys = Arrays.asList(K_ITEM_ID, K_SKU_ID, K_QUANTITY, K_TG_KEY, K_SERVICE_ID, K_BOOKING_DATE, K_ENTRANCE_DATE, K_EXPARAMS);
            Map<String, String> requestParams = new HashMap<>();
            Bundle orderBundle = new Bundle();
            orderBundle.putInt(PURCHASE_FROM, PURCHASE_FROM_DETAIL);
            orderBundle.putString("from", "etao_native_detail");
            // Non-null values go into the URL query parameters and update the SKU model: the sku
            // id is checked and the quantity is set as a long. Separately, any whitelisted key
            // reaches orderBundle even when its value is null, with the quantity stored as an int.
            for(Map.Entry<String, String> entry: buildOrderParams.entrySet()) {
                String key = entry.getKey();
                if (entry.getValue() != null) {
                    requestParams.put(key, entry.getValue());

                    if (TextUtils.equals(K_SKU_ID, key)) {
                        newSkuModel.checkSkuId(entry.getValue());
                    } else if (TextUtils.equals(K_QUANTITY, key)) {
                        newSkuModel.setBuyNum(CommonUtils.getSafeLongValue(entry.getValue()));
                    }
                }
                if (allowKeys.contains(key)) {
                    if (TextUtils.equals(K_QUANTITY, key)){
                        orderBundle.putInt(K_QUANTITY, CommonUtils.getSafeIntValue(entry.getValue()));
                    }else{
                        orderBundle.putString(key, entry.getValue());
                    }
                }
            }
            // Nothing is requested unless the context is EtaoSkuActivity. In that case, the
            // click-log arguments hold item_id, plus shop_id and seller_id when a wrapper is
            // available, joined as key=value pairs separated by commas.
            if (context instanceof EtaoSkuActivity) {
                EtaoSkuActivity skuActivity = (EtaoSkuActivity) context;
                NodeBundleWrapper nodeBundleWrapper = skuActivity.getNodeBundleWrapper();
                Map<String, String> ctrlParams = new HashMap<>();
                ctrlParams.put("item_id", requestParams.get(K_ITEM_ID));
                if (nodeBundleWrapper != null) {
                    ctrlParams.put("shop_id", nodeBundleWrapper.getShopId());
                    ctrlParams.put("seller_id", nodeBundleWrapper.getSellerId());
                }
                String ctrlArgs = CommonUtils.join(ctrlParams, "=", ",");

                // Non-null parameters are joined as key=value pairs separated by &, and
                // etaoOrderIgnore=1 is appended.
                String orderUrl = DETAIL_ORDER + "?" + CommonUtils.join(requestParams, "=", "&") + "&" + "etaoOrderIgnore=1";
                String defaultRebateTypes = "";

                if (!TextUtils.isEmpty(orderUrl)) {
                    Uri uri = Uri.parse(orderUrl);
                    if (uri.isHierarchical()) {
                        //返利类型: itemId:rebateType
                        String itemId = uri.getQueryParameter(K_ITEM_ID) + ":" +  mRebateType;
                        defaultRebateTypes = itemId;
                    }
                }
                // The request is stored on the activity before it is sent, with the order bundle
                // and click arguments attached, and is then sent with the saved-cash text.
                EtaoDetailHongbaoRequest hongbaoRequest = new EtaoDetailHongbaoRequest(skuActivity);
                skuActivity.setHongbaoRequest(hongbaoRequest);
                hongbaoRequest.setOrderBundle(orderBundle, ctrlArgs);
                hongbaoRequest.doRequest(orderUrl, mSaveStr, "1", defaultRebateTypes);

                TBS.Adv.ctrlClicked(CT.Button, "Buy", ctrlArgs);
            }
        }
    }
}
