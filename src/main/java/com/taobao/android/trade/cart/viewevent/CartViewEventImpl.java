/*
 * Turns cart page actions into page navigation: checkout, item detail, shop, gather-order, invalid
 * and similar recommendations, and sharing. Each navigation URL gets a tracking "spm" query
 * argument from getSpmArgs, chosen by a position constant. Most URLs are opened through gotoUrl,
 * which adds "https:" to protocol-relative links and hands them to PageRouter. Checkout URLs
 * instead go through a HongbaoRequest that is created on first use and kept for the object's
 * lifetime. Sharing collects the checked items into a share request and passes it to ShareProxy.
 */
package com.taobao.android.trade.cart.viewevent;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.cart.core.business.CartGetBaseInfo;
import com.taobao.android.cart.core.utils.CartProfiler;
import com.taobao.android.cart.core.utils.CartUtils;
import com.taobao.android.cart.core.viewevent.BaseViewEvent;
import com.taobao.android.trade.cart.business.CartRebateInfoManager;
import com.taobao.android.trade.cart.component.EtaoGoodsComponent;
import com.taobao.cart.protocol.business.CartUIBusiness;
import com.taobao.cart.protocol.model.CartGoodsComponent;
import com.taobao.etao.R;
import com.taobao.etao.common.dao.CommonRebateType;
import com.taobao.login4android.Login;
import com.taobao.sns.json.SafeJSONArray;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.share.ShareProxy;
import com.taobao.sns.share.ShareRequestDO;
import com.taobao.sns.util.CommonUtils;
import com.taobao.sns.web.dao.HongbaoRequest;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.utils.CartResult;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Several overrides only delegate to BaseViewEvent, and others have no body, so those cart actions
 * keep the base behaviour or do nothing here.
 */
public class CartViewEventImpl extends BaseViewEvent {

    /**
     * Fallback checkout address, used when the H5 order check does not yield a usable URL; the
     * comma-joined, encoded settlement list is appended directly after "buyParam=".
     */
    public static final String CHARGE_URL = "https://h5.m.taobao.com/cart/order.html?buyNow=false&buyParam=";
    /**
     * The numeric seller id is appended right after "sellerId=".
     */
    public static final String SHOP_URL = "https://shop.m.taobao.com/shop/shop_index.htm?sellerId=";

    /**
     * These position constants select the suffix added in getSpmArgs; any other value gets ".0".
     */
    private static final int SPM_INDEX_DETAIL = 1;
    private static final int SPM_INDEX_SHOP = 2;
    private static final int SPM_INDEX_INVALID_RECOMMEND = 3;
    private static final int SPM_INDEX_SIMILAR_RECOMMEND = 4;
    private static final int SPM_INDEX_CHARGE = 5;
    private static final int SPM_INDEX_GATHER = 6;

    /**
     * Null until the first checkout, then reused for every later checkout from this instance.
     */
    private HongbaoRequest mHongbaoRequest;

    public CartViewEventImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewOperator(View view, int operatorType, Object object) {
        super.onViewOperator(view, operatorType, object);
    }

    @Override
    protected void onRecommendAddtoCartSuccess() {
    }

    @Override
    protected void gotoHomePage(String pageName) {

        if (mActivity == null) {
            return;
        }
    }

    @Override
    protected void gotoCharge(List<ItemComponent> items) {

        // Returning on an empty list also protects the substring calls below, which would throw on
        // empty strings when trimming the trailing comma.
        if (mActivity == null || items == null || items.size() <= 0) {
            return;
        }

        String bParam = "";
        String ids = "";
        String itemTypeList = "";
        String cartParam = "";
        boolean hasSheng = false;
        // Each item adds its settlement, cart id and H5 cart param, each followed by a comma; for
        // example, cart ids 11 and 12 give "11,12," and then "11,12" after trimming.
        for (ItemComponent item : items) {
            bParam += item.getSettlement() + ",";
            ids += item.getCartId() + ",";
            cartParam += item.getH5CartParam() + ",";

            // Rebate info is looked up by cart id but keyed in itemTypeList by item id as
            // "itemId:rebateType"; hasSheng becomes true if any item has the SHENG rebate type.
            EtaoGoodsComponent faveItem = CartRebateInfoManager.getInstance().getCartRebateCom(item.getCartId());
            if (faveItem != null) {
                itemTypeList += item.getItemId() + ":" + faveItem.rebateType + ",";
                if (CommonRebateType.REBATE_TYPE_SHENG == faveItem.rebateType) {
                    hasSheng = true;
                }
            }
        }

        ids = ids.substring(0, ids.length() - 1);
        bParam = bParam.substring(0, bParam.length() - 1);
        // Each '=' becomes "%3D" before CommonUtils.safeEncode is called, and the unencoded text
        // is passed as its second argument.
        bParam = CommonUtils.safeEncode(bParam.replace("=", "%3D"), bParam);
        cartParam = cartParam.substring(0, cartParam.length() - 1);
        // itemTypeList stays empty when no item has rebate info, so it is trimmed only when
        // something was added.
        if (itemTypeList.length() > 0) {
            itemTypeList = itemTypeList.substring(0, itemTypeList.length() - 1);
        }

        /**
         * <pre>
         * 1 检测是否可以走domain链接，是则走domain链接
         * 2 检测是否可以走native结算，是则走native结算
         * 3 h5结算
         * </pre>
         */

        CartResult result = CartEngineForMtop.getInstance().orderByH5Check(items);

        // The H5 URL is used only when the check succeeds, the special-domain lookup returns a
        // result, that result has no native URL, and the H5 URL is non-empty. In every other case,
        // including when a native URL is present, control falls through to CHARGE_URL below.
        if (result != null && result.isSuccess()) { // 1 domain result
            CartResult nativeUrlData = CartEngineForMtop.getInstance().orderBySpecialNativeDomainOrH5(items);
            if (nativeUrlData != null) {
                String nativeUrl = nativeUrlData.getOrderByNative();
                if (nativeUrl == null) {// 2 no native url, use the h5 url
                    String chargeUrl = result.getOrderH5Url();
                    if (!TextUtils.isEmpty(chargeUrl)) {
                        if (!chargeUrl.startsWith("http")) {
                            chargeUrl = "https:" + chargeUrl;
                        }
                        String args = "cartId=" + ids;
                        // The joined H5 cart params are placed as-is inside a JSON-like items
                        // array in the query, with no encoding step here.
                        String params = "&cart_param={\"items\":[" + cartParam + "]}";
                        chargeUrl =
                                chargeUrl + "&" + args + params + "&" + getSpmArgs(SPM_INDEX_CHARGE) + "&etaoignore=true";

                        // Returning here keeps the CHARGE_URL fallback below from also running.
                        gotoChargeForHongBaoRequest(chargeUrl, hasSheng, itemTypeList);
                        return;
                    }
                }
            }
        }

        // Example: settlement text "a" gives CHARGE_URL + encoded "a" +
        // "&spm=...4922470&etaoflag=cart".
        String orderUrl =
                CHARGE_URL + bParam + "&" + getSpmArgs(SPM_INDEX_CHARGE) + "&etaoflag=cart";
        gotoChargeForHongBaoRequest(orderUrl, hasSheng, itemTypeList);

    }

    /**
     * Every checkout path ends here; the URL, the SHENG flag and the item/rebate list are passed
     * on together with the fixed arguments "" and "0".
     */
    private void gotoChargeForHongBaoRequest(String orderUrl, boolean hasSheng, String itemTypeList) {
        if (mHongbaoRequest == null) {
            mHongbaoRequest = new HongbaoRequest(mActivity);
        }
        // Only mActivity, captured when the request is first created, is used for all later
        // requests.
        mHongbaoRequest.doRequest(orderUrl, "", "0", hasSheng, itemTypeList);
    }

    @Override
    protected void gotoDetail(CartGoodsComponent goodsModel, final int fromType) {
        if (goodsModel == null || mActivity == null) {
            return;
        }

        // The click is logged before the URL is checked, so it is counted even when no page opens.
        TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "ItemDetail");
        if (goodsModel != null && goodsModel.getItemComponent() != null) {
            String url = goodsModel.getItemComponent().getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (!url.startsWith("http")) {
                    url = "https:" + url;
                }
                // A URL that already has a query gets "&spm=..."; otherwise "?spm=..." starts the
                // query.
                if (url.contains("?")) {
                    url += "&" + getSpmArgs(SPM_INDEX_DETAIL);
                } else {
                    url += "?" + getSpmArgs(SPM_INDEX_DETAIL);
                }
                PageRouter.getInstance().gotoPage(url);
            }
        }
    }

    @Override
    protected void gotoDetailFromRecommend(Object recommendGoodsInfo) {
    }

    @Override
    protected void gotoShop(ShopComponent shop) {
        if (shop != null && mActivity != null) {
            TBS.Adv.ctrlClickedOnPage(CartProfiler.sClickTrackPageName, CT.Button, "Shop");

            // A positive seller id builds the shop URL; for example, seller 123 gives SHOP_URL +
            // "123&spm=...4922471".
            if (shop.getSellerId() > 0) {
                String urlString = String.format(SHOP_URL + "%s&%s", String.valueOf(shop.getSellerId()),
                        getSpmArgs(SPM_INDEX_SHOP));
                // URLs longer than 1024 characters are reported through AppMonitor, and the spm
                // argument is dropped so only the seller id remains.
                if (urlString.length() > 1024) {
                    AppMonitor.Alarm.commitFail(CartProfiler.sEventTrackPageName, "LargeUrl", "70025",
                            "店铺跳转URL超长:length=" + urlString.length());
                    urlString = SHOP_URL + String.valueOf(shop.getSellerId());
                }
                gotoUrl(urlString);
            } else if (!TextUtils.isEmpty(shop.getUrl())) {
                // The shop's own URL is given "&spm=..." on the assumption that it already carries
                // a query string.
                String urlString = shop.getUrl() + "&" + getSpmArgs(SPM_INDEX_SHOP);
                gotoUrl(urlString);
            }
        }
    }

    @Override
    protected void gotoGatherOrder(Object urlObj) {
        // Arguments that are not Strings are ignored without any navigation.
        if (urlObj instanceof String) {
            String url = (String) urlObj;
            // The inherited mHadGotoH5Page flag is set only for URLs outside the gather page.
            if (url.indexOf("/cart/gather.html") < 0) {
                mHadGotoH5Page = true;
            }
            gotoUrl(url + "&" + getSpmArgs(SPM_INDEX_GATHER));
        }
    }

    @Override
    protected void gotoInvalidRecommend(CartGoodsComponent item) {
        if (mActivity != null) {
            String url;
            String ttId = "";
            // Without a UI manager the TTID stays empty and is passed as "".
            if (mCartUIManager != null) {
                CartGetBaseInfo cartGetBaseInfo = mCartUIManager.getCartGetBaseInfo();
                ttId = cartGetBaseInfo.getTTID();
            }

            url = CartUIBusiness.getInvalidRecommendUrl(item, ttId);
            // The spm suffix is added before the emptiness check, so the check sees the combined
            // string.
            url = url + "&" + getSpmArgs(SPM_INDEX_INVALID_RECOMMEND);

            if (!TextUtils.isEmpty(url)) {
                String tmp_url = url;
                // The "https:" prefix is applied only to the copy used for parsing; the fallback
                // gotoUrl receives the unprefixed url and adds the prefix itself.
                if (tmp_url.startsWith("//")) {
                    tmp_url = "https:" + tmp_url;
                }
                Uri uri = Uri.parse(tmp_url);
                if (uri.isHierarchical()) {
                    // The invalidItems parameter is URL-decoded and wrapped in brackets to parse
                    // as a JSON array; the first object's "nid" becomes the item id for the
                    // similar-items route. Any exception, such as a missing parameter or bad JSON,
                    // is swallowed and leads to the gotoUrl fallback.
                    String param_invalidItems = uri.getQueryParameter("invalidItems");
                    try {
                        String value = URLDecoder.decode(param_invalidItems, "UTF-8");
                        SafeJSONArray array = new SafeJSONArray("[" + value + "]");
                        if (array.length() > 0) {
                            String item_id = array.optJSONObject(0).optString("nid");

                            PageRouter.getInstance().gotoPage(
                                    "etao://similar?item_id=" + item_id + "&spm=1002.8040266.111111.1");
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
            }

            gotoUrl(url);
        }
    }

    @Override
    protected void gotoSimilarRecommend(ItemComponent item) {

        // The TTID, the encoded item recommendation id and the spm argument are appended with no
        // leading separator, so they join whatever the engine's URL ends with.
        String url = CartEngine.getInstance().getItemRecommendUrl();
        if (!TextUtils.isEmpty(url)) {
            url +=
                    "ttid=" + mCartUIManager.getCartGetBaseInfo().getTTID() + "&invalidItems=" + URLEncoder.encode(
                            item.getItemRecParamId()) + "&" + getSpmArgs(SPM_INDEX_SIMILAR_RECOMMEND);

            gotoUrl(url);
        }
    }

    @Override
    protected void gotoSkuPage(CartGoodsComponent item) {

    }

    @Override
    protected void gotoSkuFromRecommend(Object recommendGoodsInfo) {
        // With no network, a short toast is shown and the method returns at once.
        if (!CartUtils.networkAvaliable(mActivity)) {
            CartUtils.showToast(mActivity, R.string.cart_msg_network_error, Toast.LENGTH_SHORT);
            return;
        }
    }

    @Override
    protected void gotoUrl(String targetUrl) {
        // Empty URLs, and calls made when no activity is present, are ignored.
        if (TextUtils.isEmpty(targetUrl) || mActivity == null) {
            return;
        }

        String realUrl = targetUrl;
        if (realUrl.startsWith("//")) {
            realUrl = "https:" + realUrl;
        }

        PageRouter.getInstance().gotoPage(realUrl);
    }

    @Override
    protected void cartShareItem(List<Component> checkedComponents, String shareUrl) {
        // picUrl stays null if none of the checked components is an ItemComponent.
        String picUrl = null;
        String title = "%s分享了购物车";
        String content = "%s分享了购物车里的%d个宝贝";

        Map<String, String> ext = new HashMap<>();

        StringBuilder skuid = new StringBuilder();
        ItemComponent itemComponent;
        int i = 0;
        // Item entries are joined by commas as itemId_sku_quantity, with sku "0" when no sku id
        // exists; for example, item 100 with no sku and quantity 2 gives "100_0_2".
        for (Component component : checkedComponents) {
            if (component instanceof ItemComponent) {
                itemComponent = (ItemComponent) component;

                String sku = "0";
                if (itemComponent.getSku() != null && !TextUtils.isEmpty(itemComponent.getSku().getSkuId())) {
                    sku = itemComponent.getSku().getSkuId();
                }
                if (i > 0)
                    skuid.append(",");
                skuid.append(itemComponent.getItemId()).append("_")
                     .append(sku).append("_")
                     .append(itemComponent.getItemQuantity().getQuantity());
                i++;
                // Only the first item's picture is kept, with its size suffix removed.
                if (i == 1) {
                    // strip the size suffix to get the original picture
                    picUrl = itemComponent.getPic();
                    if (picUrl.endsWith("_sum.jpg")) {
                        picUrl = picUrl.substring(0, picUrl.length() - "_sum.jpg".length());
                    } else if (picUrl.endsWith("_m.jpg") ||
                               picUrl.endsWith("_b.jpg")) {
                        // "_m.jpg" and "_b.jpg" have the same length, so one length serves both;
                        // for example, "x.jpg_b.jpg" becomes "x.jpg".
                        picUrl = picUrl.substring(0, picUrl.length() - "_m.jpg".length());
                    }
                }
            }
        }

        ext.put("cartItemSku", skuid.toString());

        // The content count is checkedComponents.size(), so it counts every checked component, not
        // only the ItemComponents handled in the loop.
        ShareRequestDO shareRequest =
                new ShareRequestDO.Builder().setFrom(4).setTitle(String.format(title, Login.getNick()))
                                            .setContent(String.format(content, Login.getNick(), checkedComponents.size()))
                                            .setUrl(shareUrl).setPicUrl(picUrl)
                                            .setIconResId(R.drawable.ic_launcher)
                                            .setTtid(ConfigDataModel.getInstance().getTtid())
                                            .build();
        ShareProxy.getInstance().sendShare(shareRequest, mActivity);
    }

    // Builds the spm tracking argument for the given click position
    private String getSpmArgs(int spmD) {
        // The shared prefix gets one suffix per position; for example, SPM_INDEX_CHARGE gives
        // "spm=1002.8040266.1999207655.4922470".
        String spm = "spm=1002.8040266.1999207655";
        if (spmD == SPM_INDEX_DETAIL) {
            spm += ".4922472";
        } else if (spmD == SPM_INDEX_SHOP) {
            spm += ".4922471";
        } else if (spmD == SPM_INDEX_INVALID_RECOMMEND) {
            spm += ".recomm";
        } else if (spmD == SPM_INDEX_SIMILAR_RECOMMEND) {
            spm += ".similar";
        } else if (spmD == SPM_INDEX_CHARGE) {
            spm += ".4922470";
        } else if (spmD == SPM_INDEX_GATHER) {
            spm += ".4922473";
        } else {
            spm += ".0";
        }

        return spm;
    }
}
