/* Stand-in for the unw framework's personalisation switch (outside SDK): whether requests ask for
   non-personalised results. */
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
