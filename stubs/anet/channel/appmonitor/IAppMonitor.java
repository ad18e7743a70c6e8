/* Stand-in for the network library's app monitor interface (outside SDK): takes alarms of failures for the monitoring upload. */
package anet.channel.appmonitor;

import anet.channel.statist.AlarmObject;

public interface IAppMonitor {

    void commitAlarm(AlarmObject alarm);
}
