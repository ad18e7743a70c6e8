package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * The item page's filter: web addresses load in the page; any other scheme (tel:, market:, an
 * app's own) is not loaded but handed to the page's handler as message -400 with the address, for
 * the system to open.
 */
public class HandlerUrlFilter extends UrlFilter {

	public HandlerUrlFilter(Handler handler) {
		super(handler);
	}

	@Override
	public boolean shouldFilter(String url) {
		if (url == null || url.startsWith("http://") || url.startsWith("https://")
				|| url.startsWith("about:") || url.startsWith("javascript:")) {
			return false;
		}
		sendMessage(Message.obtain(null, -400, url));
		return true;
	}
}
