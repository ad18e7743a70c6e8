/*
 * Installs a tar archive where BasicResourceManager places this app's package, then builds a
 * TriverResourcePackage from a ResourceContext and calls setup(false) on it. The tests check
 * lookups by a relative path with host completion, by a full URL under the vhost, and by a name
 * longer than a tar header can hold. They also check that an empty archive leaves the package not
 * ready and empty. The archives come from AppxPackagePreloadJobTest.tar.
 */
package com.alibaba.triver.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.preload.impl.appx.AppxPackagePreloadJobTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A mini app's own package is read from where the resource manager installed it: its files are
 * served under the app's vhost (a page's relative path completed with it), and a package that
 * fails verification serves nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TriverResourcePackageTest {
    /**
     * Registered as RVResourceManager in setUp and cleared in tearDown, so it is the manager in
     * place while the package is set up.
     */
    private BasicResourceManager resourceManager;
    private AppModel app;

    @Before
    public void setUp() {
        resourceManager = new BasicResourceManager();
        RVProxy.set(RVResourceManager.class, resourceManager);
        AppInfoModel info = new AppInfoModel();
        // The vhost that relative paths are completed with when a query asks for host completion.
        info.setVhost("https://3000000002140000.app.local");
        app = new AppModel();
        app.setAppId("3000000002140000");
        app.setAppVersion("0.0.3");
        app.setAppInfoModel(info);
    }

    @After
    public void tearDown() {
        RVProxy.set(RVResourceManager.class, null);
    }

    /**
     * Writes the bytes as package.tar into the manager's install path for this app, and only then
     * builds and sets up the package, which reads the archive from there.
     */
    private TriverResourcePackage install(byte[] tar) throws Exception {
        File dir = new File(resourceManager.getInstallPath(app));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "package.tar"))) {
            out.write(tar);
        }
        TriverResourcePackage appPackage = new TriverResourcePackage(new ResourceContext(null, app, new Bundle()));
        appPackage.setup(false);
        return appPackage;
    }

    @Test
    public void servesTheAppFilesUnderItsHost() throws Exception {
        TriverResourcePackage appPackage = install(AppxPackagePreloadJobTest.tar(
                "index.js", "App({})", "pages/index/index.axml", "<view/>"));

        assertTrue(appPackage.isReady());
        // version() returns the version set on the app model, "0.0.3".
        assertEquals("0.0.3", appPackage.version());
        assertEquals("<view/>", new String(appPackage.get(ResourceQuery.asUrl("pages/index/index.axml").setNeedAutoCompleteHost()).getBytes(), StandardCharsets.UTF_8));
        // The "#top" fragment does not stop the lookup of index.js.
        assertEquals("App({})", new String(appPackage.get(ResourceQuery.asUrl("https://3000000002140000.app.local/index.js#top")).getBytes(), StandardCharsets.UTF_8));
        // without host completion a relative path names no file of the package
        assertNull(appPackage.get(ResourceQuery.asUrl("index.js")));
    }

    @Test
    public void servesAFileWhosePathIsLongerThanATarHeaderName() throws Exception {
        // "pages/" plus 120 letters plus "/index.axml" makes a 137-character path, too long for
        // the 100-byte name field.
        String path = "pages/" + new String(new char[120]).replace('\0', 'a') + "/index.axml";
        // The first entry carries the full path as its content. The second entry's header holds
        // only the first 100 characters, and its content is the file.
        byte[] tar = AppxPackagePreloadJobTest.tar("././@LongLink", path, path.substring(0, 100), "<view/>");
        // Byte 156 of the array is the type flag of the first header only, since that header
        // starts the archive.
        tar[156] = 'L'; // the long-name entry a common tar tool writes before such a file
        TriverResourcePackage appPackage = install(tar);

        assertEquals("<view/>", new String(appPackage.get(ResourceQuery.asUrl(path).setNeedAutoCompleteHost()).getBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void anEmptyPackageFailsVerification() throws Exception {
        // tar() with no arguments gives only the two closing zero blocks, 1024 bytes with no
        // entries.
        TriverResourcePackage appPackage = install(AppxPackagePreloadJobTest.tar());

        assertFalse(appPackage.isReady());
        assertEquals(0, appPackage.count());
        assertNull(appPackage.get(ResourceQuery.asUrl("index.js").setNeedAutoCompleteHost()));
    }
}
