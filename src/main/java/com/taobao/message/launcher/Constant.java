package com.taobao.message.launcher;

public class Constant {
    /**
     * Namespace names for configuration switches, one per area: business, container, data, config
     * center and downgrade.
     */
    public static class NameSpaceValue {


        /**
         * the orange namespace for business switch
         */
        public static final String ORANGE_CONFIG_BUSINESS = "mpm_business_switch";

        /**
         * the orange namespace for mpm_container_switch
         */
        public static final String ORANGE_CONFIG_CONTAINER = "mpm_container_switch";

        /**
         * the orange namespace for mpm_data_switch
         */
        public static final String ORANGE_CONFIG_DATA = "mpm_data_switch";

        /**
         * the orange namespace for mpm_configcenter_switch
         */
        public static final String ORANGE_CONFIG_CENTER = "mpm_configcenter_switch";

        /**
         * the orange namespace for mpm_downgrade_switch
         */
        public static final String ORANGE_CONFIG_DOWNGRADE = "mpm_downgrade_switch";
    }
}
