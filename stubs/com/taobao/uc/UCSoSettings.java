/* Stand-in for the browser kernel's download settings (outside SDK, browser kernel): the kernel download URLs per
   build kind; there is no kernel to download for this build, so all are empty. */
package com.taobao.uc;

public class UCSoSettings {

    private static final UCSoSettings INSTANCE = new UCSoSettings();

    public String UC_CORE_URL_32 = "";
    public String UC_CORE_URL_64 = "";
    public String UC_CORE_URL_DEBUG_32 = "";
    public String UC_CORE_URL_DEBUG_64 = "";

    public static UCSoSettings getInstance() {
        return INSTANCE;
    }
}
