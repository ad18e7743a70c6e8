/*
 * Holds the outcome of one template download notification: the templates that finished, those that
 * failed, and a flag for whether downloading has ended.
 */
package com.alibaba.android.ultron.vfw.template;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.DynamicTemplate;

import java.util.ArrayList;

public class TemplateDownloadResult {
    public static transient volatile IpChange $ipChange;

    /**
     * 下载完成的模版
     */
    public ArrayList<DynamicTemplate> finishedTemplates;

    /**
     * 下载错误的模版
     */
    public ArrayList<DynamicTemplate> failedTemplates;

    /**
     * 下载过程是否结束
     */
    public boolean isFinished;
}
