/*
 * Dismisses the confirm dialog before starting the settings screen, then falls back to a notice on
 * the same screen when the device has no activity for that settings intent.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.taobao.etao.MainActivity;

/**
 * "OK" on the home screen's location notice: opens the system's location settings.
 */
public class PositiveClickListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;
	private final ConfirmDialog dialog;

	public PositiveClickListener(MainActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
		// Without this catch, a device lacking a location settings screen would throw
		// ActivityNotFoundException out of the click handler.
		try {
			activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		} catch (ActivityNotFoundException e) {
			ActivityTracker.showNotice(activity, "无法打开定位设置");
		}
	}
}
