package android.taobao.windvane.config;

/**
 * The web container's common switches, as the app sets them at start.
 */
public class WVCommonConfig {

    public static final WVCommonConfig commonConfig = new WVCommonConfig();

    /** Whether an old browser-kernel version is skipped; the app clears it. */
    public boolean ucSkipOldKernel = true;
}
