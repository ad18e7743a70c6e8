package com.taobao.vessel.utils;

/**
 * The kinds of container a load error comes from.
 */
public class VesselConstants {
    public static final VesselType WEEX_TYPE = VesselType.Weex;
    public static final VesselType WEB_TYPE = VesselType.Web;
}
