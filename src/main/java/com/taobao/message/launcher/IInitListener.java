/*
 * Contract for tracking initialization per identifier. Callbacks report start, success, failure,
 * re-init and duplicate success, while setInitStatus and getInitStatus hold a status code per
 * identifier.
 */
package com.taobao.message.launcher;

import com.taobao.message.kit.tools.support.EventChannelSupport;

public interface IInitListener extends EventChannelSupport {
    String NONE = "-1";//没有触发
    String DEFAULT = "1";//初始化中
    String SUCCESS = "2";//初始化成功
    String INTERRUPT = "3";//初始化失败
    String RUNNING = "4";


    void onInitStart(String identifier);//初始化开始

    void onInitSuccess(String identifier);//初始化完成

    void onUnitSuccess(String identifier);//非初始化进来-等待中则
    void onInitFailed(String identifier, String msg);//初始化失败

    void onReInit();

    /**
     * The status is a plain string, meant to be one of the constants above.
     */
    void setInitStatus(String identifier, String status);

    String getInitStatus(String identifier);

    void duplicateInitSuccess(String identifier);

    /**
     * Event codes in the 1000x range whose names mirror the callbacks above.
     */
    class InitEvent {
        public static final String INIT_START = "10000";
        public static final String INIT_SUCCESS = "10001";
        public static final String INIT_FAILED = "10002";
        public static final String INIT_RINIT = "10003";
        public static final String BC_SDk_INIT_FINISH = "10004";
        public static final String DUPLICATE_INIT_SUCCESS = "10005";
        public static final String UNINIT_INIT_SUCCESS = "10006";
    }
}
