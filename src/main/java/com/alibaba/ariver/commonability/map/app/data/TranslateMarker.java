/*
 * Carries the parameters for moving a marker to a destination Point: a duration that defaults to
 * 1000, rotation settings, and marker identifiers.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class TranslateMarker implements Serializable {
    public static transient volatile IpChange $ipChange;

    public int duration = 1000;
    public boolean autoRotate;
    public int rotate;
    public Point destination;
    public String element;
    public int translateMarkerId;
    public String markerId;
}
