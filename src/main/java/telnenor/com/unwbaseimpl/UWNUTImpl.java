/*
 * Accepts tracking calls and writes each one as a single line through UNWLog under the tag
 * UWNUTImpl, starting with a word such as click, expose or custom; no event leaves the process.
 * init only sets the flag that isInit reports. The logging methods don't check that flag, so
 * events are logged before init as well.
 */
package telnenor.com.unwbaseimpl;

import android.app.Activity;
import android.net.Uri;

import com.ut.mini.UTPageStatus;

import java.util.Map;

import telnenor.com.unwbase.interfaces.IInitAction;
import telnenor.com.unwbase.interfaces.IUTAction;
import telnenor.com.unwbase.tools.UNWLog;

/**
 * User tracking. Events are written to the log only; nothing is sent.
 */
public class UWNUTImpl implements IUTAction, IInitAction {
    private static final String TAG = "UWNUTImpl";
    /**
     * volatile so that a flag set by init on one thread is seen by isInit on another.
     */
    private volatile boolean mInit;

    public UWNUTImpl() {
    }

    @Override
    public void init() {
        mInit = true;
    }

    @Override
    public boolean isInit() {
        return mInit;
    }

    @Override
    public void ctrlClicked(String pageName, String ctrlName) {
        // Delegates with null args, so the logged line ends in "null".
        ctrlClicked(pageName, ctrlName, null);
    }

    @Override
    public void ctrlClicked(String pageName, String ctrlName, Map<String, String> args) {
        UNWLog.message(TAG, "click " + pageName + " " + ctrlName + " " + args);
    }

    @Override
    public void expoTrack(String pageName, String name, String arg1, String arg2, Map<String, String> args) {
        UNWLog.message(TAG, "expose " + pageName + " " + name + " " + arg1 + " " + arg2 + " " + args);
    }

    @Override
    public void customEvent(String pageName, String eventId, Map<String, String> args) {
        UNWLog.message(TAG, "custom " + pageName + " " + eventId + " " + args);
    }

    @Override
    public void pageAppear(Activity activity, String pageName) {
        UNWLog.message(TAG, "appear " + pageName);
    }

    @Override
    public void pageDisappear(Activity activity, String pageName) {
        UNWLog.message(TAG, "disappear " + pageName);
    }

    @Override
    public void updatePageStatus(Activity activity, UTPageStatus status) {
        // Logs only the activity's simple class name, or null when activity is null.
        UNWLog.message(TAG, "status " + (activity == null ? null : activity.getClass().getSimpleName()) + " " + status);
    }

    @Override
    public void updatePageUrl(Activity activity, Uri uri) {
        UNWLog.message(TAG, "url " + (activity == null ? null : activity.getClass().getSimpleName()) + " " + uri);
    }

    @Override
    public void addSpmUrl(String spm, Map<String, String> args) {
        UNWLog.message(TAG, "spm " + spm + " " + args);
    }

    @Override
    public void updateAccount(String nick, String userId, String openId) {
        // Only the user id is logged; nick and openId are dropped.
        UNWLog.message(TAG, "account " + userId);
    }
}
