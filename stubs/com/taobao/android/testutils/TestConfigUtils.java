/* Stand-in for the test tools' build config (outside SDK): this build is no gray (pre-release) version. */
package com.taobao.android.testutils;

public class TestConfigUtils {

    private static final TestConfigUtils INSTANCE = new TestConfigUtils();

    public static TestConfigUtils getInstance() {
        return INSTANCE;
    }

    public boolean isGrayVersion() {
        return false;
    }
}
