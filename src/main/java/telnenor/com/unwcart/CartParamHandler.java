/*
 * Turns the cart's selected items into checkout parameters and decides whether they go through the
 * main order flow or a special H5 or native order page. orderBySpecialNativeDomainOrH5 is the
 * shared lookup: it reduces the items to one common exclude value and picks the matching URLs from
 * the cart's control parameters. isNotMainOrder checks that H5 URL against prefix rules from
 * remote config. buildUnMainParams appends cart ids and item params to the URL, while
 * buildMainParams returns only the encoded settlement list. A single shared instance holds the
 * StringBuilders that both build methods reset and refill on each call.
 */
package telnenor.com.unwcart;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.model.CartGlobal;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 购物车参数相关处理
 */
public class CartParamHandler {

    /**
     * Eagerly created singleton; every caller shares the buffer fields below, so after any build
     * call they hold only that call's items.
     */
    private static CartParamHandler sInstance = new CartParamHandler();

    /**
     * Comma-joined per-item values; each build method replaces these builders before appending, so
     * nothing carries over between calls.
     */
    private StringBuilder settlements = new StringBuilder("");
    private StringBuilder cartIds = new StringBuilder("");
    private StringBuilder itemTypeList = new StringBuilder("");
    private StringBuilder itemsParam = new StringBuilder("");

    private String CHARGE_URL = "https://h5.m.taobao.com/cart/order.html?buyNow=false&buyParam=";

    private CartParamHandler() {

    }

    public static CartParamHandler getInstance() {
        return sInstance;
    }

    /**
     * 根据所选商品对应的下单 H5 地址，判断是否不走主单下单
     */
    public boolean isNotMainOrder(CartPresenter cartPresenter, List<IDMComponent> payItems) {
        // An empty or absent H5 URL counts as main order, so this returns false unless a special
        // H5 URL was found and matches no configured prefix.
        CartResult result = orderBySpecialNativeDomainOrH5(cartPresenter, payItems);

        return !isMainOrderUrl(result.getOrderH5Url());
    }

    //判断url是否命中主单下单配置，为空时视为主单
    private boolean isMainOrderUrl(String url) {
        // No special URL means the normal main-order path applies.
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        // Without the config service no prefix can match, so any non-empty URL is treated as not
        // main order.
        IOrange service = UNWManager.getInstance().getService(IOrange.class);
        if (null == service) {
            return false;
        }

        // The config value is a JSON array of URL prefixes; for example ["A"] makes any URL
        // starting with "A" a main-order URL, and the first matching prefix wins.
        String configs = service.getConfig("orderConfig", "mainOrderUrl", "");
        if (!TextUtils.isEmpty(configs)) {
            JSONArray jsonArray = JSONArray.parseArray(configs);
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.size(); ++i) {
                    String curConfig = jsonArray.getString(i);
                    if (url.startsWith(curConfig)) {
                        UNWManager.getInstance().getLogger().success("Cart", "isMainOrderUrl");
                        return true;
                    }
                }
            }
        }

        UNWManager.getInstance().getLogger().error("Cart", "isMainOrderUrl", url);
        return false;
    }

    private CartResult orderBySpecialNativeDomainOrH5(CartPresenter cartPresenter, List<IDMComponent> payItems) {
        CartResult result = new CartResult();
        result.setSuccess(false);

        //收集所选商品的 exclude 值，仅当全部一致时才按配置下单
        Set<String> exludeSet = new HashSet<String>();
        // Keeps the last non-empty exclude seen; it is only used when the set holds exactly one
        // distinct value, so which item supplied it does not matter.
        String excludeVlaue = "";
        if (payItems != null) {
            for (IDMComponent item : payItems) {
                if (item != null) {
                    String exclude = ComponentBizUtils.getIDMComponentValue(
                            item, String.class, "exclude");
                    if (!TextUtils.isEmpty(exclude)) {
                        exludeSet.add(exclude);
                        excludeVlaue = exclude;
                    }
                }
            }
        }

        // cartPresenter must be non-null here; a missing cart global yields the unsuccessful empty
        // result.
        CartGlobal global = cartPresenter.getDataManager().getCartGlobal();
        if (global == null) {
            return result;
        }

        CartGlobal.ControlParas paras = global.getControlParas();
        if (paras != null) {
            if(paras.getOrderByH5Urls() != null){
                // Items with an empty exclude are skipped, so [x, empty, x] still gives one value
                // x, while [x, y] gives two and no URL is chosen.
                if(exludeSet.size() == 1){

                    JSONObject orderByH5Urls =paras.getOrderByH5Urls();
                    if (orderByH5Urls != null) {

                        if (orderByH5Urls.containsKey(excludeVlaue)) {
                            String url = orderByH5Urls.getString(excludeVlaue);
                            if (url != null) {
                                result.setSuccess(true);
                                result.setOrderH5Url(url);
                            }
                        }
                    }

                    // The native lookup runs only inside the non-null H5 map branch, and either
                    // map alone can set success.
                    JSONObject nativeUrls = paras.getOrderByNative();
                    if(nativeUrls != null){
                        if(nativeUrls.containsKey(excludeVlaue)) {
                            String url = nativeUrls.getString(excludeVlaue);
                            if (url != null) {
                                result.setSuccess(true);
                                result.setOrderByNative(url);
                            }
                        }

                    }
                }

            }
        }

        return result;
    }

    public String buildUnMainParams(CartPresenter cartPresenter, List<IDMComponent> payItems) {
        CartResult result = orderBySpecialNativeDomainOrH5(cartPresenter, payItems);
        // payItems must be non-null and non-empty: the loop dereferences it, and an empty list
        // makes length() - 1 equal -1, so substring throws.
        settlements = new StringBuilder("");
        cartIds = new StringBuilder("");
        itemTypeList = new StringBuilder("");
        itemsParam = new StringBuilder("");

        // A missing field from getSettlement or getCartId appears as "null" in the joined text,
        // because StringBuilder.append writes null that way.
        for (IDMComponent component : payItems) {
            settlements.append(getSettlement(component)).append(",");
            cartIds.append(getCartId(component)).append(",");
            itemsParam.append(ComponentBizUtils.getIDMComponentValue(
                    component, String.class, "h5CartParam")).append(",");
        }


        // Drops the trailing comma; for settlements "a=1" and "b=2" this gives "a=1,b=2", then
        // "a%3D1,b%3D2", then URL-encoded "a%253D1%2Cb%253D2".
        String settlement = settlements.substring(0, settlements.length() - 1);
        settlement = settlement.replace("=", "%3D");
        settlement = safeEncode(settlement, settlement);


        String url = result.getOrderH5Url();
        if (!TextUtils.isEmpty(url)) {
            // Prefixes protocol-relative URLs such as "//host/path" with "https:".
            if(!url.startsWith("http")) {
                url = "https:" + url;
            }
            String cartId = "cartId=" + cartIds.substring(0, cartIds.length() - 1);
            // The h5CartParam values are joined into a JSON items array and encoded as a single
            // query value.
            String items = "&cart_param=" + URLEncoder.encode("{\"items\":[" + itemsParam.substring(0, itemsParam.length() - 1) + "]" + "}");
            Uri uri = Uri.parse(url);
            url = url + (uri.isHierarchical() && TextUtils.isEmpty(uri.getQuery()) ? "?" : "&") + cartId + items;
        }

        // When no H5 URL was found, the value from the result is returned unchanged without cart
        // parameters.
        return url;
    }

    /**
     * 构建主单结算参数
     */
    public String buildMainParams(List<IDMComponent> payItems) {
        settlements = new StringBuilder("");
        cartIds = new StringBuilder("");
        itemTypeList = new StringBuilder("");
        itemsParam = new StringBuilder("");

        for (IDMComponent component : payItems) {
            settlements.append(getSettlement(component)).append(",");
            cartIds.append(getCartId(component)).append(",");

        }
        // Same trailing-comma removal and "=" escaping as in buildUnMainParams; if encoding fails,
        // the unescaped joined string is returned instead.
        String settlement = settlements.substring(0, settlements.length() - 1);
        return safeEncode(settlement.replace("=", "%3D"), settlement);
    }

    public String safeEncode(String oldValue, String defaultValue) {
        // An empty input skips encoding and returns the fallback as it is.
        if (TextUtils.isEmpty(oldValue)) {
            return defaultValue;
        }
        try {
            return URLEncoder.encode(oldValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {

            return defaultValue;
        }
    }

    private String getSettlement(IDMComponent component) {
        if (component != null && component.getFields() != null) {
           return component.getFields().getString("settlement");
        }
        return  "";
    }

    private String getCartId(IDMComponent component) {
        if (component != null &&  component.getFields() != null) {
            return component.getFields().getString("cartId");
        }
        return  "";
    }
}
