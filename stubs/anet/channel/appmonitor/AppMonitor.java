/* Stand-in for the network library's app monitor (outside SDK): monitoring upload is not part of this build, so alarms are only logged. */
package anet.channel.appmonitor;

import android.util.Log;

import anet.channel.statist.AlarmObject;

public class AppMonitor {
    private static final IAppMonitor sInstance = new IAppMonitor() {
        @Override
        public void commitAlarm(AlarmObject alarm) {
            if (alarm != null) {
                Log.d("AppMonitor", "alarm " + alarm.module + "/" + alarm.modulePoint + ": " + alarm.errorMsg);
            }
        }
    };

    public static IAppMonitor getInstance() {
        return sInstance;
    }
}
