package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.taobao.etao.Welcome;

/**
 * "同意" on the welcome tip: with "不再显示提醒" ticked the tip is not shown again; the start goes on.
 */
public class WelcomeTipAgreeListener implements DialogInterface.OnClickListener {

	private final Welcome welcome;
	private final CheckBox dontShowAgain;

	public WelcomeTipAgreeListener(Welcome welcome, CheckBox dontShowAgain) {
		this.welcome = welcome;
		this.dontShowAgain = dontShowAgain;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dontShowAgain.isChecked()) {
			welcome.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("shouldCreateWelcomeTip", false).apply();
		}
		dialog.dismiss();
		welcome.init();
	}
}
