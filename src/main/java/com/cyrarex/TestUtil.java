/*
 * Reads a debug preference and, only in a supported pre-release environment with that flag true,
 * runs a statement meant to throw during launch.
 */
package com.cyrarex;

import android.app.Application;
import android.preference.PreferenceManager;

import com.taobao.sns.DEVEnvironmentSwitch;

public class TestUtil {

  public static void  testLaunchSafe(Application context){
    if (DEVEnvironmentSwitch.isSupportPre()){
      boolean launchsafe_test = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("launchsafe_test", false);
      if (launchsafe_test){
        // deliberately throws to test launch-crash protection
        System.out.println("".substring(20));
      }
    }
  }
}
