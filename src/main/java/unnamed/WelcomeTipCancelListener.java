package unnamed;

import android.content.DialogInterface;

import com.taobao.etao.Welcome;

/**
 * "不同意" on the welcome tip: the app does not start.
 */
public class WelcomeTipCancelListener implements DialogInterface.OnClickListener {

	private final Welcome welcome;

	public WelcomeTipCancelListener(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		welcome.finish();
	}
}
