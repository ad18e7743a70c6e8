package unnamed;

import android.content.Context;

import java.util.TimerTask;

/**
 * Run a while after the start: fetches ahead what the older app's config says to fetch ahead.
 */
public class PreloadTask extends TimerTask {

	private final Context context;

	public PreloadTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		if (AppConfig.getInstance().isPreloadNeeded()) {
			AppConfig.getInstance().preload();
		}
	}
}
