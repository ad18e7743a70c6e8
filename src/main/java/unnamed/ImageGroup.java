package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one older list, loaded as a batch from the shared image pool: buildUrl adds the
 * group's size suffix to an address, loadImages starts the batch's downloads, and the listener
 * hears once the images that were missing have all arrived (the list then redraws its rows).
 * Loading waits while the group is paused and stops when it is destroyed.
 */
public class ImageGroup {

	/** Told when the images of a batch have arrived. */
	public interface Listener {
		void onImagesLoaded();
	}

	private static final long CHECK_INTERVAL_MS = 200;

	private final String name;
	private final Context context;
	private final int type;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<ImageTask> pending = new ArrayList<ImageTask>();
	private Listener listener;
	private String suffix = "";
	private boolean running;
	private boolean paused;

	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			if (!paused) {
				for (int i = pending.size() - 1; i >= 0; i--) {
					if (pending.get(i).prepare()) {
						pending.remove(i);
					}
				}
				if (pending.isEmpty()) {
					if (listener != null) {
						listener.onImagesLoaded();
					}
					return;
				}
			}
			handler.postDelayed(this, CHECK_INTERVAL_MS);
		}
	};

	public ImageGroup(String name, Context context, int type, int priority) {
		this.name = name;
		this.context = context;
		this.type = type;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix == null ? "" : suffix;
	}

	/** The address of the image at the group's size; an empty address stays empty. */
	public String buildUrl(String url) {
		if (url == null || url.length() == 0 || url.endsWith(suffix)) {
			return url;
		}
		return url + suffix;
	}

	/** The image type the group's images are kept under in the pool. */
	public int getPlaceholder() {
		return type;
	}

	public void start() {
		running = true;
	}

	public void loadImages(List<ImageTask> tasks) {
		handler.removeCallbacks(check);
		pending.clear();
		pending.addAll(tasks);
		if (running) {
			check.run();
		}
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	public void destroy() {
		running = false;
		listener = null;
		pending.clear();
		handler.removeCallbacks(check);
	}
}
