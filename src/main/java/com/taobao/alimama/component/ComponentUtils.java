package com.taobao.alimama.component;

public class ComponentUtils {

    public static final String COMPONENT_INFO_KEY = "comInfo";

    // Scales a coordinate based on a 640-unit design width to the given length.
    public static int transformAxis(int coordinate, int fullLength) {
        int per = 640;
        // Multiplying before dividing means integer truncation happens only once. For example, 320
        // with fullLength 1080 gives 540.
        return coordinate * fullLength / per;
    }
}
