/*
 * A Handler with a one-way off switch. After destroy, sendMessageAtTime rejects new messages by
 * returning false and dispatchMessage drops messages already queued. Exceptions thrown while
 * handling a message are printed instead of propagating.
 */
package android.taobao.tutil;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {

	private boolean isAlive = true;

	public SafeHandler() {
	}

	public SafeHandler(Callback callback) {
		super(callback);
	}

	public SafeHandler(Looper looper) {
		super(looper);
	}

	public SafeHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}

	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {

		return !isAlive ? false : super.sendMessageAtTime(msg, uptimeMillis);

	}

	@Override
	public void dispatchMessage(Message msg) {

		if (isAlive) {

			try {

				super.dispatchMessage(msg);

			} catch (Exception e) {

				e.printStackTrace();

			}

		}

	}

	public void destroy() {

		isAlive = false;

	}

}
