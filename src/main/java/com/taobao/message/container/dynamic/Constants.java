package com.taobao.message.container.dynamic;

import com.taobao.message.container.dynamic.model.PageConfigProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the dynamic container that a host may change at start.
 */
public class Constants {

    public static class DynamicParams {
        /** The spm a-part of the pages. */
        public static String sSpmA = "";
        /** Namespace of the remote page configs, looked up by spm. */
        public static String sConfigNamespaceKey = "mdc_page_config";
        /** Built-in page configs by spm, used when the remote one is missing. */
        public static Map<String, PageConfigProtocol> sDefaultConfigs = new HashMap<>();
    }
}
