package com.taobao.taolive.uikit.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for a live card's room detail with the card type and the answer version.
 */
public class LiveDetailNewRequestv3 implements IMTOPDataObject {
    public String API_NAME = "mtop.mediaplatform.live.livedetail";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String liveId;
    public String source;
    public String type;
    public String version;
}
