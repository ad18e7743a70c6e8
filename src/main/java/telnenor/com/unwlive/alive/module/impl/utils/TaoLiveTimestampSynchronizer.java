/*
 * Supplies "server" time from the local device clock rather than from any server.
 */
package telnenor.com.unwlive.alive.module.impl.utils;

import com.gardelix.adapter.utils.ITimestampSynchronizer;

public class TaoLiveTimestampSynchronizer implements ITimestampSynchronizer {
    public String getServerTimeString() {
        // Integer division truncates milliseconds to whole seconds, so 12345 ms becomes "12".
        return String.valueOf(getServerTime()/1000);
    }

    @Override
    public long getServerTime() {
        return System.currentTimeMillis();
    }
}
