/*
 * Holds the settings for ad loading as public mutable fields, whose defaults are given in their
 * comments. The no-argument constructor keeps all defaults. The three-argument constructor turns
 * on image download and sets the bitmap target size and the image strategy config. getConfigMap
 * turns most of the fields into a map of strings.
 */
package com.taobao.alimama.cpm;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.alimama.services.IUrlNavService;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.utils.ILoginInfoGetter;

import java.util.HashMap;
import java.util.Map;

public class TelnenorCpmAdConfig {
    public static transient volatile IpChange $ipChange;

    /**
     * A single shared instance that can be changed, so changing one of its fields affects every
     * holder of DEFAULT.
     */
    public static final TelnenorCpmAdConfig DEFAULT = new TelnenorCpmAdConfig();
    /**
     * 是否需要下载广告图
     * 默认为false
     */
    public boolean isNeedDownloadImage = false;
    /**
     * 是否需要在图片更新时重试
     * 默认为true
     */
    public boolean isNeedRetryImageOnUpdate = true;
    /**
     * 是否需要在初始化时更新广告
     * 默认为true
     */
    public boolean isNeedUpdateAdOnInit = true;
    /**
     * 是否写入缓存
     * 默认为true
     */
    public boolean isNeedSerializeCache = true;
    /**
     * 是否在写入缓存时写入图片
     * 默认为true
     */
    public boolean isNeedSerializeImage = true;
    /**
     * 是否允许广告为空
     * 默认为false
     */
    public boolean isAllowEmptyAd = false;
    /**
     * bitmap的目标宽度
     * 默认-1
     */
    public int bitmapTargetWidth = -1;
    /**
     * bitmap的目标高度
     * 默认-1
     */
    public int bitmapTargetHeight = -1;
    /**
     * 图片的相关配置
     * 默认为空
     */
    public ImageStrategyConfig imageConfig = null;
    /**
     * 子业务的业务ID
     * 默认为null，不设置
     */
    public String bizId = null;
    /**
     * Both are null by default, and nothing in this class checks them.
     */
    public ILoginInfoGetter loginInfoGetter = null;
    public IUrlNavService urlNavService = null;

    public TelnenorCpmAdConfig() {
    }

    /**
     * Calling this() keeps the other defaults. Image download is then turned on, and the -1 width
     * and height are replaced by the given size.
     */
    public TelnenorCpmAdConfig(int targetWidth, int targetHeight, ImageStrategyConfig imageConfig) {
        this();
        this.isNeedDownloadImage = true;
        this.bitmapTargetWidth = targetWidth;
        this.bitmapTargetHeight = targetHeight;
        this.imageConfig = imageConfig;
    }

    public Map<String, String> getConfigMap() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map<String, String>) ipChange.ipc$dispatch("getConfigMap.()Ljava/util/Map;", new Object[]{this});
        }
        // bizId is not among the keys. Null object fields appear as the string "null", and
        // imageConfig appears as its toString value.
        Map<String, String> configMap = new HashMap<>(8);
        configMap.put("isNeedDownloadImage", String.valueOf(isNeedDownloadImage));
        configMap.put("isNeedRetryImageOnUpdate", String.valueOf(isNeedRetryImageOnUpdate));
        configMap.put("isNeedUpdateAdOnInit", String.valueOf(isNeedUpdateAdOnInit));
        configMap.put("isNeedSerializeCache", String.valueOf(isNeedSerializeCache));
        configMap.put("isNeedSerializeImage", String.valueOf(isNeedSerializeImage));
        configMap.put("isAllowEmptyAd", String.valueOf(isAllowEmptyAd));
        configMap.put("bitmapTargetWidth", String.valueOf(bitmapTargetWidth));
        configMap.put("bitmapTargetHeight", String.valueOf(bitmapTargetHeight));
        configMap.put("imageConfig", String.valueOf(imageConfig));
        configMap.put("loginInfoGetter", String.valueOf(loginInfoGetter));
        configMap.put("urlNavService", String.valueOf(urlNavService));
        return configMap;
    }
}
