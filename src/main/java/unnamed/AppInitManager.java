package unnamed;

import android.content.res.Resources;

import com.taobao.etao.ETaoApplication;
import com.taobao.etao.R;

/**
 * The older app's start once the network is there: its service addresses, taken from the
 * resources where its own application object did not set them (the program's application is a
 * newer one). Runs once.
 */
public class AppInitManager {

	private static final AppInitManager instance = new AppInitManager();

	private boolean done;

	public static AppInitManager getInstance() {
		return instance;
	}

	public synchronized void init() {
		if (done) {
			return;
		}
		done = true;
		Resources res = ETaoApplication.context.getResources();
		if (ETaoApplication.apiBaseUrl == null) {
			ETaoApplication.apiBaseUrl = res.getString(R.string.api_base_url);
		}
		if (ETaoApplication.apiBaseUrlv2 == null) {
			ETaoApplication.apiBaseUrlv2 = res.getString(R.string.api_base_url_v2);
		}
		if (ETaoApplication.usedtickerurl == null) {
			ETaoApplication.usedtickerurl = res.getString(R.string.usedticker_url);
		}
		if (ETaoApplication.LOGINURL == null) {
			ETaoApplication.LOGINURL = new String[] {res.getString(R.string.loginurl1), res.getString(R.string.loginurl2)};
		}
	}
}
