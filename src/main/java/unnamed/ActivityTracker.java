package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Remembers which of the older screens is in front: a screen reports itself when it resumes.
 */
public class ActivityTracker {

	private static WeakReference<Activity> sCurrent = new WeakReference<Activity>(null);

	public static void trackResume(Activity activity) {
		sCurrent = new WeakReference<Activity>(activity);
	}

	/** half the screen width in pixels, the text size and the density the older screens draw with */
	public static int halfWidth;
	public static int textSize;
	public static float density = 1.0f;
	/** factor from the older screens' design sizes to this screen's pixels */
	public static float scale = 1.0f;
	/** size suffix of list images; dense screens ask for larger ones */
	public static String imageSuffix = "_80x80.jpg";

	public static void register(Activity activity) {
		trackResume(activity);
	}

	public static void start(Activity activity) {
		trackResume(activity);
	}

	/** A screen going away: forgotten when it is the one in front. */
	public static void unregister(Activity activity, int panelId) {
		if (sCurrent.get() == activity) {
			sCurrent = new WeakReference<Activity>(null);
		}
	}

	public static void stop(Activity activity, int panelId) {
		unregister(activity, panelId);
	}

	public static void showNotice(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void a(Activity activity) {
		register(activity);
	}

	public static void a(Activity activity, int panelId) {
		unregister(activity, panelId);
	}

	public static void a(Context context, String message) {
		showNotice(context, message);
	}

	/** Whether some installed app answers the intent action (voice input, say). */
	public static boolean b(Context context, String action) {
		return !context.getPackageManager().queryIntentActivities(new Intent(action), 0).isEmpty();
	}

	public static void enter(Activity activity) {
		register(activity);
	}

	public static void leave(Activity activity, int panelId) {
		unregister(activity, panelId);
	}

	/** The phone's last known position (degrees), whether there is one, and whether searches may use it. */
	public static double longitude;
	public static double latitude;
	public static boolean hasLocation;
	public static boolean locationEnabled;

	public static void resume(Activity activity) {
		register(activity);
	}

	public static void activityResumed(Activity activity) {
		register(activity);
	}

	public static void setCurrent(Activity activity, int panelId) {
		unregister(activity, panelId);
	}

	public static void activityDestroyed(Activity activity, int panelId) {
		unregister(activity, panelId);
	}

	public static void showMessage(Context context, String message) {
		showNotice(context, message);
	}

	public static void trackDestroy(Activity activity, int panelId) {
		unregister(activity, panelId);
	}

	/** Search facts the older screens' statistics carry: the keyword and category searched. */
	public static String TRACK_PARAM_B = "";
	public static String TRACK_PARAM_C = "";

	private static final String SHARE_PREFS = "etao_share";

	/** A value the older screens keep between runs, or null. */
	public static String get(String key) {
		return com.taobao.etao.ETaoApplication.context.getSharedPreferences(SHARE_PREFS, Context.MODE_PRIVATE)
				.getString(key, null);
	}

	public static void put(String key, String value) {
		com.taobao.etao.ETaoApplication.context.getSharedPreferences(SHARE_PREFS, Context.MODE_PRIVATE).edit()
				.putString(key, value).apply();
	}

	/** The channel of the install as a hidden keyword names it: it is kept for the statistics. */
	public static void update(Context context, String ttid) {
		put("ttid", ttid);
	}

	public static void update(Activity activity, int panelId) {
		unregister(activity, panelId);
	}
}
