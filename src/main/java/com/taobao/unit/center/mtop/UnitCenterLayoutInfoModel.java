package com.taobao.unit.center.mtop;

/**
 * One unit-center layout as the layout API and the template sync give it (JSON): its id within its
 * name space, its kind (0 native component, 1 weex, 2 flex template, 3 DinamicX) and its data, a
 * JSON string whose keys depend on the kind (tplUrl and height for weex, layoutJson or
 * dynamicXData for DinamicX).
 */
public class UnitCenterLayoutInfoModel {
    public String nameSpace;
    public String layoutId;
    public int layoutType;
    public String layoutData;
    public long version;

    @Override
    public String toString() {
        return "UnitCenterLayoutInfoModel{nameSpace='" + nameSpace + "', layoutId='" + layoutId + "', layoutType=" + layoutType
                + ", version=" + version + ", layoutData='" + layoutData + "'}";
    }
}
