/* Stand-in for the network SDK's app lifecycle notice (outside SDK): the app tells it when it moves to the
   foreground or background; here it only keeps that state. */
package anet.channel.util;

public class AppLifecycle {
    private static volatile boolean sIsForeground = true;

    public static void onForeground() {
        sIsForeground = true;
    }

    public static void onBackground() {
        sIsForeground = false;
    }

    public static boolean isForeground() {
        return sIsForeground;
    }
}
