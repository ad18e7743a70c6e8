package telnenor.com.unwetaologger;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwbase.interfaces.IRTMonitor;

/**
 * Times named tasks: start notes the moment a task begins, end logs the time since then under the
 * module "RTMonitor" and forgets the task. An end without its start is ignored.
 */
public class RTMonitor implements IRTMonitor {
    private static final String MODULE = "RTMonitor";
    private final Map<String, Long> mStartTimes = new HashMap<>();

    @Override
    public synchronized void start(String task, long time) {
        if (TextUtils.isEmpty(task)) {
            return;
        }
        mStartTimes.put(task, time);
    }

    @Override
    public void end(String task, long time) {
        Long start;
        synchronized (this) {
            start = TextUtils.isEmpty(task) ? null : mStartTimes.remove(task);
        }
        if (start == null) {
            return;
        }
        IEtaoLogger logger = UNWManager.getInstance().getLogger();
        if (logger != null) {
            logger.info(MODULE, task, "cost:" + (time - start));
        }
    }
}
