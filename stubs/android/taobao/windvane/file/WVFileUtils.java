/* Stand-in for the web container's file helper (outside SDK): the authority of the app's file provider, through
   which pages' files are shared. */
package android.taobao.windvane.file;

public class WVFileUtils {
    private static String sAuthority;

    public static void setAuthority(String authority) {
        sAuthority = authority;
    }

    public static String getAuthority() {
        return sAuthority;
    }
}
