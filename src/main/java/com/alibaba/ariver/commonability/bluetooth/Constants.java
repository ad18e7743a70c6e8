/*
 * Holds string constants for the Bluetooth ability. Event holds numeric event codes passed to the
 * monitoring call, and Config holds the keys looked up in per-app configuration, such as the
 * connection-optimize flag that BLEManager$2 reads through ConfigService.getBoolean.
 */
package com.alibaba.ariver.commonability.bluetooth;

import com.android.alibaba.ip.runtime.IpChange;

public class Constants {
    public static transient volatile IpChange $ipChange;

    /**
     * PERFORMANCE has the same value that BLEManager$2 sends for the keepConnectTime scene.
     */
    public static class Event {
        public static transient volatile IpChange $ipChange;
        public static final String CLASSIC_BLUETOOTH = "1010451";
        public static final String DISCOVERY_HIT = "1010493";
        public static final String JS_API = "1010315";
        public static final String PERFORMANCE = "1010318";
    }

    /**
     * These are keys only, so each caller supplies its own default; the connection-optimize check
     * uses false.
     */
    public static class Config {
        public static transient volatile IpChange $ipChange;
        public static final String BLE_ANALYSE_DELAY = "ta_ble_scan_analyse_delay";
        public static final String BLE_CONNECTION_OPTIMIZE = "ta_ble_connection_optimize";
        public static final String BLE_DISABLE_CHECK_STATE = "ta_ble_disable_check_state";
        public static final String BLE_ENABLE_REFRESH = "ta_ble_enable_refresh";
        public static final String BLE_SCAN_OPTIMIZE = "ta_ble_scan_optimize";
        public static final String BLE_TRANSPORT_OPTIMIZE = "ta_ble_transport_optimize";
        public static final String BT_ENABLE = "ta_bluetooth_support";
    }
}
