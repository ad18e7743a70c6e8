/*
 * Names the keys for module, component, case and the open flag in AB parameters, plus the "_"
 * divider and the "B" group value, which match the literals ABSolution uses when joining keys and
 * detecting the degrade group.
 */
package com.taobao.message.kit.ab.constants;

import com.android.alibaba.ip.runtime.IpChange;

public class ABCMDConstants {

    public static transient volatile IpChange $ipChange;
    /**
     * ab中模块名称
     */
    public static final String AB_KEY_MODULE_NAME = "moduleName";

    /**
     * ab中组件名称
     */
    public static final String AB_KEY_COMPONENT_NAME = "componentName";

    /**
     * ab中用例名称
     */
    public static final String AB_KEY_CASE_NAME = "caseName";

    /**
     * ab中是否打开开关
     */
    public static final String AB_KEY_OPEN_NAME = "open";

    /**
     * 连接符
     */
    public static final String DIVIDER = "_";

    /**
     * B组，不开启判断
     */
    public static final String VALUE_B= "B";
}
