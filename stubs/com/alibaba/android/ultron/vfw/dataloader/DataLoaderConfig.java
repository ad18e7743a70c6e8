/* Stand-in for the ultron view framework's data-load settings (outside SDK): how a page's data is parsed (by script
 * or not), the script's address and checksum, the template it renders with and whether loads run on the caller's
 * thread. */
package com.alibaba.android.ultron.vfw.dataloader;

import com.alibaba.android.ultron.engine.template.TemplateInfo;

public class DataLoaderConfig {
    private String dataParseType;
    private String scriptUrl;
    private String scriptMd5;
    private TemplateInfo templateInfo;
    private boolean loadDataInCurrThread;

    public String getDataParseType() {
        return dataParseType;
    }

    public DataLoaderConfig setDataParseType(String dataParseType) {
        this.dataParseType = dataParseType;
        return this;
    }

    public String getScriptUrl() {
        return scriptUrl;
    }

    public DataLoaderConfig setScriptUrl(String scriptUrl) {
        this.scriptUrl = scriptUrl;
        return this;
    }

    public String getScriptMd5() {
        return scriptMd5;
    }

    public DataLoaderConfig setScriptMd5(String scriptMd5) {
        this.scriptMd5 = scriptMd5;
        return this;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public DataLoaderConfig setTemplateInfo(TemplateInfo templateInfo) {
        this.templateInfo = templateInfo;
        return this;
    }

    public boolean isLoadDataInCurrThread() {
        return loadDataInCurrThread;
    }

    public DataLoaderConfig setLoadDataInCurrThread(boolean loadDataInCurrThread) {
        this.loadDataInCurrThread = loadDataInCurrThread;
        return this;
    }
}
