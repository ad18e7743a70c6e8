/*
 * Holds fifteen monitoring dimension keys, UMB_21 through UMB_35, each set to the matching
 * lowercase "umbNN" text; the fields are static but not final, so code can reassign them at
 * runtime.
 */
package com.taobao.android.dinamicx.monitor;

/**
 * 这里面存放的是监控透出的key
 *
 */
public class DXUmDimKeyConstant {

    /**
     * Suffixes run from 21 to 35 without gaps.
     */
    public static String UMB_21 = "umb21";
    public static String UMB_22 = "umb22";
    public static String UMB_23 = "umb23";
    public static String UMB_24 = "umb24";
    public static String UMB_25 = "umb25";
    public static String UMB_26 = "umb26";
    public static String UMB_27 = "umb27";
    public static String UMB_28 = "umb28";
    public static String UMB_29 = "umb29";
    public static String UMB_30 = "umb30";
    public static String UMB_31 = "umb31";
    public static String UMB_32 = "umb32";
    public static String UMB_33 = "umb33";
    public static String UMB_34 = "umb34";
    /**
     * UMB_35 is the highest key.
     */
    public static String UMB_35 = "umb35";
}
