package unnamed;

import android.content.DialogInterface;

import com.taobao.etao.MainActivity;

/**
 * "Cancel" on the home screen's location notice: the notice closes and location stays off.
 */
public class NegativeClickListener implements DialogInterface.OnClickListener {

	private final MainActivity activity;
	private final ConfirmDialog dialog;

	public NegativeClickListener(MainActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		dialog.dismiss();
	}
}
