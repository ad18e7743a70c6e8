/*
 * Holds one package's files in memory, keyed by the url each is served at. setup works out the
 * version, online host and install folder; parseContent then reads the folder's tar through
 * PackageParseUtils into a scratch map and copies it into mResources only after the whole tar has
 * been read. mParseLock ties the two sides together: the end of each setup run counts it down, and
 * get waits on it (at most five seconds) so a lookup made during parsing sees the finished map.
 * The hooks run as beforeParsePackage, onParsePackageSuccess, afterParsePackage, then
 * onPrepareDone, which also runs when nothing was read.
 */
package com.alibaba.ariver.resource.content;

import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.ariver.resource.parser.tar.TarInputStream;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A package of an app's files read into memory: setup finds where the package of the app's
 * version is installed and reads its tar there; each file is then served under the app's online
 * host joined with its path. Subclasses hear of each stage (before and after the parse, success,
 * failed verification).
 */
public class NormalResourcePackage implements ResourcePackage {
    private static final String TAG = "AriverRes:ResourcePackage";
    /**
     * How long get blocks on a parse still running; past it, get answers from whatever the map
     * holds at that moment.
     */
    private static final long PARSE_WAIT_MS = 5000;

    private final String mAppId;
    private final ResourceContext mResourceContext;
    /**
     * Concurrent because get can read while parseContent adds; a second resource with the same url
     * replaces the first.
     */
    private final Map<String, Resource> mResources = new ConcurrentHashMap<>();
    /**
     * Starts at one and is counted down at the end of every setup run, success or not; setup(true)
     * swaps in a fresh one so later gets wait for the new parse.
     */
    private volatile CountDownLatch mParseLock = new CountDownLatch(1);
    /**
     * Until this is set, get does not wait on the latch, so a get before any setup answers at once
     * from the empty map.
     */
    private volatile boolean mSetupStarted;
    /**
     * Set true only by onParsePackageSuccess; onVerifyError sets it back to false, and a setup
     * that finds no install path leaves it as it was.
     */
    private volatile boolean mReady;
    private String mVersion;
    private String mOnlineHost;

    public NormalResourcePackage(String appId, ResourceContext resourceContext) {
        mAppId = appId;
        mResourceContext = resourceContext;
    }

    @Override
    public String appId() {
        return mAppId;
    }

    @Override
    public String version() {
        return mVersion;
    }

    public ResourceContext getResourceContext() {
        return mResourceContext;
    }

    /** The app info whose package this is. */
    public AppModel getAppModel() {
        return mResourceContext == null ? null : mResourceContext.getAppModel();
    }

    /** Where the package of the app info is installed (a folder holding its tar), or null. */
    protected String getInstallPath(AppModel appModel) {
        // No registered manager or no app info gives a null path, which setup treats as nothing
        // installed.
        RVResourceManager manager = RVProxy.get(RVResourceManager.class, true);
        return manager == null || appModel == null ? null : manager.getInstallPath(appModel);
    }

    /** The host the package's files are served under. */
    protected String getOnlineHost(AppModel appModel) {
        if (appModel != null && appModel.getAppInfoModel() != null) {
            return appModel.getAppInfoModel().getVhost();
        }
        return null;
    }

    public String getOnlineHost() {
        return mOnlineHost;
    }

    public CountDownLatch getParseLock() {
        return mParseLock;
    }

    @Override
    public boolean isReady() {
        return mReady;
    }

    /**
     * Runs once unless reRun is true; reRun first empties the map and replaces the latch. The
     * version comes from the app info and falls back to version() only when the app info has none,
     * so a subclass overriding version() supplies it just in that case. A ParseFailedException is
     * logged and passed to onVerifyError rather than thrown to the caller.
     */
    @Override
    public synchronized void setup(boolean reRun) {
        if (mSetupStarted && !reRun) {
            return;
        }
        if (reRun) {
            mResources.clear();
            mParseLock = new CountDownLatch(1);
        }
        mSetupStarted = true;
        AppModel appModel = getAppModel();
        String appVersion = appModel == null ? null : appModel.getAppVersion();
        mVersion = appVersion == null ? version() : appVersion;
        mOnlineHost = getOnlineHost(appModel);
        String installPath = getInstallPath(appModel);
        // With no path the latch is still released and onPrepareDone still called, so waiting gets
        // return at once instead of sitting out the full timeout.
        if (TextUtils.isEmpty(installPath)) {
            RVLogger.w(TAG, mAppId + " has no installed package");
            mParseLock.countDown();
            onPrepareDone();
            return;
        }
        try {
            parseContent(mVersion, installPath);
        } catch (ParseFailedException e) {
            RVLogger.e(TAG, mAppId + " parse failed: " + e.getMessage());
            onVerifyError(e);
            mParseLock.countDown();
        }
    }

    /** Reads the tar in the package folder into memory. */
    public void parseContent(String version, String packagePath) {
        // A failure leaves mResources untouched, since files are added only after
        // readTarStreamIntoMemory returns. Errors other than ParseFailedException come back as
        // READ_FAILED carrying this context, and the finally releases the latch and calls
        // onPrepareDone on every path, failures included.
        ParseContext context = new ParseContext();
        context.appId = appId();
        context.version = version;
        context.packagePath = packagePath;
        context.onlineHost = mOnlineHost;
        TarInputStream is = null;
        try {
            File tar = findTar(packagePath);
            if (tar == null) {
                // A missing tar is reported as NO_PACKAGE before any hook runs.
                throw new ParseFailedException(ParseFailedException.NO_PACKAGE, "no package in " + packagePath, context);
            }
            beforeParsePackage(context);
            Map<String, Resource> resources = new HashMap<>();
            is = new TarInputStream(new BufferedInputStream(new FileInputStream(tar)));
            PackageParseUtils.readTarStreamIntoMemory(resources, is, context);
            // needVerify is false in a fresh ParseContext, so an empty tar fails only when
            // something, such as an override of beforeParsePackage, has set it.
            if (context.needVerify && resources.isEmpty()) {
                throw new ParseFailedException(ParseFailedException.VERIFY_FAILED, "empty package " + tar.getName(), context);
            }
            // add tags each OfflineResource that readTarStreamIntoMemory created with this
            // package.
            for (Resource resource : resources.values()) {
                add(resource);
            }
            onParsePackageSuccess(context);
            afterParsePackage(context);
        } catch (ParseFailedException e) {
            // A context set by an inner thrower is kept; this one is attached only when none is
            // present.
            if (e.getParseContext() == null) {
                e.setParseContext(context);
            }
            throw e;
        } catch (Throwable e) {
            throw new ParseFailedException(ParseFailedException.READ_FAILED, "readIntoPackageException:" + e.getMessage(), context);
        } finally {
            IOUtils.closeQuietly(is);
            mParseLock.countDown();
            onPrepareDone();
        }
    }

    /**
     * A path naming a file counts only if its name ends in ".tar"; for a folder, the first ".tar"
     * child in listFiles order is taken, an order Java leaves unspecified, so a folder holding two
     * tars may give either. listFiles returns null for anything that is not a readable folder,
     * which gives null here and NO_PACKAGE in parseContent.
     */
    private static File findTar(String packagePath) {
        File path = new File(packagePath);
        if (path.isFile()) {
            return path.getName().endsWith(".tar") ? path : null;
        }
        File[] files = path.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.getName().endsWith(".tar")) {
                return file;
            }
        }
        return null;
    }

    public void beforeParsePackage(ParseContext parseContext) {
    }

    public void afterParsePackage(ParseContext parseContext) {
    }

    /**
     * The logged count already includes the new files, because parseContent adds them before
     * calling this.
     */
    public void onParsePackageSuccess(ParseContext parseContext) {
        mReady = true;
        RVLogger.d(TAG, mAppId + " package ready, files: " + mResources.size());
    }

    public void onVerifyError(ParseFailedException e) {
        mReady = false;
    }

    /** Called when the setup is over, whether or not a package was read. */
    public void onPrepareDone() {
    }

    @Override
    public Resource get(ResourceQuery query) {
        if (query == null || query.pureUrl == null) {
            return null;
        }
        if (mSetupStarted) {
            try {
                // On interrupt the flag is restored and the lookup goes on with whatever has been
                // parsed so far.
                mParseLock.await(PARSE_WAIT_MS, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Resource resource = mResources.get(query.pureUrl);
        // When the exact url misses and the query allows host completion, the url is joined under
        // the online host and normalised by urlOf with no context, which strips leading "./" and
        // "/"; a url that already starts with the host is not retried.
        if (resource == null && query.isNeedAutoCompleteHost() && !TextUtils.isEmpty(mOnlineHost)
                && !query.pureUrl.startsWith(mOnlineHost)) {
            resource = mResources.get(PackageParseUtils.urlOf(null, FileUtils.combinePath(mOnlineHost, query.pureUrl)));
        }
        return resource;
    }

    @Override
    public void add(Resource resource) {
        // Resources without a url are dropped without notice.
        if (resource == null || resource.getUrl() == null) {
            return;
        }
        if (resource instanceof OfflineResource) {
            ((OfflineResource) resource).setBelongsPackage(this);
        }
        mResources.put(resource.getUrl(), resource);
    }

    @Override
    public Resource remove(String url) {
        return url == null ? null : mResources.remove(url);
    }

    @Override
    public Set<String> keySet() {
        // A copy, so callers can iterate it while parsing adds or remove deletes.
        return new HashSet<>(mResources.keySet());
    }

    @Override
    public int count() {
        return mResources.size();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + mAppId + " " + mVersion + ", files=" + mResources.size() + "}";
    }
}
