/*
 * Supplies device, user, ttid and externally provided information through a replaceable static
 * instance. The utdid and user id are read from the tracking and network SDKs on each call, the
 * ttid from the mtop SDK config is parsed once into a cached TtidModel, and the external model is
 * refilled through the abstract fetchExternalInfo on every request.
 */
package com.tmall.wireless.ant.spi;

import android.content.Context;
import android.text.TextUtils;

import anet.channel.GlobalAppRuntimeInfo;

import com.tmall.wireless.ant.utils.AntTrackCommitUtils;
import com.ut.device.UTDevice;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mtopsdk.mtop.global.SDKConfig;

/**
 * 统一的提供设备信息的接口
 */
public abstract class DeviceInfoFetcher {

    private TtidModel ttidModel = new TtidModel();
    private ExternalInfoModel externalInfoModel = new ExternalInfoModel();
    /**
     * Default instance whose fetchExternalInfo leaves the model untouched; volatile so a
     * replacement assigned on one thread is seen by others.
     */
    public static volatile DeviceInfoFetcher sDeviceInfoFetcher = new DeviceInfoFetcher() {
        @Override
        public void fetchExternalInfo(ExternalInfoModel externalInfoModel) {
            //default do nothing
        }
    };

    public abstract void fetchExternalInfo(ExternalInfoModel externalInfoModel);


    /**
     * utdid
     *
     * @return
     */
    public String getUtdid(Context context) {
        return UTDevice.getUtdid(context);
    }

    /**
     * 用户id
     *
     * @return
     */
    public String getUserId() {
        return GlobalAppRuntimeInfo.getUserId();
    }

    /**
     * ttid对应的模型
     *
     * @return
     */
    public TtidModel getTtidModel(){
        checkAndCreateTtidModel();
        return ttidModel;
    }

    /**
     * 外部信息对应的模型
     *
     * @return
     */
    public ExternalInfoModel getExternalInfoModel(){
        //每次调用都实时获取
        fetchExternalInfo(externalInfoModel);
        // The same model object is returned each time, so callers share whatever fetchExternalInfo
        // last wrote into it.
        return externalInfoModel;
    }

    public static class ExternalInfoModel {
        /**
         * 城市名称
         */
        public String cityName;
        /**
         * 昵称
         */
        public String nickName;
    }

    public static class TtidModel {
        /**
         * 渠道号
         */
        public String channel;
        /**
         * 应用名称
         */
        public String appName;
        /**
         * 平台类型
         */
        public String platform;
        /**
         * 应用版本号
         */
        public String appVersion;
    }

    /**
     * 初始化ttidModel
     */
    private void checkAndCreateTtidModel() {
        // 已初始化，直接返回
        if (!TextUtils.isEmpty(ttidModel.appName)) {
            // A non-empty appName marks a finished parse; an empty or unmatched ttid leaves it
            // empty, so the next call tries again.
            return;
        }

        // Fields go into a fresh model, which replaces ttidModel only after all four are set, so
        // readers never see a partly filled cached model.
        TtidModel tempTtidModel = new TtidModel();
        try {
            String ttid = SDKConfig.getInstance().getGlobalTtid();
            if (TextUtils.isEmpty(ttid)) {
                return;
            }
            Pattern pattern = Pattern.compile(TTID_PATTERN_STR);
            Matcher matcher = pattern.matcher(ttid);
            if (matcher.find()) {
                // 非法ttid
                if (matcher.groupCount() != TTID_PART_COUNT) {
                    return;
                }
                tempTtidModel.channel = matcher.group(1);
                tempTtidModel.appName = matcher.group(2);
                tempTtidModel.platform = matcher.group(3);
                tempTtidModel.appVersion = matcher.group(4);
                // 初始化整个model对象
                ttidModel = tempTtidModel;
            }

        } catch (Exception e) {
            // Any exception while reading or parsing is reported and leaves the cached model
            // unchanged.
            AntTrackCommitUtils.commitAntProtectPoint(e);
        }
    }

    private static final String TTID_PATTERN_STR = "(\\w*)@(\\w*)_(\\w*)_(.*)";
    private static final int TTID_PART_COUNT = 4;
}
