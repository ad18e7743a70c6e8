/*
 * Implements the snapshot proxy, which locates and flags cached page snapshots under the app's
 * internal files directory. Plain snapshots live under
 * triver_snapshot/<appId>/<appVersion>/<appId>, a path built by getDir and getSnapshotFileByAppId.
 * Template snapshots live under triver_template_snapshot, keyed by template id and version when
 * the app has a template config and by app id and version otherwise, in a file named from
 * getTemplateType. Enable checks defer to TROrangeController, existence checks run the matching
 * enable check first, and the hit methods only set a boolean on the App. Every method forwards to
 * ipc$dispatch when $ipChange holds an IpChange.
 */
package com.alibaba.triver.inside.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.snapshot.ISnapshotProxy;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

public class TriverSnapshotProxyImpl implements ISnapshotProxy {

    public static transient volatile IpChange $ipChange;

    /**
     * These are folder names under getFilesDir(), so the two snapshot kinds keep separate trees.
     */
    private static final String SNAPSHOT_FILE = "triver_snapshot";
    private static final String TEMPLATE_SNAPSHOT_FILE = "triver_template_snapshot";

    public TriverSnapshotProxyImpl() {

    }

    @Override
    public String getSnapshotExtDir(final App app) {
        IpChange tempIpChange = $ipChange;
        if (tempIpChange instanceof IpChange) {
            return (String) tempIpChange.ipc$dispatch("getSnapshotExtDir.(Lcom/alibaba/ariver/app/api/App;)Ljava/lang/String;", new Object[]{this, app});
        } else {
            // A null app or an empty appId returns null before any folder is created; otherwise
            // the returned path names a directory, which getSnapshotFileByAppId creates if it is
            // missing.
            if (app == null || TextUtils.isEmpty(app.getAppId())) {
                return null;
            }
            File file = getSnapshotFileByAppId(app);
            return file.getAbsolutePath();
        }
    }

    @Override
    public String getTemplateSnapshotExtDir(final App app) {
        IpChange tempIpChange = $ipChange;
        if (tempIpChange instanceof IpChange) {
            return (String) tempIpChange.ipc$dispatch("getTemplateSnapshotExtDir.(Lcom/alibaba/ariver/app/api/App;)Ljava/lang/String;", new Object[]{this, app});
        } else {
            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            // Precondition: app must be non-null, because it is dereferenced here;
            // isTemplateSnapshotFileExist checks this before it calls.
            AppModel appModel = app.getData(AppModel.class);
            if (appModel == null) {
                return null;
            }
            // template id优先
            TemplateConfigModel templateConfigModel = appModel.getAppInfoModel().getTemplateConfig();
            if (templateConfigModel != null) {
                // 分成templateType表示，templateId  和 version 维度
                String templateId = templateConfigModel.getTemplateId();
                String templateVersion = templateConfigModel.getTemplateVersion();
                // If either part is missing there is no stable key, so the method returns null
                // without creating any folder.
                if (TextUtils.isEmpty(templateId) || TextUtils.isEmpty(templateVersion)) {
                    return null;
                }
                // For templateId t1 and version 2 the folder is
                // <filesDir>/triver_template_snapshot/templateId/t1/2, and for a non-shop app the
                // file inside it is default_index.templateSnapshot.html.
                String dirPath = context.getFilesDir() + File.separator + TEMPLATE_SNAPSHOT_FILE + File.separator + "templateId" + File.separator + templateId + File.separator + templateVersion;
                // Only the directory chain is created here; the html file itself is not, so a
                // lookup still leaves the folders on disk.
                createDir(dirPath);
                File snapshotFile = new File(dirPath, getTemplateType(app) + "_" + "index.templateSnapshot.html");
                return snapshotFile.getAbsolutePath();
            } else {
                // 否则走appId模板
                // 分成templateType表示，appId  和 version 维度
                String appId = appModel.getAppId();
                String appVersion = appModel.getAppVersion();
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appVersion)) {
                    return null;
                }
                // Same layout as the template branch but under appId/<appId>/<appVersion>, so
                // template-keyed and app-keyed snapshots never share a folder.
                String dirPath = context.getFilesDir() + File.separator + TEMPLATE_SNAPSHOT_FILE + File.separator + "appId" + File.separator + appId + File.separator + appVersion;
                createDir(dirPath);
                File snapshotFile = new File(dirPath, getTemplateType(app) + "_" + "index.templateSnapshot.html");
                return snapshotFile.getAbsolutePath();
            }
        }
    }

    @Override
    public void snapshotHit(final App app) {
        IpChange tempIpChange = $ipChange;
        if (tempIpChange instanceof IpChange) {
            tempIpChange.ipc$dispatch("snapshotHit.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
            return;
        }
        if (app != null) {
            // Records on the App that a snapshot was used; this class never reads the flag back.
            app.putBooleanValue("snapshotHit", true);
        }
    }

    @Override
    public void templateSnapshotHit(final App app) {
        IpChange tempIpChange = $ipChange;
        if (tempIpChange instanceof IpChange) {
            tempIpChange.ipc$dispatch("templateSnapshotHit.(Lcom/alibaba/ariver/app/api/App;)V", new Object[]{this, app});
            return;
        }
        if (app != null) {
            app.putBooleanValue("templateSnapshotHit", true);
        }
    }

    @Override
    public boolean isSnapshotEnable(final App app) {
        IpChange tempIpChange = $ipChange;
        if (tempIpChange instanceof IpChange) {
            return (Boolean) tempIpChange.ipc$dispatch("isSnapshotEnable.(Lcom/alibaba/ariver/app/api/App;)Z", new Object[]{this, app});
        } else {
            // Both enable checks hand the same App to TROrangeController and return its answer
            // unchanged.
            return TROrangeController.isSnapshotEnable(app);
        }
    }

    @Override
    public boolean isTemplateSnapshotEnable(final App app) {
        IpChange tempIpChange = $ipChange;
        if (tempIpChange instanceof IpChange) {
            return (Boolean) tempIpChange.ipc$dispatch("isTemplateSnapshotEnable.(Lcom/alibaba/ariver/app/api/App;)Z", new Object[]{this, app});
        } else {
            return TROrangeController.isTemplateSnapshotEnable(app);
        }
    }

    @Override
    public boolean isSnapshotFileExist(final App app) {
        IpChange tempIpChange = $ipChange;
        if (tempIpChange instanceof IpChange) {
            return (Boolean) tempIpChange.ipc$dispatch("isSnapshotFileExist.(Lcom/alibaba/ariver/app/api/App;)Z", new Object[]{this, app});
        } else {
            // The switch is checked before the filesystem is touched, so a disabled app reports
            // false even when a file exists.
            if (!TROrangeController.isSnapshotEnable(app)) {
                return false;
            }
            if (app != null) {
                Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
                // getDir creates the version folder as a side effect, so this existence check can
                // itself create directories.
                String dirPath = getDir(context, app);
                // Checks for the <appId> entry inside the version folder, which is the same path
                // getSnapshotExtDir returns.
                File file = new File(dirPath, app.getAppId());
                if (file.exists()) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public boolean isTemplateSnapshotFileExist(final App app) {
        IpChange tempIpChange = $ipChange;
        if (tempIpChange instanceof IpChange) {
            return (Boolean) tempIpChange.ipc$dispatch("isTemplateSnapshotFileExist.(Lcom/alibaba/ariver/app/api/App;)Z", new Object[]{this, app});
        } else {
            // Checking for a null app here keeps getTemplateSnapshotExtDir, which dereferences app
            // without a check, from receiving null.
            if (!TROrangeController.isTemplateSnapshotEnable(app) || app == null) {
                return false;
            }
            String snapshotPath = getTemplateSnapshotExtDir(app);
            // A null path means the template or app key was incomplete, and that counts as no
            // file.
            return snapshotPath != null && new File(snapshotPath).exists();
        }
    }

    private static File getSnapshotFileByAppId(final App app) {
        IpChange tempIpChange = $ipChange;
        if (tempIpChange instanceof IpChange) {
            return (File) tempIpChange.ipc$dispatch("getSnapshotFileByAppId.(Lcom/alibaba/ariver/app/api/App;)Ljava/io/File;", new Object[]{app});
        } else {
            if (app == null) {
                return null;
            }

            Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
            String dirPath = getDir(context, app);
            File file = new File(dirPath, app.getAppId());
            // mkdirs makes the appId entry a directory, and getSnapshotExtDir returns that
            // directory as the snapshot location.
            if (!file.exists()) {
                file.mkdirs();
            }
            return file;
        }
    }

    private static String getDir(Context context, App app) {
        IpChange tempIpChange = $ipChange;
        if (tempIpChange instanceof IpChange) {
            return (String) tempIpChange.ipc$dispatch("getDir.(Landroid/content/Context;Lcom/alibaba/ariver/app/api/App;)Ljava/lang/String;", new Object[]{context, app});
        } else {
            // The AppModel from getData is dereferenced directly, so an App without an AppModel
            // throws here.
            File file = new File(context.getFilesDir() + File.separator + SNAPSHOT_FILE +
                    File.separator + app.getAppId() + File.separator
                    + app.getData(AppModel.class).getAppVersion());
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        }
    }

    /**
     * 递归创建文件夹
     *
     * @return 目录路径
     */
    private static String createDir(String dirPath) {
        IpChange tempIpChange = $ipChange;
        if (tempIpChange instanceof IpChange) {
            return (String) tempIpChange.ipc$dispatch("createDir.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{dirPath});
        } else {
            try {
                File file = new File(dirPath);
                // Recursion climbs until it finds a parent that exists, then mkdir builds each
                // level on the way back down. If the parent chain ends in a null parent, a
                // NullPointerException is thrown, caught below and logged.
                if (file.getParentFile().exists()) {
                    file.mkdir();
                    return file.getAbsolutePath();
                } else {
                    createDir(file.getParentFile().getAbsolutePath());
                    file.mkdir();
                }
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            // Reached after missing parents were built or after a caught exception, and it returns
            // the input path unchanged rather than the absolute path.
            return dirPath;
        }
    }

    private static String getTemplateType(final App app) {
        IpChange tempIpChange = $ipChange;
        if (tempIpChange instanceof IpChange) {
            return (String) tempIpChange.ipc$dispatch("getTemplateType.(Lcom/alibaba/ariver/app/api/App;)Ljava/lang/String;", new Object[]{app});
        } else {
            // 店铺按tab key区分，其余为default
            if (TRiverUrlUtils.isShop(app)) {
                // A shop app uses its tab key as the file prefix, so tab key home gives
                // home_index.templateSnapshot.html and each tab keeps its own snapshot.
                return TRiverUrlUtils.getShopTabKey(app);
            } else {
                return "default";
            }

        }
    }
}
