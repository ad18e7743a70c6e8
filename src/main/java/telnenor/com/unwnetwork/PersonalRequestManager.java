/*
 * Process-wide personalisation switch; volatile, so writes on one thread are seen by reads on
 * others.
 */
package telnenor.com.unwnetwork;

public class PersonalRequestManager {
    private static volatile boolean sPersonalClose;

    public static boolean isPersonalClose() {
        return sPersonalClose;
    }

    public static void setPersonalClose(boolean close) {
        sPersonalClose = close;
    }
}
