/*
 * Manages plugin infos and plugin packages. Infos are kept in memory, keyed by id and version.
 * Downloads run on the network executor and write each package straight into its install path. A
 * plugin counts as available when its package.tar is there. Installing moves no files; it only
 * reports each plugin's path, so downloadPlugins has to finish before the packages can be read.
 */
package com.alibaba.triver.resource;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The plugin packages kept in the app's own files: each plugin's tar (from its package url) lies in
 * triver_plugins/&lt;pluginId&gt;/&lt;version&gt;/package.tar, where its resource package reads it.
 */
public class BasicPluginResourceManager implements RVPluginResourceManager {
    private static final String TAG = "AriverTriver:BasicPluginResourceManager";
    private static final String PACKAGE_FILE = "package.tar";

    private final Map<String, PluginModel> mPlugins = new ConcurrentHashMap<>();

    protected Context getContext() {
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

    @Override
    public void savePluginModelList(List<PluginModel> models) {
        if (models == null) {
            return;
        }
        for (PluginModel model : models) {
            if (model != null && model.getAppId() != null) {
                // A later model with the same id and version replaces the earlier one. Models
                // without an id are dropped.
                mPlugins.put(model.getAppId() + "@" + model.getVersion(), model);
            }
        }
    }

    /** The saved info of the plugin at the version (any version with "*" or none). */
    @Override
    public PluginModel getRequiredPlugin(String pluginId, String version) {
        // An exact version is one map lookup. For "*" or an empty version, the first model with
        // the id wins in the hash map's iteration order, so when several versions are saved, any
        // one of them may come back.
        if (!TextUtils.isEmpty(version) && !"*".equals(version)) {
            return mPlugins.get(pluginId + "@" + version);
        }
        for (PluginModel model : mPlugins.values()) {
            if (TextUtils.equals(model.getAppId(), pluginId)) {
                return model;
            }
        }
        return null;
    }

    @Override
    public boolean isAvailable(List<PluginModel> pluginModels) {
        if (pluginModels == null) {
            // A null list has nothing to check and counts as available.
            return true;
        }
        for (PluginModel plugin : pluginModels) {
            String path = getInstallPath(plugin);
            // One plugin without an id (null path) or without its package.tar makes the whole list
            // unavailable.
            if (path == null || !new File(path, PACKAGE_FILE).isFile()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void downloadPlugins(final List<PluginModel> pluginModels, final PluginDownloadCallback callback) {
        // The callback is called on the network executor's thread, not on the caller's.
        ExecutorUtils.execute(ExecutorType.NETWORK, new Runnable() {
            @Override
            public void run() {
                boolean allDone = true;
                // Every plugin is tried even after one fails. Each failure is reported with code
                // 1, and the overall success or failure is reported once at the end.
                for (PluginModel plugin : pluginModels) {
                    String error = download(plugin);
                    if (error != null) {
                        allDone = false;
                        if (callback != null) {
                            callback.onSingleFailed(plugin, 1, error);
                        }
                    }
                }
                if (callback != null) {
                    if (allDone) {
                        callback.onSuccess();
                    } else {
                        callback.onFailed(1, "plugin download failed");
                    }
                }
            }
        });
    }

    /**
     * Returns null on success, otherwise a message such as "http 404" or "no package url".
     */
    private String download(PluginModel plugin) {
        String url = plugin.getPackageUrl();
        String path = getInstallPath(plugin);
        if (TextUtils.isEmpty(url) || path == null) {
            return "no package url";
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "http " + connection.getResponseCode();
            }
            File dir = new File(path);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return "cannot make " + dir;
            }
            in = connection.getInputStream();
            // The package is written to package.tar.tmp and renamed only once it is complete, so
            // isAvailable never sees a partly written package.tar.
            File tmp = new File(dir, PACKAGE_FILE + ".tmp");
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The stream is closed before the rename so that all the bytes are in the file. The
            // close in finally then does nothing more.
            out.close();
            if (!tmp.renameTo(new File(dir, PACKAGE_FILE))) {
                return "cannot save " + dir;
            }
            return null;
        } catch (IOException e) {
            RVLogger.e(TAG, "download plugin " + plugin.getAppId(), e);
            return e.getMessage();
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void installPlugins(List<PluginModel> pluginModels, PluginInstallCallback callback) {
        // There is nothing to move, because download already wrote into the install path. Each
        // plugin is paired with that path, which is null for a plugin without an id.
        List<Pair<PluginModel, String>> installed = new ArrayList<>();
        if (pluginModels != null) {
            for (PluginModel plugin : pluginModels) {
                installed.add(Pair.create(plugin, getInstallPath(plugin)));
            }
        }
        if (callback != null) {
            callback.onSuccess(installed);
        }
    }

    @Override
    public String getInstallPath(PluginModel plugin) {
        if (plugin == null || TextUtils.isEmpty(plugin.getAppId())) {
            return null;
        }
        File dir = new File(new File(getContext().getFilesDir(), "triver_plugins"), plugin.getAppId());
        // An empty version maps to folder "0". For example, plugin "p1" without a version lives in
        // files/triver_plugins/p1/0.
        return new File(dir, TextUtils.isEmpty(plugin.getVersion()) ? "0" : plugin.getVersion()).getAbsolutePath();
    }
}
