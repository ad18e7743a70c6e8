package unnamed;

import android.os.Handler;
import android.taobao.tutil.NetWork;

import com.taobao.etao.Welcome;

/**
 * The welcome screen's start on a worker thread: tells the screen (or the given handler) whether
 * the network is there, message 1 (connected) or 2 (not).
 */
public class InitTask implements Runnable {

	private final Welcome welcome;
	private final Handler handler;

	public InitTask(Welcome welcome, Handler handler) {
		this.welcome = welcome;
		this.handler = handler;
	}

	@Override
	public void run() {
		Handler target = handler != null ? handler : welcome.handler;
		target.sendEmptyMessage(NetWork.isNetworkAvailable(welcome) ? 1 : 2);
	}
}
