/*
 * Saves four notification switches from a Setting into the app's default shared preferences and
 * reads them back into a new Setting. Both directions use the same four keys.
 */
package com.taobao.message.chat.facade;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.taobao.message.chat.api.INotifacationFacade;
import com.taobao.message.kit.util.Env;

public class NotifacationFacadeImpl implements INotifacationFacade {

    @Override
    public void saveSetting(Setting setting) {
        SharedPreferences.Editor editor= PreferenceManager.getDefaultSharedPreferences(
                Env.getApplication()).edit();
            editor.putBoolean("ringOn",setting.ring);
            editor.putBoolean("is_VibrationOn",setting.vibrator);

            editor.putBoolean("is_OpenService",setting.systemNotifacation);
            editor.putBoolean("settingAppBanner",setting.innerNotifacation);
            // apply updates the in-memory preferences at once and writes to disk later, so a
            // getSetting right after this call already sees the new values.
            editor.apply();
    }

    @Override
    public Setting getSetting() {
         Setting setting=new Setting();
        SharedPreferences prf=PreferenceManager.getDefaultSharedPreferences(Env.getApplication());
        // These are the defaults when a key was never saved: banner, ring and system notification
        // are on, and vibration is off.
        setting.innerNotifacation=prf.getBoolean("settingAppBanner",true);
        setting.ring=prf.getBoolean("ringOn",true);
        setting.vibrator=prf.getBoolean("is_VibrationOn",false);
        setting.systemNotifacation=prf.getBoolean("is_OpenService",true);
        return setting;
    }
}
