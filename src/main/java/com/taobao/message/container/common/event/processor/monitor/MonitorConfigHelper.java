/*
 * Loads the monitoring config for a trace tag from the config provider as JSON, and defines the
 * shapes that JSON is parsed into.
 */
package com.taobao.message.container.common.event.processor.monitor;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;

import java.util.List;
import java.util.Map;

public class MonitorConfigHelper {
    @Nullable
    public static MonitorConfig getMonitorConfig(String tag) {
        ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
        MonitorConfig monitorConfig = null;

        if (configurableInfoProvider != null) {
            try {
                // Looks up the key monitorTag_ plus the tag in the group mpm_container_switch; for
                // example, tag chat gives monitorTag_chat. A missing provider or any parse
                // exception leaves the result null.
                monitorConfig = JSON.parseObject(
                        (String)configurableInfoProvider.getConfig("mpm_container_switch","monitorTag_" + tag, null),
                        MonitorConfig.class);
            } catch (Exception e) {

            }
        }

        return monitorConfig;
    }

    public static class TracePointConfig {
        public boolean start;
        public boolean end;
        public boolean pvStart;
        public boolean pvEnd;
        public boolean ignore;
        /**
         * Zero means unset; MonitorProcessor applies only nonzero values.
         */
        public long interval;
        public long delay;
        /**
         * Snapshot component names, each either a plain name or two parts joined by #, passed to
         * withSnapshots.
         */
        public List<String> ss;
        public List<String> env;
        public Map<String, String> ext;
    }

    public static class MonitorConfig {
        public boolean whitelist;
        public int writeValue;
        public String writeType;
        public Map<String, TracePointConfig> points;
    }
}
