package com.alibaba.ariver.commonability.map.app.data;

/**
 * 定位标记点
 */
public class LocationMarker extends Marker{



}
