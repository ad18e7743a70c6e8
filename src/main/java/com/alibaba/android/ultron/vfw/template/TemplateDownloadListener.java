package com.alibaba.android.ultron.vfw.template;

/**
 * Told the result of a template download.
 */
public interface TemplateDownloadListener {
    void onFinished(TemplateDownloadResult templateDownloadResult);
}
