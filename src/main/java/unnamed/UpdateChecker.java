package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.taobao.etao.R;

/**
 * The update check of the older app. The home screen asks for it (a(activity), a(quiet), a()) and
 * drops it when it closes (c()); the update screen takes the offer's text (check(activity).message).
 * No update service answers in this program, so a check finds the installed version current and
 * says so unless asked to keep quiet.
 */
public class UpdateChecker {

	private static UpdateChecker current;

	public String message;

	private Activity activity;
	private boolean quiet;

	public static UpdateChecker check(Activity activity) {
		UpdateChecker checker = new UpdateChecker();
		checker.message = activity.getString(R.string.etao_update_message);
		return checker;
	}

	/** The check of this screen, made on first use. */
	public static synchronized UpdateChecker a(Activity activity) {
		if (current == null || current.activity != activity) {
			current = new UpdateChecker();
			current.activity = activity;
		}
		return current;
	}

	/** quiet: no notice when the version is current. */
	public void a(boolean quiet) {
		this.quiet = quiet;
	}

	public void a() {
		if (!quiet && activity != null) {
			Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}

	/** The screen closes: the check lets go of it. */
	public void c() {
		synchronized (UpdateChecker.class) {
			if (current == this) {
				current = null;
			}
		}
		activity = null;
	}
}
