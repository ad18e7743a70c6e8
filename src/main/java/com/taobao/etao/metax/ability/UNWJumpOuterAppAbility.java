/*
 * Opens an external app by URL and reports the outcome through the caller's callback.
 * onExecuteWithData reads url, packageName and noInstallToast from the params and passes them to
 * jumpOuterApp. It then turns that method's boolean into a "success" or "failure" callback.
 * jumpOuterApp first asks isInstalledApp, which scans the installed package list, and fires a VIEW
 * intent only after that check passes. Each method first checks the shared static $ipChange hook
 * and, when it is set, forwards the call to it instead of running its own body; Builder hands out
 * new instances through AKIBuilderAbility.
 */
package com.taobao.etao.metax.ability;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.content.pm.PackageManager;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.AKAbilityExecuteResult;
import com.taobao.android.abilitykit.AKAbilityFinishedResult;
import com.taobao.android.abilitykit.AKAbilityRuntimeContext;
import com.taobao.android.abilitykit.AKBaseAbility;
import com.taobao.android.abilitykit.AKBaseAbilityData;
import com.taobao.android.abilitykit.AKIAbilityCallback;
import com.taobao.android.abilitykit.AKIBuilderAbility;
import com.taobao.android.abilitykit.utils.JsonUtil;

import java.util.List;

public class UNWJumpOuterAppAbility extends AKBaseAbility {
    /**
     * Static hook shared by every instance: when non-null, each method below forwards its
     * arguments to it through ipc$dispatch along with a signature string.
     */
    public static transient volatile IpChange $ipChange;
    public static final long UNW_JUMPOUTERAPP = -5936480671420632363L;

    @Override
    public AKAbilityExecuteResult onExecuteWithData(AKBaseAbilityData aKBaseAbilityData, AKAbilityRuntimeContext aKAbilityRuntimeContext, AKIAbilityCallback aKIAbilityCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (aKBaseAbilityData != null) {
                // Each param is read with an empty-string default, and the callback fires before
                // this method returns; a null data object skips the callback entirely.
                if (jumpOuterApp(JsonUtil.getString(aKBaseAbilityData.getParams(), "url", ""), JsonUtil.getString(aKBaseAbilityData.getParams(), "packageName", ""), JsonUtil.getString(aKBaseAbilityData.getParams(), "noInstallToast", ""), aKAbilityRuntimeContext.getContext())) {
                    aKIAbilityCallback.callback("success", new AKAbilityFinishedResult());
                } else {
                    aKIAbilityCallback.callback("failure", new AKAbilityFinishedResult());
                }
            }
            // The returned result is the same finished type whether or not the jump happened, so
            // the outcome reaches the caller only through the callback.
            return new AKAbilityFinishedResult();
        }
        return (AKAbilityExecuteResult) ipChange.ipc$dispatch("onExecuteWithData.(Lcom/taobao/android/abilitykit/AKBaseAbilityData;Lcom/taobao/android/abilitykit/AKAbilityRuntimeContext;Lcom/taobao/android/abilitykit/AKIAbilityCallback;)Lcom/taobao/android/abilitykit/AKAbilityExecuteResult;", new Object[]{this, aKBaseAbilityData, aKAbilityRuntimeContext, aKIAbilityCallback});
    }

    /**
     * Loads the whole installed-package list with flags 0 through the PackageManager wrapper and
     * compares each name case-insensitively, returning on the first match. The cost therefore
     * grows with the number of installed packages, and a null packageName never matches because
     * equalsIgnoreCase(null) is false.
     */
    public boolean isInstalledApp(String packageName, Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            List installedPackages = PackageManager.getInstalledPackages(context.getPackageManager(), 0);
            for (int i = 0; i < installedPackages.size(); i++) {
                if (((PackageInfo) installedPackages.get(i)).packageName.equalsIgnoreCase(packageName)) {
                    return true;
                }
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("isInstalledApp.(Ljava/lang/String;Landroid/content/Context;)Z", new Object[]{this, packageName, context})).booleanValue();
    }

    /**
     * Returns false without starting anything when the package is missing; for example, a
     * packageName that matches no entry gives false even when url is set. The VIEW intent carries
     * no package, so the system resolves it to whichever app handles that URL.
     */
    public boolean jumpOuterApp(String url, String packageName, String noInstallToast, Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The result reflects whether the package is installed and no activity lookup failed.
            // It is true even when the URL is empty.
            boolean isInstalledApp = isInstalledApp(packageName, context);
            if (isInstalledApp) {
                try {
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        // Without FLAG_ACTIVITY_NEW_TASK, startActivity throws when the context is
                        // not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (ActivityNotFoundException unused) {
                    // A URL with no handling activity turns an installed-package true into false.
                    return false;
                }
            }
            return isInstalledApp;
        }
        return ((Boolean) ipChange.ipc$dispatch("jumpOuterApp.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroid/content/Context;)Z", new Object[]{this, url, packageName, noInstallToast, context})).booleanValue();
    }

    /**
     * Lets the hook reach superclass methods by name, but this class maps no names, so every call
     * ends in an InstantReloadException that is rethrown unchecked.
     */
    public static Object ipc$super(UNWJumpOuterAppAbility ability, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/etao/metax/ability/UNWJumpOuterAppAbility"));
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable escapes unchanged; the
        // RuntimeException return type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }

    public static class Builder implements AKIBuilderAbility {
        public static transient volatile IpChange $ipChange;

        @Override
        public UNWJumpOuterAppAbility build(Object context) {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? new UNWJumpOuterAppAbility() : (UNWJumpOuterAppAbility) ipChange.ipc$dispatch("build.(Ljava/lang/Object;)Lcom/taobao/etao/metax/ability/UNWJumpOuterAppAbility;", new Object[]{this, context});
        }
    }
}
