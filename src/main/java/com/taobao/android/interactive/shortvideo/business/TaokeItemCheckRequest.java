/*
 * Holds the taoke item check call: API_NAME, VERSION, NEED_ECODE and NEED_SESSION describe the
 * call, and the remaining public fields carry its parameters.
 */
package com.taobao.android.interactive.shortvideo.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TaokeItemCheckRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.uzjump.taoke.item.check";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String sourceId = null;
    public long itemId = 0;
    public long accountId = 0;
    /**
     * TaokeItemCheckBusiness never sets isMatrix, isSPU or url, so they keep their defaults of
     * false and null.
     */
    public boolean isMatrix = false;
    public String bizType = null;
    public boolean isSPU = false;
    public long sourceType = 0;
    public String utdid = null;
    public long contentId = 0;
    public String platform = null;
    public String url = null;
    public String extInfos = null;
}
