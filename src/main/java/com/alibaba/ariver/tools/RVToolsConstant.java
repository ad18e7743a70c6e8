/*
 * Holds shared keys and timing values for the RVTools code: start-parameter keys, config keys, a
 * log tag prefix, and the age limit that the online initializer applies to a link group taken from
 * configuration.
 */
package com.alibaba.ariver.tools;

import com.android.alibaba.ip.runtime.IpChange;

public class RVToolsConstant {

    public static transient volatile IpChange $ipChange;

    public static final String RVTOOLS_PARAM_LINK_GROUP = "RVTools_linkGroup";
    /**
     * 15 * 60 * 1000 = 900000 ms, fifteen minutes; getLinkGroupFromConfigService discards a
     * configured link group whose recorded request time is older than this.
     */
    public static final long LINK_GROUP_EXPIRED_TIME_IN_MILLS = 15 * 60 * 1000;
    public static final String RVTOOLS_OFFLINE_MODE = "ta_rvtools_offline_mode";
    public static final String RVTOOLS_KEY_OFFLINE_MODE = "rvtoolsEnableOfflineMode";
    public static final String LOG_TAG_PREFIX = "RVTools_";
    public static final String GET_WEBSOCKET_SERVER_ADDR_URL = "http://fakeapi.jsapi.com/ry";
    public static final String RVTOOLS_FIRST_SCREENT = "firstScreen";

    /**
     * RVTools 对外部提供的  StartParam
     */
    public static final class StartParam {

        public static transient volatile IpChange $ipChange;

        //初始化的耗时
        public static final String RVTOOLS_INIT_COST_TIME = "RVToolsInitCostTime";
        //是否要关联 responseHeader 中的消息
        public static final String ASSOCIATE_URL_FOR_RESPONSE_HEADER = "RVToolsAssociateUrlForResponseHeader";
        //是否开启白屏检测
        public static final String DISPATCH_BLANK_SCREEN_EVENT = "RVToolsDispatchBlankScreenEvent";

    }
}
