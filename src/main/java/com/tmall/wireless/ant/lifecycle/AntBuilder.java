package com.tmall.wireless.ant.lifecycle;

import com.tmall.wireless.ant.spi.DeviceInfoFetcher;
import com.tmall.wireless.ant.spi.ITimeStamp;

import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

/**
 * ant构造辅助类
 */
public class AntBuilder {

    /**
     * orange配置集合
     */
    public Map<String, String> orangeKey;

    /**
     * 全局的时间戳同步
     */
    public ITimeStamp timeStamp;

    /**
     * Mtop实例
     */
    public Mtop mtop;

    /**
     * device模型
     */
    public DeviceInfoFetcher deviceInfoFetcher;

    /**
     * 数据获取模型
     */
    public FetchModel fetchModel;

    /**
     * 数据是否需要延迟请求
     */
    public boolean requestDelay;

    /**
     * orange key of abtest
     */
    public static final String ORANGE_ABTEST_CONFIG = "abtest_config";

    /**
     * orange key of sdk control
     */
    public static final String ORANGE_ABTEST_SDK_CONFIG = "abtest_sdk_config";

    /**
     * orange key of abtest whitelist
     */
    public static final String ORANGE_ABTEST_WHITELIST = "abtest_white_list";

    /**
     * 构造方法
     */
    public AntBuilder() {
       // Delayed fetching stays on unless requestDealy(false) is called.
       this.requestDelay = true;
    }

    /**
     * orange配置
     *
     * @param orangeKey
     * @return
     */
    public AntBuilder orangeKey(Map<String, String> orangeKey) {
        // Each setter stores the value as given, with no null check, and returns this so calls can
        // be chained.
        this.orangeKey = orangeKey;
        return this;
    }

    /**
     * 时间同步
     *
     * @param timeStamp
     * @return
     */
    public AntBuilder timeStamp(ITimeStamp timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    /**
     * Mtop实例
     *
     * @param mtop
     * @return
     */
    public AntBuilder mtopInstance(Mtop mtop) {
        this.mtop = mtop;
        return this;
    }

    /**
     * deviceInfoFetcher
     *
     * @param deviceInfoFetcher
     * @return
     */
    public AntBuilder deviceInfoFetcher(DeviceInfoFetcher deviceInfoFetcher) {
        this.deviceInfoFetcher = deviceInfoFetcher;
        return this;
    }

    /**
     * 数据获取模型
     *
     * @param fetchModel
     * @return
     */
    public AntBuilder fetchModel(FetchModel fetchModel) {
        this.fetchModel = fetchModel;
        return this;
    }

    /**
     * 数据是否需要延迟拉取
     *
     * @param requestDelay
     * @return
     */
    public AntBuilder requestDealy(boolean requestDelay) {
        // Overrides the true set in the constructor.
        this.requestDelay = requestDelay;
        return this;
    }
}
