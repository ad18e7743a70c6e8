package unnamed;

import android.taobao.apirequest.ApiConnectorStatusListener;
import android.taobao.util.TaoLog;

import com.taobao.etao.ETaoApplication;

/**
 * Logs the end of every request the older app's connector makes: status code, size, time and
 * address.
 */
public class ApiStatusListener implements ApiConnectorStatusListener {

	private final ETaoApplication application;

	public ApiStatusListener(ETaoApplication application) {
		this.application = application;
	}

	@Override
	public void onFinish(int statusCode, int size, long time, String url) {
		TaoLog.Logd("ApiStatus", statusCode + " " + size + "B " + time + "ms " + url);
	}
}
