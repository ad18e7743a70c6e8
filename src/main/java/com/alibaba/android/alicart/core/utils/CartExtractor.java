/*
 * Reads cart launch options from the launching Activity's Intent: the data Uri's query parameters,
 * a JSON object carried in the customParams query parameter, and, as a last resort, the Intent
 * extras. Each reader falls back to a default (null, an empty list, "taobao_client" or false) when
 * there is no Activity, Intent, Uri or parsable value, so parse exceptions never reach callers.
 * Every method first checks the static $ipChange hook; when it is set, the method returns whatever
 * that hook's ipc$dispatch call yields instead of running its own body.
 */
package com.alibaba.android.alicart.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class CartExtractor {

    /**
     * Hook read at the top of every method; when non-null, the call is forwarded with a signature
     * string naming the method and its argument types, plus the arguments in an Object array.
     */
    public static transient volatile IpChange $ipChange;

    public static final String DEFAULT_CART_FROM = "taobao_client";
    public static final String KEY_CART_FROM_BIZ = "cartFromBiz";
    public static final String KEY_QUERY_PARAM_CART_FROM = "cartfrom";
    public static final String VALUE_QUERY_PARAM_CART_FROM_SUPMKT = "tmall_supermarket";

    public static final String TMALL_MARKET_CART_FROM = "tsm_native_taobao";

    public static final String KEY_REMOVE_RECMD = "removeRecmd";
    public static final String KEY_CUSTOM_PARAMS = "customParams";

    public static String extractDefaultTitle(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("extractDefaultTitle.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        }
        // Takes the "titleText" entry of customParams; a null or empty result, which includes
        // every failure path of extractCustomParamsInfo, falls back to the fixed Chinese title.
        String text = extractCustomParamsInfo(context, "titleText");
        return TextUtils.isEmpty(text) ? "购物车" : text;
    }

    /**
     * Returns one string field of the customParams JSON. Only an Activity context supplies an
     * Intent, so any other Context, an empty key or a missing data Uri gives null.
     */
    public static String extractCustomParamsInfo(Context context, String keyParams) {
        Intent intent = null;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("extractCustomParamsInfo.(Landroid/content/Context;Ljava/lang/String;)Ljava/lang/String;", new Object[]{context, keyParams});
        } else if (context instanceof Activity) {
            intent = ((Activity) context).getIntent();
        }
        if (intent == null || TextUtils.isEmpty(keyParams)) {
            return null;
        }
        Uri data = intent.getData();
        if (data == null) {
            return null;
        }
        try {
            // Any exception while parsing the parameter or reading the parsed object, for example
            // when customParams is absent or is not valid JSON, is swallowed and gives null.
            return JSON.parseObject(data.getQueryParameter(KEY_CUSTOM_PARAMS)).getString(keyParams);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Collects headerStartBg and then headerEndBg from customParams, skipping empty values, so the
     * list holds zero, one or two colors in that order; e.g. with only headerEndBg set, the end
     * color sits at index 0.
     */
    public static List<String> extractBackgroundColors(Context context) {
        Intent intent = null;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("extractBackgroundColors.(Landroid/content/Context;)Ljava/util/List;", new Object[]{context});
        }
        List<String> colors = new ArrayList<>();
        if (context instanceof Activity) {
            intent = ((Activity) context).getIntent();
        }
        if (intent == null) {
            return colors;
        }
        Uri data = intent.getData();
        if (data == null) {
            return colors;
        }
        try {
            JSONObject customParamsJson = JSON.parseObject(data.getQueryParameter(KEY_CUSTOM_PARAMS));
            String startBgColor = customParamsJson.getString("headerStartBg");
            String endBgColor = customParamsJson.getString("headerEndBg");
            if (!TextUtils.isEmpty(startBgColor)) {
                colors.add(startBgColor);
            }
            if (!TextUtils.isEmpty(endBgColor)) {
                colors.add(endBgColor);
            }
            return colors;
        } catch (Exception e) {
            // A failure while parsing happens before any color is added, so this path returns an
            // empty list.
            return colors;
        }
    }

    /**
     * Resolution order: the cartFromBiz query parameter, else the value derived from the host and
     * the cartfrom parameter, else the cartfrom Intent extra, else "taobao_client".
     */
    public static String extractCartFrom(Activity activity) {
        Intent intent = null;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("extractCartFrom.(Landroid/app/Activity;)Ljava/lang/String;", new Object[]{activity});
        } else if (activity != null) {
            intent = activity.getIntent();
        }
        if (intent == null) {
            return "taobao_client";
        }
        Uri data = intent.getData();
        String fromBiz = null;
        if (data != null) {
            String cartfrom = data.getQueryParameter(KEY_QUERY_PARAM_CART_FROM);
            try {
                String host = data.getHost();
                // The raw cartfrom value is replaced here. The market host, or "tmall_supermarket"
                // in any case, maps to TMALL_MARKET_CART_FROM, and everything else maps to
                // "taobao_client"; e.g. ?cartfrom=TMALL_SUPERMARKET yields "tsm_native_taobao".
                if ("cart.m.market.example".equals(host) || "tmall_supermarket".equalsIgnoreCase(cartfrom)) {
                    cartfrom = TMALL_MARKET_CART_FROM;
                } else {
                    cartfrom = "taobao_client";
                }
            } catch (Exception e) {
                cartfrom = "taobao_client";
            }
            fromBiz = data.getQueryParameter(KEY_CART_FROM_BIZ);
            // cartfrom is always non-empty at this point, so whenever a data Uri exists fromBiz
            // ends up non-empty and the extras lookup below is skipped.
            if (TextUtils.isEmpty(fromBiz)) {
                fromBiz = cartfrom;
            }
        }
        if (TextUtils.isEmpty(fromBiz)) {
            // Reached only when the Intent has no data Uri; a cartfrom extra that is not a String
            // reads as null, a failing Bundle read is ignored, and the default applies.
            try {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey(KEY_QUERY_PARAM_CART_FROM)) {
                    fromBiz = extras.getString(KEY_QUERY_PARAM_CART_FROM);
                }
            } catch (Exception e2) {
            }
        }
        return !TextUtils.isEmpty(fromBiz) ? fromBiz : "taobao_client";
    }

    /**
     * True only when the data Uri carries removeRecmd with a truthy value:
     * getBooleanQueryParameter reads "false" or "0" (any case) as false, any other present value
     * as true, and a missing parameter as the default false.
     */
    public static boolean removeRecmd(Activity activity) {
        Intent intent = null;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("removeRecmd.(Landroid/app/Activity;)Z", new Object[]{activity})).booleanValue();
        }
        if (activity != null) {
            intent = activity.getIntent();
        }
        if (intent == null) {
            return false;
        }
        Uri data = intent.getData();
        if (data != null) {
            return data.getBooleanQueryParameter(KEY_REMOVE_RECMD, false);
        }
        return false;
    }
}
