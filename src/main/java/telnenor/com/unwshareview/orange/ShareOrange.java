/*
 * Reads on/off switches from a remote configuration service through one shared instance.
 * canReplace asks for the canReplace entry in the ShareConfig namespace. It is true only when the
 * service returns the exact string true. When no IOrange service is registered it falls back to
 * false.
 */
package telnenor.com.unwshareview.orange;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

public class ShareOrange {

    public transient static volatile IpChange $ipChange;

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static ShareOrange sInstance = new ShareOrange();
    private static final String NAMESPACE = "ShareConfig";
    private static final String CANREPLACE= "canReplace";

    private ShareOrange() {
    }

    public static ShareOrange getInstance() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((ShareOrange) $ipChange.ipc$dispatch("getInstance.()Lalimama/com/unwshareview/orange/ShareOrange;", new Object[0]));
        }
        return sInstance;
    }

    public boolean canReplace() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("canReplace.()Z", new Object[]{this})).booleanValue();
        }
        return isTrue(NAMESPACE,CANREPLACE,false);
    }


    /**
     * canReplace passes the namespace as key and the entry name as val, in the order getConfig
     * takes them.
     */
    private boolean isTrue(String key, String val, boolean def) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isTrue.(Ljava/lang/String;Ljava/lang/String;Z)Z", new Object[]{this, key, val, new Boolean(def)})).booleanValue();
        }
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange == null) {
            return def;
        }
        // The default goes in as text, so with def false a missing entry yields false. Any value
        // other than exactly true, such as TRUE in capitals, also yields false.
        String value = orange.getConfig(key, val, def?"true":"false");
        return TextUtils.equals(value, "true");
    }

}
