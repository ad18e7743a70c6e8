/*
 * Writes a small patch file into a temporary folder and describes it with a PatchObject. It
 * expects PatchObjectFileCheck to accept the file when the declared size and digest are the file's
 * own.
 */
package com.taobao.soloader;

import static org.junit.Assert.assertEquals;

import com.taobao.soloader.object.PatchObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A downloaded patch is kept only when its size and md5 are those of the remote config.
 */
@RunWith(RobolectricTestRunner.class)
public class SoLoaderUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPatchWhoseMd5BeginsWithZeroPassesTheCheck() throws Exception {
        File file = folder.newFile("libpatch.so");
        // "patch3" is six ASCII characters, so in UTF-8 it is six bytes, matching the size "6" set
        // below.
        Files.write(file.toPath(), "patch3".getBytes(StandardCharsets.UTF_8));
        PatchObject object = new PatchObject();
        object.baseVersion = "1.0.0";
        object.patchVersion = "1";
        object.downloadUrl = "https://cdn.example/libpatch.so";
        // This digest begins with a "0" digit. A hex form that dropped leading zeros would be 31
        // characters long and would not compare equal.
        object.md5 = "0b62dc97420d7e7c050c66b8f2a4b575";
        object.size = "6";

        assertEquals(SoLoaderConstants.SUCCESS, SoLoaderUtils.PatchObjectFileCheck(object, file));
    }
}
