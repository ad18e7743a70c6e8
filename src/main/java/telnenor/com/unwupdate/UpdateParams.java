package telnenor.com.unwupdate;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * What an update check needs: the page it runs on (held weakly), the app's name and update group,
 * the file provider that hands the downloaded package to the installer, the notification channel
 * of the download, whether the update is forced, and who hears a declined update and the check's
 * outcome (updateIntercept is set only for checks the user started).
 */
public class UpdateParams {
    public WeakReference<Activity> activityRef;
    public String appName;
    public String groupValue;
    public String fileProviderAuthority;
    public String downloadChannelId;
    public String downloadChannelName;
    public String downloadChannelDesc;
    public boolean isForceUpdate;
    public CancelUpdateListener cancelUpdateListener;
    public UpdateIntercept updateIntercept;
}
