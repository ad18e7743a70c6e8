/*
 * Holds one config entry with its name, content and date, all kept as raw strings.
 */
package com.cyrarex.mobile.configcenter.data;

/**
 * 配置中心的一项配置：名称、JSON 内容、更新时间
 */
public class ConfigDO {

    private String configName;
    private String content;
    /**
     * The date is stored as text and never parsed, so checking its format is left to the caller.
     */
    private String dateStr;

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
