/*
 * Reads order page switches and request names from the remote Orange configuration, all but one
 * method under a single namespace. Boolean switches compare the fetched string to "true" with
 * TextUtils.equals, which is case-sensitive. The default passed to getConfig therefore decides the
 * result when a key is unset, and "TRUE" counts as false. String getters return the configured
 * value or a built-in default. Each method first offers the call to the static $surgeonFlag hook
 * by id and returns the hook's result when it accepts.
 */
package com.taobao.etao.orderlist.constants;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.orange.OrangeConfig;

/**
 * @Description: 橙色tool类
 */
public class OrangeUtil {
    // Hotpatch hook, looked up by name by the instrumentation
    private static transient ISurgeon $surgeonFlag;

    /**
     * Namespace for every OrangeConfig lookup in this class.
     */
    private static final String ORANGE_NAME_SPACE = "babelorder";

    /**
     * order detail
     */
    private static final String ORDER_DETAIL_NS = "orderlist_config";
    /**
     * Key read under ORDER_DETAIL_NS by isEnableOrderDetailRecommend.
     */
    private static final String ORDER_DETAIL_RECOMMEND_SHOW = "order_detail_recommend_enable";

    /**
     * 是否打开新版订单
     */
    public static final String O_LIST_V2 = "oList_V2_Open";

    /**
     * 是否打开新版订的 nav
     */
    public static final String OPEN_NAV_PROCESSOR = "open_Nav_Processor";

    /**
     * 是否降级h5
     */
    public static final String O_LIST_H5 = "oList_h5";

    /**
     * 是否降级h5
     */
    public static final String O_DETAIL_NAV_H5 = "oDetail_nav_h5";

    /**
     * 订单详情 nav 是否降级h5
     */
    public static boolean isDowngradeH5() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[0]);
        }

        // Default "true" keeps this switch on when the key is unset. Any stored value other than
        // exactly "true", such as "1", turns it off.
        return TextUtils.equals(OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, O_DETAIL_NAV_H5, "true"), "true");
    }

    /**
     * 打开新列表
     */
    public static boolean isOpenListV2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[0]);
        }
        // Also defaults to on; only a stored value other than exactly "true" disables it.
        return TextUtils.equals(OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, OrangeUtil.O_LIST_V2, "true"), "true");
    }

    /**
     * 是否打开 nav processor
     */
    public static boolean isOpenNavProcessor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[0]);
        }

        return TextUtils.equals(OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, OrangeUtil.OPEN_NAV_PROCESSOR, "true"), "true");
    }

    /**
     * mtop接口数据
     */
    public static String orderDetailMtopRequest() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[0]);
        }

        // The key defaults to "false", so the plain name is returned unless the key holds exactly
        // "true".
        if (TextUtils.equals(OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, "oDetail_mtop_V2", "false"), "true")) {
            return "mtop.taobao.order.query.detailV2";
        }

        return "mtop.taobao.order.query.detail";
    }

    /**
     * mtop接口数据
     */
    public static String orderListMtopRequest() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[0]);
        }

        // Same rule as the detail request: only an exact "true" selects the V2 name.
        if (TextUtils.equals(OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, "oList_mtop_V2", "false"), "true")) {
            return "mtop.taobao.order.queryboughtlistV2";
        }

        return "mtop.taobao.order.queryboughtlist";
    }

    /**
     * 获取降级的订单列表地址
     */
    public static String getDegradeOrderList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[0]);
        }

        // Returns an empty string when the key is unset.
        return OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, "oList_h5", "");
    }

    /**
     * 获取降级的订单详情地址
     */
    public static String getDegreadeOrderDetail() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[0]);
        }

        // Reads key "oDetail_h5", which differs from the O_DETAIL_NAV_H5 key used by
        // isDowngradeH5.
        return OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, "oDetail_h5", "");
    }

    /**
     * 获取订单详情H5地址
     */
    public static String orderDetailH5Url() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[0]);
        }

        // Returns the built-in H5 URL when the key is unset.
        return OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, "oDetail_NewH5Url", "https://main.m.taobao.com/odetail/index.html");
    }

    /**
     * 获取订单列表H5地址
     */
    public static String orderListH5url() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[0]);
        }

        return OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, "oList_NewH5Url", "https://main.m.taobao.com/olist/index.html");
    }


    /**
     * 订单详情是否支持推荐信息流
     */
    public static boolean isEnableOrderDetailRecommend() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[0]);
        }

        // This method alone reads through the IOrange service from UNWManager, under
        // ORDER_DETAIL_NS. A missing service leaves the recommend feed enabled.
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange == null) {
            return true;
        }

        // Defaults to "true", so the feed stays on unless the key holds some other string.
        String recommend = orange.getConfig(ORDER_DETAIL_NS, ORDER_DETAIL_RECOMMEND_SHOW, "true");
        return TextUtils.equals(recommend, "true");
    }

    /**
     * 订单详情是否降级h5页面
     */
    public static boolean enableOrderDetailProtocolDowngradeToH5() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[0]);
        }

        // Defaults to off; only an exact "true" enables the detail downgrade.
        return TextUtils.equals(OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, "oDetail_dowgradeH5_retV1", "false"), "true");
    }

    /**
     * 订单列表是否降级h5页面
     */
    public static boolean enableOrderListProtocolDowngradeToH5() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[0]);
        }

        // Same rule as the detail switch, but for the list under its own key.
        return TextUtils.equals(OrangeConfig.getInstance().getConfig(ORANGE_NAME_SPACE, "oList_dowgradeH5_retV1", "false"), "true");
    }
}
