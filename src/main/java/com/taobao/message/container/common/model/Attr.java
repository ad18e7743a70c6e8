package com.taobao.message.container.common.model;

/**
 * What a dynamic view shows: its kind (text, iconfont, image...) and value, and whether it is
 * shown at all (shown unless told otherwise).
 */
public class Attr {
    public String viewType;
    public String viewValue;
    public boolean show = true;

    @Override
    public String toString() {
        return "Attr{" +
                "viewType='" + viewType + '\'' +
                ", viewValue='" + viewValue + '\'' +
                ", show=" + show +
                '}';
    }
}
