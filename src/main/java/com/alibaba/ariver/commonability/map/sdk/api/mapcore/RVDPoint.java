/*
 * Mutable double pair that geo2LonLat fills as its output argument.
 */
package com.alibaba.ariver.commonability.map.sdk.api.mapcore;

import com.android.alibaba.ip.runtime.IpChange;

public class RVDPoint {
    public static transient volatile IpChange $ipChange;
    public double x;
    public double y;

}
