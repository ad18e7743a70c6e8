/* Stand-in for the unit center's environment check (outside the first commit): whether the server environment
 * (Env.getType()) changed since the last check under a key; the env is kept in the module's preferences. */
package com.taobao.unit.center.sync.tool;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.SharedPreferencesUtil;

public class EnvTool {

    /** Told of an environment change: the current and the last environment. */
    public interface EnvSwitchListener {
        void onSwitch(int curEnv, int lastEnv);
    }

    /**
     * True when the environment differs from the one recorded under key (the listener is told first); the
     * current one is recorded either way. The first check records it and reports no switch.
     */
    public static boolean isSwitchEnv(String key, EnvSwitchListener listener) {
        int curEnv = Env.getType();
        int lastEnv = SharedPreferencesUtil.getIntSharedPreference(key, -1);
        SharedPreferencesUtil.addIntSharedPreference(key, curEnv);
        if (lastEnv != -1 && lastEnv != curEnv) {
            if (listener != null) {
                listener.onSwitch(curEnv, lastEnv);
            }
            return true;
        }
        return false;
    }
}
