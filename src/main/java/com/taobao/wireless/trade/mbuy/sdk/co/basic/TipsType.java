/*
 * Names the kinds of tip content, each carrying a lowercase text tag that toString returns.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

public enum TipsType {

    UNKNOWN("unknown"),
    URL("url"),
    HTML("html"),
    IMG("img");

    public String desc;
    private TipsType(String desc){
        this.desc = desc;
    }
    /**
     * Matches the tag exactly and case-sensitively, so null, "unknown" or any other text maps to
     * UNKNOWN.
     */
    public static TipsType getTipsTypeByDesc(String desc){
        if(desc == null) return TipsType.UNKNOWN;
        else if(desc.equals(TipsType.HTML.desc)) return TipsType.HTML;
        else if(desc.equals(TipsType.URL.desc)) return TipsType.URL;
        else if(desc.equals(TipsType.IMG.desc)) return TipsType.IMG;
        else return TipsType.UNKNOWN;
    }
    
    @Override
    public String toString(){
        return this.desc;
    }

}
