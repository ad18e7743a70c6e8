/* Stand-in for the launcher's business-task bridge (outside SDK): runs a named start-up hook of the host's launcher; none is installed in this build, so initRun does nothing. */
package com.launch.bridge;

public class LaunchBizTaskProvider {
    public static final LaunchBizTaskProvider INSTANCE = new LaunchBizTaskProvider();

    private LaunchBizTaskProvider() {
    }

    public void initRun(String name) {
    }
}
