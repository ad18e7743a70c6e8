/*
 * Holds the string keys for monitoring reports: three module names and eight monitor point names
 * covering message dispatch, message receipt, and the dispatch and success of dynamic and dexpatch
 * updates.
 */
package com.taobao.update.datasource.monitor;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * Monitor Constants
 *
 */
public class MonitorConstant {

    public static transient volatile IpChange $ipChange;

    /**
     * Module key for the whole update center, alongside the narrower mtop and accs modules.
     */
    public static final String UPDATE_MODULE = "update_center_all";

    public static final String MTOP_MODULE = "update_center_mtop";

    public static final String ACCS_MODULE = "update_center_accs";

    /**
     * Of the two dispatch points, only the mtop value carries a source prefix.
     */
    public static final String MTOP_DISPATCH_MONITORPOINT = "mtop_dispatch_message";

    public static final String ACCS_DISPATCH_MONITORPOINT = "dispatch_message";

    public static final String MTOP_RECEIVE_MONITORPOINT = "mtop_message_receiver";

    public static final String ACCS_RECEIVE_MONITORPOINT = "accs_message_receiver";

    /**
     * Success points, one per update kind, each matched by a dispatch point below.
     */
    public static final String UPDATE_DYNAMIC_SUCCESS_MONITORPOINT = "update_dynamic_success";

    public static final String UPDATE_DEXPATCH_SUCCESS_MONITORPOINT = "update_dexpatch_success";

    public static final String UPDATE_DISPATCH_DYNAMIC_MONITORPOINT = "update_dispatch_dynamic";

    public static final String UPDATE_DISPATCH_DEXPATCH_MONITORPOINT = "update_dispatch_dexpatch";

}
