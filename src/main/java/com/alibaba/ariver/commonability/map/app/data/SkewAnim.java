/*
 * Carries a nullable skew value and a duration that defaults to 5000.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class SkewAnim implements Serializable {
    public static transient volatile IpChange $ipChange;

    public int duration = 5000;
    public Float skew;
}
