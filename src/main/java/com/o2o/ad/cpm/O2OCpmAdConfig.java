/*
 * Holds the public options for the CPM ad client: image download, retry on update, update on init,
 * cache and image serialization, empty-ad tolerance, image target size and a business id. The
 * two-argument constructor turns image download on and sets the target size, getConfigMap exposes
 * the options as strings, and DEFAULT carries the field defaults.
 */
package com.o2o.ad.cpm;

import java.util.HashMap;
import java.util.Map;

public class O2OCpmAdConfig {

    public boolean isNeedDownloadImage = false;
    public boolean isNeedRetryImageOnUpdate = true;
    public boolean isNeedUpdateAdOnInit = true;
    public boolean isNeedSerializeCache = true;
    public boolean isNeedSerializeImage = true;
    public boolean isAllowEmptyAd = false;
    /**
     * Stays -1 unless set directly or by the two-argument constructor.
     */
    public int bitmapTargetWidth = -1;
    public int bitmapTargetHeight = -1;
    /**
     * 业务方的id
     */
    public String bizId = null;


    public O2OCpmAdConfig() {
    }

    /**
     * 需要下载图片时使用，传入图片目标宽高
     *
     * @param width  图片目标宽度
     * @param height 图片目标高度
     */
    public O2OCpmAdConfig(int width, int height) {
        this();
        this.isNeedDownloadImage = true;
        this.bitmapTargetWidth = width;
        this.bitmapTargetHeight = height;
    }

    /**
     * 以Map形式返回各配置项
     */
    Map<String, String> getConfigMap() {
        // bizId is left out; each of the eight entries is the field's String.valueOf, so true
        // becomes "true" and -1 becomes "-1".
        Map<String, String> ret = new HashMap<>(8);
        ret.put("isNeedDownloadImage", String.valueOf(this.isNeedDownloadImage));
        ret.put("isNeedRetryImageOnUpdate", String.valueOf(this.isNeedRetryImageOnUpdate));
        ret.put("isNeedUpdateAdOnInit", String.valueOf(this.isNeedUpdateAdOnInit));
        ret.put("isNeedSerializeCache", String.valueOf(this.isNeedSerializeCache));
        ret.put("isNeedSerializeImage", String.valueOf(this.isNeedSerializeImage));
        ret.put("isAllowEmptyAd", String.valueOf(this.isAllowEmptyAd));
        ret.put("bitmapTargetWidth", String.valueOf(this.bitmapTargetWidth));
        ret.put("bitmapTargetHeight", String.valueOf(this.bitmapTargetHeight));
        return ret;
    }

    /**
     * Shared instance with every field at its default, for example image download off and target
     * size -1.
     */
    static final O2OCpmAdConfig DEFAULT = new O2OCpmAdConfig();
}
