package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * 给出 初始markers 和 现markers的差异 ，返回 新增的markers，更新的markers
 */
public class ChangeMarkers implements Serializable {

    public List<Marker>add;
    public List<Marker>update;
    /**
     * remove sits beside add and update; any of the three may be null.
     */
    public List<Marker>remove;

}
