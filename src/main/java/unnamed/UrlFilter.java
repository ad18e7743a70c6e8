package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Decides which URLs a web view must not load itself (shouldFilter) and passes page events to the
 * screen that owns the view through its handler.
 */
public abstract class UrlFilter {

	protected Handler handler;

	public UrlFilter(Handler handler) {
		this.handler = handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** Sends msg to the owner's handler; dropped when no handler is set. */
	public void sendMessage(Message msg) {
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	/** True when the URL is taken over (login, callback, ...) instead of being loaded. */
	public abstract boolean shouldFilter(String url);

	/** The address to load for url; this filter loads it as it is. */
	public String filter(String url) {
		return url;
	}
}
