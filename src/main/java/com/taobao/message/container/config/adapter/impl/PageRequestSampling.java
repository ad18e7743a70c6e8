/*
 * Decides, per device and request scene, whether a request is sampled, and turns that answer into
 * a fetch strategy. samplingStrategy calls sampling, which reads a JSON rate map from the config
 * center under the key prefix plus the request type. It picks the rate for the scene and passes it
 * to isSamplingRate, which compares it with a value derived from the device ID hash. An empty
 * config, a null parse result or a missing scene entry all give true.
 */
package com.taobao.message.container.config.adapter.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PageRequestSampling {
    /**
     * When non-null, each method of this class forwards its call to this hook's ipc$dispatch, as a
     * signature string plus an argument array, and returns that result instead of running its own
     * body.
     */
    public static transient volatile IpChange $ipChange = null;
    /**
     * 采样配置的key前缀
     */
    private static final String KEY_REQUEST_VALID = "requestTemplateValid_";


    /**
     * 是否采样
     */
    public static boolean sampling(@RequestScene int requestType, String sence) {
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("sampling.(ILjava/lang/String;)Z", new Object[]{new Integer(requestType), sence});
        }
        // A null or empty scene falls back to the "rest" entry of the config map.
        if (TextUtils.isEmpty(sence)) {
            sence = "rest";
        }
        // The key is the prefix plus the request type, so type 3 reads "requestTemplateValid_3";
        // the empty default means an unset key samples.
        String config = ConfigCenterManager.getDataConfig(KEY_REQUEST_VALID + requestType, "");
        if (TextUtils.isEmpty(config)) {
            return true;
        }
        // The config is expected to map scene names to rates out of 10000, e.g. {"rest":3000}; a
        // scene with no entry counts as 10000, which isSamplingRate always accepts.
        JSONObject object = JSON.parseObject(config);
        if (object != null) {
            Integer iValid = object.getInteger(sence);
            /** 如果配置为空，默认百分百上报 **/
            long valid = (iValid == null ? 10000 : iValid.intValue());
            return PageRequestSampling.isSamplingRate(valid);
        }
        return true;
    }


    /**
     * 根据采样结果返回请求策略
     */
    public static String samplingStrategy(@RequestScene int requestType, String sence) {
        IpChange change = $ipChange;
        if (change != null) {
            return (String) change.ipc$dispatch("samplingStrategy.(ILjava/lang/String;)Ljava/lang/String;", new Object[]{new Integer(requestType), sence});
        }
        // A sampled request may go remote when local data is invalid; an unsampled one is forced
        // to local.
        boolean samplingValid = sampling(requestType, sence);
        if (samplingValid) {
            return "remote_while_invalid_local";
        }
        return "force_local";
    }


    /**
     * 判断是否为上报采集
     *
     * @param valid 上报率，满值为10000
     */
    public static boolean isSamplingRate(long valid) {
        // The rate is on a 10000 scale, and the device passes when the unsampled share (10000
        // minus valid) is at most 5000 plus a device seed. The seed is a remainder of 5000, so it
        // lies strictly between -5000 and 5000; valid 10000 therefore always passes and valid 0
        // never does.
        IpChange change = $ipChange;
        if (change != null) {
            return (Boolean) change.ipc$dispatch("isSamplingRate.(J)Z", new Object[]{new Long(valid)});
        }
        long unvalid = 10000 - valid;
        // Example: seed 1200 gives a threshold of 6200, so valid 4000 (unvalid 6000) passes and
        // valid 3000 (unvalid 7000) does not; the outcome depends only on valid and the device-ID
        // hash.
        long seed = ConfigurableInfoManager.hashDeviceId(Env.getUtDeviceId()) % 5000;
        return unvalid > 5000 + seed ? false : true;
    }


    /**
     * Source-only marker for the int requestType parameters; it does not restrict values at
     * compile or run time, and its constants are the request types from which config keys are
     * built.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestScene {
        //用户登录
        public static int UserLogin = 0;
        //进入后台
        public static int Background = 1;
        //进入首页
        public static int EnterMsgHome = 2;
        //进入单聊
        public static int EnterChat = 3;
        //进入群聊
        public static int EnterQuickChat = 4;

    }


}
