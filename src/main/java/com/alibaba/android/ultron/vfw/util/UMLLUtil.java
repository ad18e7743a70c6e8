/*
 * Each method sends one fixed-message trace to UnifyLog under the caller's biz name and the
 * UMLLUtil tag, turning its error or template arguments into an optional detail string; null
 * inputs give a null or empty detail rather than an exception.
 */
package com.alibaba.android.ultron.vfw.util;

import com.alibaba.android.ultron.vfw.instance.UltronError;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.ultron.common.model.DynamicTemplate;
import com.taobao.android.ultron.common.utils.UnifyLog;

import java.util.ArrayList;

/**
 * Full-link log points of the view framework, written to the unified log.
 */
public class UMLLUtil {
    private static final String TAG = "UMLLUtil";

    public static void logErrorEngine(String bizName, UltronError error) {
        // String.valueOf turns a null error into the text null instead of throwing.
        UnifyLog.trace(bizName, TAG, "engine error", String.valueOf(error));
    }

    public static void logErrorEnvInit(String bizName, Throwable throwable) {
        UnifyLog.trace(bizName, TAG, "env init error", throwable == null ? null : throwable.toString());
    }

    public static void logErrorUltronTemplateDowngrade(String bizName, Object args, DXTemplateItem item) {
        // The detail is the template's name:version, or null when there is no template.
        UnifyLog.trace(bizName, TAG, "template downgrade",
                item == null ? null : item.name + ":" + item.version);
    }

    public static void logErrorUltronTemplateDownload(String bizName, Object args, ArrayList<DynamicTemplate> failedTemplates) {
        StringBuilder names = new StringBuilder();
        if (failedTemplates != null) {
            for (DynamicTemplate template : failedTemplates) {
                if (template != null) {
                    // Null entries are skipped and each name:version ends with a space, so
                    // templates a at version 1 and b at version 2 give "a:1 b:2 "; a null or empty
                    // list logs an empty string.
                    names.append(template.name).append(':').append(template.version).append(' ');
                }
            }
        }
        UnifyLog.trace(bizName, TAG, "template download failed", names.toString());
    }

    public static void logInfoUltronPageRefresh(String bizName, Object args) {
        UnifyLog.trace(bizName, TAG, "page refresh");
    }

    public static void logInfoUltronTemplateDownload(String bizName, Object args) {
        UnifyLog.trace(bizName, TAG, "template download");
    }
}
