/*
 * Request body for publishing one barrage. BarrageBusiness fills in namespace, targetId, content
 * and vtime.
 */
package com.taobao.android.interactive.sdk.business.barrage;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BarragePublishRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.social.barrage.publish";
    private String VERSION = "1.0";
    public String namespace;
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * targetAccountId stays 0 and extra stays null unless a caller sets them; BarrageBusiness sets
     * neither.
     */
    public long targetAccountId = 0;
    public String targetId = null;
    // used to pass back
    public String extra = null;
    public String content = null;
    //视频时间点信息
    public String vtime;
}
