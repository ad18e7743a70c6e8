package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers which of the older screens is in front: a screen reports itself when it resumes.
 */
public class ActivityTracker {

	private static WeakReference<Activity> sCurrent = new WeakReference<Activity>(null);

	public static void trackResume(Activity activity) {
		sCurrent = new WeakReference<Activity>(activity);
	}
}
