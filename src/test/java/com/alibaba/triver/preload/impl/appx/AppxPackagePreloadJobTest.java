/*
 * Runs the framework preload job through PreloadScheduler against a fake app-info manager and a
 * real BasicResourceManager, then checks what it put in GlobalPackagePool. The test writes a tar
 * archive to the install path that the resource manager computes, registers the job for
 * PROCESS_CREATE, triggers it, and polls for the ready TriverAppxResourcePackage. The public tar
 * helper builds ustar archives in memory, and TriverResourcePackageTest reuses it. The pool and
 * the two proxies are shared by the whole process, so tearDown resets all three.
 */
package com.alibaba.triver.preload.impl.appx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.resource.BasicResourceManager;
import com.alibaba.triver.resource.TriverAppxResourcePackage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * At process start the scheduler runs the framework (appx) preload job: it reads the installed
 * framework package into the global pool, whose files are then served under https://appx.
 */
@RunWith(RobolectricTestRunner.class)
public class AppxPackagePreloadJobTest {

    /**
     * The pool and the proxies outlive a single test, so each one is reset here to keep this
     * test's package and managers out of the next test.
     */
    @After
    public void tearDown() {
        GlobalPackagePool.getInstance().clear();
        RVProxy.set(RVAppInfoManager.class, null);
        RVProxy.set(RVResourceManager.class, null);
    }

    @Test
    public void processStartReadsTheInstalledFrameworkPackage() throws Exception {
        final AppModel appx = new AppModel();
        appx.setAppId("66666692");
        appx.setAppVersion("1.9.0");
        // The fake returns the prepared model only for this one app id and null for every other
        // query; the two save methods do nothing.
        RVProxy.set(RVAppInfoManager.class, new RVAppInfoManager() {
            @Override
            public AppModel getAppModel(AppInfoQuery query) {
                return "66666692".equals(query.getAppId()) ? appx : null;
            }

            @Override
            public void saveAppModelList(List<AppModel> appModels) {
            }

            @Override
            public void refreshUpdateTime(String appId, long updateTime) {
            }
        });
        BasicResourceManager resourceManager = new BasicResourceManager();
        RVProxy.set(RVResourceManager.class, resourceManager);
        // The job reads package.tar from the path that this same manager computes for the model,
        // so the archive must be written there before preLoad runs.
        File dir = new File(resourceManager.getInstallPath(appx));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "package.tar"))) {
            out.write(tar("./af-appx.min.js", "var appx = 1;", "./css/af-appx.css", "body{}"));
        }

        // A job must be registered for a point before preLoad is called for that point; with no
        // registration, nothing would run.
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, AppxPackagePreloadJob.class);
        PreloadScheduler.getInstance().preLoad(PreloadScheduler.PointType.PROCESS_CREATE, null);

        TriverAppxResourcePackage appxPackage = null;
        // preLoad may return before the result is ready, so this polls up to 100 times with 20 ms
        // sleeps, about two seconds at most, before assertNotNull fails.
        for (int i = 0; i < 100 && appxPackage == null; i++) {
            appxPackage = PreloadScheduler.getInstance().getReadyResult(-1, TriverAppxResourcePackage.class);
            if (appxPackage == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull(appxPackage);
        // The ready result must be the same instance that the pool holds under the app id, not a
        // second copy.
        assertSame(appxPackage, GlobalPackagePool.getInstance().getPackage("66666692"));
        Resource js = GlobalPackagePool.getInstance().get(ResourceQuery.asUrl("https://appx/af-appx.min.js?v=1"));
        assertEquals("var appx = 1;", new String(js.getBytes(), StandardCharsets.UTF_8));
        assertEquals("body{}", new String(appxPackage.get(ResourceQuery.asUrl("https://appx/css/af-appx.css")).getBytes(), StandardCharsets.UTF_8));
        // A path with no entry in the archive gives null instead of throwing.
        assertNull(appxPackage.get(ResourceQuery.asUrl("https://appx/missing.js")));
    }

    /** A ustar archive of the given (name, content) pairs. */
    public static byte[] tar(String... entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Arguments are read two at a time, a name and then its content, so the count must be
        // even.
        for (int i = 0; i < entries.length; i += 2) {
            byte[] content = entries[i + 1].getBytes(StandardCharsets.UTF_8);
            // Field offsets follow the ustar layout: name at 0 (100 bytes), mode at 100, uid at
            // 108, gid at 116, size at 124, mtime at 136, checksum at 148, type flag at 156, magic
            // at 257 and version at 263.
            byte[] header = new byte[512];
            put(header, 0, entries[i]);
            put(header, 100, "0000644");
            put(header, 108, "0000000");
            put(header, 116, "0000000");
            // The size is written as 11 octal digits; for example, the 13 bytes of "var appx = 1;"
            // give "00000000015".
            put(header, 124, String.format("%011o", content.length));
            put(header, 136, String.format("%011o", 0));
            // Type flag '0' marks a regular file.
            header[156] = '0';
            put(header, 257, "ustar");
            put(header, 263, "00");
            // The checksum is summed with its own eight bytes set to spaces, as tar requires. The
            // six octal digits written next overwrite 148 to 153 and leave 154 and 155 as spaces.
            for (int j = 148; j < 156; j++) {
                header[j] = ' ';
            }
            int sum = 0;
            for (byte b : header) {
                sum += b & 0xff;
            }
            put(header, 148, String.format("%06o", sum));
            out.write(header);
            out.write(content);
            // Pads the content to a whole 512-byte block: 13 bytes gets 499 zero bytes, and
            // exactly 512 bytes gets none because of the outer % 512.
            out.write(new byte[(512 - content.length % 512) % 512]);
        }
        // Two zero blocks end the archive, so tar() with no entries returns only these 1024 zero
        // bytes.
        out.write(new byte[1024]);
        return out.toByteArray();
    }

    /**
     * Copies the ASCII bytes without a terminator, and the header's unwritten zeros serve as
     * padding. A value longer than its field would spill into the next field, so callers keep each
     * value within its field.
     */
    private static void put(byte[] header, int offset, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(bytes, 0, header, offset, bytes.length);
    }
}
