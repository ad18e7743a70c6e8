package unnamed;

import android.os.Bundle;

import com.taobao.etao.MoreActivity;

/**
 * Login started from the feedback row of MoreActivity: once signed in, the feedback screen
 * (panel 8) opens.
 */
public class LoginResultListener {

	private final MoreActivity activity;

	public LoginResultListener(MoreActivity activity) {
		this.activity = activity;
	}

	public void onLoginResult(boolean success) {
		if (success && !activity.isFinishing()) {
			EventDispatcher.getInstance().dispatch(8, (Bundle) null);
		}
	}
}
