/*
 * Request body for a barrage count. BarrageChatCntBusiness sets targetId and namespace on each
 * call.
 */
package com.taobao.android.interactive.sdk.business.barrage;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 弹幕数量
 */
public class TaoliveSliceChatCntRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.social.barrage.count";
    private String VERSION = "1.0";
    /**
     * These flags are public here, while the same flags are private in BarragePublishRequest.
     */
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String targetId; // 子分钟片
    public String namespace; // 业务方ID
}
