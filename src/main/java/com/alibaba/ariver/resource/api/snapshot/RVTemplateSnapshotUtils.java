/*
 * Decides whether an app may use template snapshots, then saves and loads HTML snapshot files for
 * it under the app's files directory. Save and load both check isTemplateSnapshotEnabled first and
 * then build the file path with getTemplateSnapshotFilePath. Saving and loading for the same route
 * framework, page, user, template id and version therefore use the same file. When an
 * ISnapshotProxy is registered, it decides both the switch and the path. Otherwise the switch
 * comes from config whitelists, and the path comes from the template config, user id and start
 * params.
 */
package com.alibaba.ariver.resource.api.snapshot;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.fastjson.JSONArray;

import java.io.File;

/**
 * 存储模板快照策略
 */
public class RVTemplateSnapshotUtils {

    private static final String TAG = "AriverRes:TemplateSnapshotProvider";

    /**
     * Folder under the context files directory; each template id gets its own subfolder inside it.
     */
    private static final String TEMPLATE_SNAPSHOT_DIR = "ariver_template_snapshot";

    /**
     * Suffix that ends every snapshot file name built by this class.
     */
    private static final String TEMPLATE_SNAPSHOT_FILE_NAME = "index.templateSnapshot.html";

    /**
     * 判断当前appId或templateId(或all)是否在开关里
     */
    public static boolean isTemplateSnapshotEnabled(App app) {
        // A null or exited app never uses snapshots, even if a proxy is registered.
        if (app == null || app.isExited()) {
            return false;
        }

        // A registered proxy answers on its own, and none of the whitelists below are read.
        if (null != RVProxy.get(ISnapshotProxy.class)) {
            return RVProxy.get(ISnapshotProxy.class).isTemplateSnapshotEnable(app);
        }

        AppModel appModel = app.getData(AppModel.class);
        // Without an AppModel there is no app id or template id to match against the whitelists.
        if (null == appModel) {
            return false;
        }
        TemplateConfigModel config = appModel.getAppInfoModel().getTemplateConfig();
        String appId = appModel.getAppId();
        // Stays empty when the app has no template config.
        String templatedId = "";
        if (config != null) {
            templatedId = config.getTemplateId();
        }

        // A start param appxRouteFramework equal to YES (in any case) selects a separate
        // whitelist, which is matched only by template id or "all"; the app id is not checked on
        // this branch.
        if ("YES".equalsIgnoreCase(BundleUtils.getString(app.getStartParams(), "appxRouteFramework"))) {
            // 快应用白名单
            JSONArray list = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_templateSnapshotWhiteList_appxng");
            if (list != null && (list.contains("all") || list.contains(templatedId))) {
                RVLogger.d(TAG, ("ta_templateSnapshotWhiteList_appxng hit, templateId: " + templatedId));
                return true;
            }
        } else {
            // 小程序白名单 if templateId(或all)在白名单中 or appId在白名单中
            JSONArray list = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_templateSnapshotWhiteList_templateId");
            // An "all" entry enables every app on this branch, whatever its template id.
            if (list != null && (list.contains("all") || list.contains(templatedId))) {
                RVLogger.d(TAG, ("ta_templateSnapshotWhiteList_templateId hit, templateId: " + templatedId));
                return true;
            }
            // Reached only when the template-id list did not match, so a hit on either the
            // template-id list or the app-id list enables snapshots.
            list = RVProxy.get(RVConfigService.class).getConfigJSONArray("ta_templateSnapshotWhiteList_appId");
            if (list != null && (list.contains("all") || list.contains(appId))) {
                RVLogger.d(TAG, ("ta_templateSnapshotWhiteList_appId hit, templateId: " + appId));
                return true;
            }
        }

        return false;
    }

    /**
     * 保存快照文件
     */
    public static void saveTemplateSnapshot(App app, String snapshotStr, String pagePath) {
        // A disabled switch or an invalid snapshot string is only logged, and no file is written.
        if (!isTemplateSnapshotEnabled(app)) {
            RVLogger.e(TAG, "templateSnapshot switch is disabled");
            return;
        }

        if (!RVSnapshotUtils.isValidSnapshot(snapshotStr)) {
            RVLogger.e(TAG, "saveTemplateSnapshot invalid snapshot string");
            return;
        }

        // Any failure while building the path or writing the file is caught and logged, so it
        // never reaches the caller.
        try {
            //保存快照文件
            String templateSnapshotFilePath = getTemplateSnapshotFilePath(app, pagePath);
            RVSnapshotUtils.writeToFile(snapshotStr, templateSnapshotFilePath);
        } catch (Throwable t) {
            RVLogger.e(TAG, "saveTemplateSnapshot exception!", t);
        }
    }

    /**
     * 读取首页的快照文件
     */
    @Nullable
    public static byte[] loadTemplateSnapshotFile(App app, String pageUrl) {
        // Returns null in every case where no snapshot can be used: switch off, page not the home
        // page, no path, missing file, or a read error.
        if (!isTemplateSnapshotEnabled(app)) {
            RVLogger.e(TAG, "templateSnapshot switch is disabled");
            return null;
        }

        // Only the home page's snapshot is ever loaded.
        if (!RVSnapshotUtils.isHomePage(app, pageUrl)) {
            return null;
        }

        // Turns the page URL into the page path that goes into the file name.
        String pagePath = RVSnapshotUtils.getPagePathFromPageUrl(pageUrl);

        String templateSnapshotFilePath = getTemplateSnapshotFilePath(app, pagePath);
        if (TextUtils.isEmpty(templateSnapshotFilePath)) {
            RVLogger.e(TAG, "templateSnapshotFilePath is null");
            return null;
        }

        try {
            File templateSnapshotFile = new File(templateSnapshotFilePath);
            byte[] data = null;
            if (templateSnapshotFile.exists()) {
                RVLogger.d(TAG, "templateSnapshot file existed: " + templateSnapshotFilePath);
                data = RVSnapshotUtils.readFile(templateSnapshotFile);
            } else {
                RVLogger.e(TAG, "templateSnapshot file not existed: " + templateSnapshotFilePath);
            }

            // data is still null here if the file was missing or readFile returned null.
            if (null == data) {
                return null;
            }

            return data;
        } catch (Throwable t) {
            RVLogger.e(TAG, " loadTemplateSnapshotFile error: " + t);
            return null;
        }
    }

    @Nullable
    private static String getTemplateSnapshotFilePath(App app, String pagePath) {
        ISnapshotProxy snapshotProxy = RVProxy.get(ISnapshotProxy.class);
        if (null != snapshotProxy) {
            // With a proxy, its directory for the app is returned as is, and pagePath is not used.
            return snapshotProxy.getTemplateSnapshotExtDir(app);
        }
        // The prefix keeps snapshots for the two route frameworks apart: appxV1_ by default,
        // appxV2_ when appxRouteFramework is YES.
        String routeFramework = "appxV1_";
        if ("YES".equalsIgnoreCase(BundleUtils.getString(app.getStartParams(), "appxRouteFramework"))) {
            routeFramework = "appxV2_";
        }

        AppModel appModel = app.getData(AppModel.class);
        TemplateConfigModel config = appModel.getAppInfoModel().getTemplateConfig();
        String templateId = "";
        String templateVersion = "";
        if (config != null) {
            templateId = config.getTemplateId();
            templateVersion = config.getTemplateVersion();
        }

        if (TextUtils.isEmpty(pagePath) || TextUtils.isEmpty(templateId) || TextUtils.isEmpty(templateVersion)) {
            return null;
        }

        //获取用户userId
        String userId = RVProxy.get(RVAccountService.class).getUserId();
        // Users without an id all share the file name segment "000".
        if (TextUtils.isEmpty(userId)) {
            userId = "000";
        }

        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        // Gives the directory filesDir/ariver_template_snapshot/<templateId>.
        File snapshotDir = new File(context.getFilesDir() + File.separator + TEMPLATE_SNAPSHOT_DIR
                + File.separator + templateId);

        // pagePath格式如：appxV1_pages_index_${userId}_${templateVersion}_index.templateSnapshot.html
        String templatePageName = pagePath.replace('/', '_');  // pages_index
        // Example: page path "pages/index", user "123", version "1.0.0" on the default framework
        // gives appxV1_pages_index_123_1.0.0_index.templateSnapshot.html.
        pagePath = routeFramework + templatePageName + "_" + userId + "_" + templateVersion + "_" + TEMPLATE_SNAPSHOT_FILE_NAME;
        File templateSnapshotFile = new File(snapshotDir, pagePath);

        return templateSnapshotFile.getAbsolutePath();
    }
}
