package android.taobao.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Exceptions thrown while a message is handled are printed, not rethrown, so the looper survives.
 */
public class SafeHandler extends Handler {

	public SafeHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}

	@Override
	public void dispatchMessage(Message msg) {
		try {
			super.dispatchMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
