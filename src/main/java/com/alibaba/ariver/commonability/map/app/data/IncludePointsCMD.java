/*
 * Settings for fitting the map to points; all three flags default to false.
 */
package com.alibaba.ariver.commonability.map.app.data;

public class IncludePointsCMD {
    public IncludePadding padding;
    public boolean animate;
    public boolean keepRotate;
    public boolean keepSkew;
}
