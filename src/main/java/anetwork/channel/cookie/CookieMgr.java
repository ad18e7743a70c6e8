/*
 * Sets up the platform WebView cookie store on a named background thread. It creates the
 * CookieSyncManager instance, enables cookie acceptance, then removes expired cookies. A null
 * context skips all of this, and onCreate returns without waiting for the thread.
 */
package anetwork.channel.cookie;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieMgr {
    public static void onCreate(Context context) {

        final Context ctx = context;
        if (context != null) {
            new Thread(new Runnable() {
                public void run() {
                    //create db
                    CookieSyncManager.createInstance(ctx);
                    //enable cookie
                    CookieManager.getInstance().setAcceptCookie(true);
                    //remove expired cookies
                    CookieManager.getInstance().removeExpiredCookie();
                }
            }, "COOKIEMGR_INIT_THREAD").start();

        }
    }
}
