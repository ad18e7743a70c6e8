package com.selrovel.idl.common;

/**
 * Header key and values that mark whether a payload is JSON or pack encoded.
 */
public class Constants {

    /**
     * if the data is pack or json format
     */
    public static final String HEAD_DT = "dt";

    /**
     * HEAD_DT is <code>HEAD_DT_JSON_VALUE</code>, then the data is json format.
     */
    public static final String HEAD_DT_JSON_VALUE = "j";

    /**
     * HEAD_DT is <code>HEAD_DT_PACK_VALUE</code>, then the data is pack format.
     */
    public static final String HEAD_DT_PACK_VALUE = "p";


}
