/*
 * Serves resources for local debugging from the first ".tar" file found in the package directory.
 * get prefixes query URLs with the "onlineHost" start param when the query asks for host
 * completion, then defers to the base package. parseContent reads the tar into a map through
 * PackageParseUtils, adds each entry, and then counts down the parse lock and calls onPrepareDone.
 * It does this on success, on failure, and when no tar exists.
 */
package com.alibaba.triver.resource.debug;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.NormalResourcePackage;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.ariver.resource.parser.tar.TarInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class LocalDebugResource extends NormalResourcePackage {
    private ResourceContext mResourceContext;

    public LocalDebugResource(String appId, ResourceContext resourceContext) {
        super(appId, resourceContext);
        this.mResourceContext = resourceContext;
    }

    @Override
    public Resource get(@NonNull ResourceQuery resourceQuery) {
        // For example, a host H and pureUrl p become FileUtils.combinePath(H, p); when onlineHost
        // is null or empty, the query is left as is.
        String self = mResourceContext.getStartParams().getString("onlineHost");
        if (resourceQuery.isNeedAutoCompleteHost() && !TextUtils.isEmpty(self)) { //补全路径
            resourceQuery.pureUrl = FileUtils.combinePath(self, resourceQuery.pureUrl);
        }
        return super.get(resourceQuery);
    }

    @Override
    public void parseContent(String version, String packagePath) {
        File dir = new File(packagePath);
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, so it is treated as
        // empty and ends up in the no-tar branch below.
        if (files == null) {
            files = new File[0];
        }
        String tarPath = null;
        // Only the first ".tar" match is used, and listFiles gives no guaranteed order, so a
        // directory holding several tars picks one of them unpredictably.
        for (File file : files) {
            if (file.getAbsolutePath().endsWith(".tar")) {
                tarPath = file.getAbsolutePath();
                break;
            }
        }
        // Even with nothing to parse, the lock is released and preparation is signalled done, so
        // anything waiting on the parse lock does not block.
        if (TextUtils.isEmpty(tarPath)) {
            getParseLock().countDown();
            onPrepareDone();
            return;
        }

        ParseContext context = new ParseContext();
        context.appId = appId();
        // The host comes from the vhost of the app's AppModel, so the app must already have its
        // AppModel data set before parsing.
        context.onlineHost = mResourceContext.getApp().getData(AppModel.class).getAppInfoModel().getVhost();
        context.packagePath = packagePath;
        Map<String, Resource> resources = new HashMap<>();
        TarInputStream is = null;
        try {
            is = new TarInputStream(new BufferedInputStream(new FileInputStream(tarPath)));
            PackageParseUtils.readTarStreamIntoMemory(resources, is, context);
            // Every resource parsed from the tar is registered with this package under its map
            // key.
            for (String key : resources.keySet()) {
                add(resources.get(key));
            }
        } catch (Throwable e) {
            RVLogger.e("LocalDebugResource", "readTarIntoMemory exception!", e);
            // Any failure is logged and rethrown as ParseFailedException with code 7 and the
            // cause's message; the finally block still runs first.
            throw new ParseFailedException(7, "readIntoPackageException:" + e.getMessage());
        } finally {
            // Closing the stream, counting down the lock and calling onPrepareDone happen on both
            // the success path and the failure path.
            IOUtils.closeQuietly(is);
            getParseLock().countDown();
            onPrepareDone();
        }
    }
}
