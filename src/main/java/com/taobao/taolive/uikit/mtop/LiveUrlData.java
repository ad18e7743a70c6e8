package com.taobao.taolive.uikit.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One quality level of a live card's stream and its play addresses.
 */
public class LiveUrlData implements IMTOPDataObject {
    public String name;
    public String definition;
    public String flvUrl;
    public String hlsUrl;
    public String h265Url;
    public String artpUrl;
    public String wholeH265FlvUrl;
}
