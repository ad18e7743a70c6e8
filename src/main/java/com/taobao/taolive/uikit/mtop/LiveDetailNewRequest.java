package com.taobao.taolive.uikit.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for a live card's room detail; the fields below API_NAME and its flags are the parameters.
 */
public class LiveDetailNewRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.mediaplatform.live.livedetail";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String liveId;
    public String source;
}
