package telnenor.com.unwrouter.interfaces;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import telnenor.com.unwrouter.PageInfo;

public interface JumpInterceptor {
    void onCreateIntercept(ArrayList<WeakReference<Activity>> activities, Activity createActivity);

    /** True when the app handled the jump itself and the router must not open the page. */
    boolean onIntercept(ArrayList<WeakReference<Activity>> activities, PageInfo pageInfo, Uri uri, Bundle bundle, int requestCode);

    void onResumeIntercept(Activity resumeActivity);

    void onPauseIntercept(Activity pauseActivity);
}
