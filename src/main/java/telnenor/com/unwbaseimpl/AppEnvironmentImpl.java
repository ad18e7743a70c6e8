package telnenor.com.unwbaseimpl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAppEnvironment;

/**
 * Environment service. Which server environment (prod, pre, daily) the app talks to, and the
 * channel id. The choice from the test screen is kept in preferences.
 */
public class AppEnvironmentImpl implements IAppEnvironment {
    private static final String SP_NAME = "unw_env";
    private static final String KEY_ENV = "env";

    private String mEnv = "prod";

    private SharedPreferences getPreferences() {
        Context context = UNWManager.getInstance().application;
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public void setEnv(String env) {
        if (!TextUtils.isEmpty(env)) {
            mEnv = env;
        }
    }

    /** Saves the environment chosen for the next start and uses it from now on. */
    @Override
    public void serializeEnv(String env) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            preferences.edit().putString(KEY_ENV, env).apply();
        }
        setEnv(env);
    }

    @Override
    public String getEnv() {
        SharedPreferences preferences = getPreferences();
        String saved = preferences == null ? null : preferences.getString(KEY_ENV, null);
        return TextUtils.isEmpty(saved) ? mEnv : saved;
    }

    @Override
    public boolean isPre() {
        return TextUtils.equals("pre", getEnv());
    }

    @Override
    public boolean isDaily() {
        return TextUtils.equals("daily", getEnv());
    }

    @Override
    public boolean isProd() {
        return !isPre() && !isDaily();
    }

    /** Channel id (kept by the app under "ttid"/"ttid_value") joined with the version name. */
    @Override
    public String getTTid() {
        Context context = UNWManager.getInstance().application;
        String channel = "701234";
        String version = "";
        if (context != null) {
            channel = context.getSharedPreferences("ttid", Context.MODE_PRIVATE).getString("ttid_value", channel);
            if (TextUtils.isEmpty(channel)) {
                channel = "701234";
            }
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                version = info.versionName == null ? "" : info.versionName;
            } catch (Exception e) {
            }
        }
        return channel + "@etao_android_" + version;
    }
}
