/*
 * Holds the analytics page name and the error-log category names used by the live module, and
 * forwards control-click tracking to the IUTAction service. Tracking is skipped when no such
 * service is registered.
 */
package telnenor.com.unwlive.alive;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUTAction;

import java.util.Map;

public class UtUtils {

    /**
     * ut 名
     */
    public static final String PAGE_NAME = "Page_Live";

    // 错误统计
    public static final String LOG_MODLE = "live";
    public static final String LOG_CARD_QUERY = "cardQueryError";
    public static final String LOG_ERR_URL = "errRedirectUrl";
    public static final String LOG_NAV_VESSEL = "vesselError";
    public static final String LOG_NAV_BLACKURL = "navBlackUrl";
    public static final String LOG_MSG = "pmDispatchError";
    public static final String LOG_DOWNLOAD = "tLiveDownloadError";

    /**
     * Silently drops the event when UNWManager returns no IUTAction service, so callers need no
     * null check of their own.
     */
    public static void ctrlClicked(String ctrlName, String controlName, Map<String, String> args) {
        IUTAction service = UNWManager.getInstance().getService(IUTAction.class);
        if (service != null) {
            service.ctrlClicked(ctrlName, controlName, args);
        }
    }
}
