package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one older list, loaded as a batch from the shared image pool: buildUrl adds the
 * group's size suffix to an address, loadImages starts the batch's downloads, and the listener
 * hears once the images that were missing have all arrived or failed (the list then redraws its rows).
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
	/** the image of each row of the list, in row order */
	private final List<ImageTask> loaders = new ArrayList<ImageTask>();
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
					if (pending.get(i).prepare() || pending.get(i).hasFailed()) {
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

	/** The image type of the group, as the pool and the image views name it. */
	public int getGroupName() {
		return type;
	}

	/** The image type the group's images are drawn at. */
	public int getSize() {
		return type;
	}

	public String toImageUrl(String url) {
		return buildUrl(url);
	}

	public String getImageUrl(String url) {
		return buildUrl(url);
	}

	/** Row index of the first image of the group's current batch. */
	public int getBaseIndex() {
		return loaders.size();
	}

	/** Adds the images of the rows from getBaseIndex on. */
	public void setImageLoaders(java.util.ArrayList tasks) {
		loaders.addAll(tasks);
	}

	/** Loads the images of count rows from first on (rows beyond those known are skipped). */
	public void loadRange(int first, int count) {
		List<ImageTask> range = new ArrayList<ImageTask>();
		for (int i = Math.max(first, 0); i < first + count && i < loaders.size(); i++) {
			range.add(loaders.get(i));
		}
		loadImages(range);
	}

	/** Forgets the rows' images (the list was emptied); tasks, when given, are the new ones. */
	public void reset(java.util.ArrayList tasks) {
		loaders.clear();
		if (tasks != null) {
			loaders.addAll(tasks);
		}
		pending.clear();
		handler.removeCallbacks(check);
	}

	public void stop() {
		pause();
	}

	public void release() {
		loaders.clear();
		destroy();
	}

	public void setImageListener(Listener listener) {
		setListener(listener);
	}

	public void setImageSuffix(String suffix) {
		setSuffix(suffix);
	}

	public String buildImageUrl(String url) {
		return buildUrl(url);
	}

	public void loadTasks(java.util.ArrayList tasks) {
		loadImages(tasks);
	}

	/** A group of the given images, told to listener once they have arrived; load starts them. */
	public ImageGroup(String name, java.util.ArrayList urls, String suffix, Context context, Listener listener,
			int type, int priority) {
		this(name, context, type, priority);
		setSuffix(suffix);
		setListener(listener);
		for (Object url : urls) {
			if (url != null) {
				loaders.add(ImageLoader.getInstance().getTask(buildUrl((String) url), type, (String) url));
			}
		}
	}

	public void load() {
		start();
		loadImages(new ArrayList<ImageTask>(loaders));
	}

	/** Rows whose images the group knows. */
	public int getLoadedCount() {
		return loaders.size();
	}

	/** The image type the rows' images are drawn at while they load. */
	public int getLoadingImage() {
		return type;
	}

	/** Adds the images of the rows after getLoadedCount. */
	public void updateImageList(java.util.ArrayList tasks) {
		setImageLoaders(tasks);
	}

	/** Forgets the rows' images; tasks, when given, are the new ones. */
	public void setImageList(java.util.ArrayList tasks) {
		reset(tasks);
	}

	/** Loads the images of the rows in view. */
	public void setVisibleRange(int first, int count) {
		loadRange(first, count);
	}
}
