/*
 * Exposes a WindVane JS bridge plugin named "UNWLive" that lets page script close the Lottie
 * dialog currently showing. register() adds the class to the plugin manager. After that, execute()
 * receives each call as an action name plus a JSON parameter string. Most methods first check the
 * static $ipChange handler and, when one is installed, forward the call to it and skip their own
 * body.
 */
package telnenor.com.unwlive.alive.unwjs;

import telnenor.com.unwbase.interfaces.IResourceManager;
import telnenor.com.unwlottiedialog.UNWLottieDialog;
import telnenor.com.unwviewbase.marketController.UNWDialogController;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class UNWLiveBridge extends WVApiPlugin {
    public static transient volatile IpChange $ipChange;

    public static void register() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("register.()V", new Object[0]);
            return;
        }
        WVPluginManager.registerPlugin("UNWLive", UNWLiveBridge.class);
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        SoftReference<IResourceManager> dialog;
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("execute.(Ljava/lang/String;Ljava/lang/String;Landroid/taobao/windvane/jsbridge/WVCallBackContext;)Z", new Object[]{this, action, params, callback})).booleanValue();
        }
        // Only dismiss the showing Lottie dialog whose uuid matches the "url" parameter
        if (!(!"closeDialog".equals(action) || (dialog = UNWDialogController.getInstance().getShowingDialog()) == null || dialog.get() == null || !(dialog.get() instanceof UNWLottieDialog))) {
            // The uuid is read before the params are parsed. A dialog with an empty uuid is never
            // dismissed, so an empty or missing "url" cannot match it.
            String uuid = dialog.get().getUuid();
            try {
                // optString gives an empty string when "url" is absent. Malformed JSON throws, the
                // empty catch below swallows it, and the call falls through to return false.
                String url = new JSONObject(params).optString("url");
                if (!TextUtils.isEmpty(uuid) && TextUtils.equals(uuid, url)) {
                    dialog.get().dismiss();
                    // Returning true reports the action as handled. Every other path returns
                    // false, including other action names, a non-matching uuid and a non-Lottie
                    // dialog.
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public static Object ipc$super(UNWLiveBridge instance, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Whatever method name is passed reaches this throw, so ipc$super always fails with an
            // InstantReloadException carrying the name and its hash.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "telnenor/com/unwlive/alive/unwjs/UNWLiveBridge"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to the inferred type parameter lets a checked Throwable escape without a throws
     * clause. The method never returns normally; its RuntimeException return type only lets
     * callers write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
