/*
 * Declares only string key constants for item fields, such as id, logo, link URLs, post fee and
 * user id; instances carry no data of their own beyond the serial version.
 */
package com.cyrarex.datalogic;

import java.io.Serializable;

/**
 * 
 * 宝贝信息
 * 
 */
public class AuctionDO implements Serializable {
    private static final long serialVersionUID = -907707001584164753L;

   
    public static final String KEY_NID = "nid";

    public static final String KEY_LOGO = "logo";

   
    public static final String KEY_KUAIJIE = "kuaijie";

    
    public static final String KEY_LINK_WAP_URL = "linkWapUrl";

    public static final String KEY_REALPOSTFEE = "postFee";

   
    public static final String KEY_USERID = "userId";

    public static final String KEY_WAPLINKP = "wapLinkP";
}
