/*
 * String constants in one place so callers share identical values: a config namespace with two
 * keys read inside it, a storage name and a tag.
 */
package com.taobao.message.container.common;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * desc   : Constants: 常量池
 */
public class Constants {

    public static transient volatile IpChange $ipChange;

    public final static String CONFIG_NAMESPACE = "mpm_container_switch";
    public final static String CONFIG_KEY_CATCH_LIFECYCLE  = "catchlifecycle";
    public final static String CONFIG_KEY_EXTENSION_CATCH_LIFECYCLE  = "ext_catchlifecycle";

    public final static String SP_NAME_MDC = "msgcenter_mdc";
    public final static String MDC_TAG = "MDC_TAG";
}
