package com.taobao.taolive.uikit.cardsuite.data;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One quality level of a card's live stream and its play addresses.
 */
public class QualitySelectItem implements IMTOPDataObject {
    public String name;
    public String definition;
    public String flvUrl;
    public String hlsUrl;
    public String h265Url;
    public String artpUrl;
    public String wholeH265FlvUrl;
}
