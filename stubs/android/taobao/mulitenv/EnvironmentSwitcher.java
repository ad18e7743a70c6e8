/* Stand-in for the app framework's environment switcher (outside SDK): the app always runs against the online
 * environment, index 0 (1 and 2 would be the pre-release and daily ones). */
package android.taobao.mulitenv;

public class EnvironmentSwitcher {

    public static int getCurrentEnvIndex() {
        return 0;
    }
}
