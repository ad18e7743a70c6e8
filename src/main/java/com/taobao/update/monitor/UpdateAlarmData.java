/*
 * Holds one update-monitoring record (versions, stage, outcome, error details, timing, url and
 * disk size), which UpdateStatMonitor.stat turns into a committed monitoring event.
 */
package com.taobao.update.monitor;

public class UpdateAlarmData {
    public String fromVersion;
    public String toVersion;
    public String arg;
    public boolean success;
    public String errorCode;
    public String errorMsg;
    public long elapsed_time;
    public String url;
    public String disk_size;

    /**
     * Equality uses only success, arg, fromVersion and toVersion, so records differing just in
     * error details, timing, url or disk size count as equal; a null arg or version in this object
     * throws NullPointerException.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UpdateAlarmData)) return false;

        final UpdateAlarmData that = (UpdateAlarmData)o;

        if (success != that.success) return false;
        if (!arg.equals(that.arg)) return false;
        if (!fromVersion.equals(that.fromVersion)) return false;
        return toVersion.equals(that.toVersion);

    }

    /**
     * Hashes the same four fields as equals, keeping equal records on equal hashes.
     */
    @Override public int hashCode() {
        int result = (success ? 1 : 0);
        result = 31 * result + arg.hashCode();
        result = 31 * result + fromVersion.hashCode();
        result = 31 * result + toVersion.hashCode();
        return result;
    }
}
