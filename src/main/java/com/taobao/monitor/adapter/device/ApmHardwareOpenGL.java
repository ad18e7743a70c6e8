/*
 * Grades the OpenGL ES version that the device configuration reports, and defaults to 2.0 when the
 * version cannot be read.
 */
package com.taobao.monitor.adapter.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.taobao.monitor.impl.common.Global;

public class ApmHardwareOpenGL implements ApmCalScore {

    private float mOpenglv = 2.0f;

    ApmHardwareOpenGL() {
        ActivityManager mActivityManager = (ActivityManager) Global.instance().context().getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager != null) {
            try {
                ConfigurationInfo conf = mActivityManager.getDeviceConfigurationInfo();
                // getGlEsVersion gives a string such as "3.0"; a missing manager, a null
                // configuration or an unparsable string keeps 2.0, which scores 3.
                float glEsVersion = Float.valueOf(conf.getGlEsVersion());
                mOpenglv = glEsVersion;
            } catch (Throwable t) {
            }
        }
    }


    @Override
    public int getScore() {
        // Versions below 2.0 keep this initial 3, no higher than 2.0.
        int score = 3;
        if (mOpenglv > 4.0) {
            score = 10;
        } else if (mOpenglv >= 4.0) {
            score = 9;
        } else if (mOpenglv >= 3.2) {
            score = 8;
        } else if (mOpenglv >= 3.1) {
            score = 7;
        } else if (mOpenglv >= 3.0) {
            score = 6;
        } else if (mOpenglv >= 2.0) {
            score = 3;
        }
        return score;
    }

}
