package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The old screens' image pool: one task per URL, shared by the views that show it.
 */
public class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();
	private final Map<String, ImageTask> tasks = new HashMap<String, ImageTask>();

	public static ImageLoader getInstance() {
		return instance;
	}

	/**
	 * The task of that URL, made on first use; type and key name the image group and cache entry
	 * of the old pool and do not change which image loads.
	 */
	public synchronized ImageTask getTask(String url, int type, String key) {
		ImageTask task = tasks.get(url);
		if (task == null) {
			task = new ImageTask(url);
			tasks.put(url, task);
		}
		return task;
	}

	public static ImageLoader create() {
		return getInstance();
	}

	/** The task of that URL, as getTask gives it. */
	public ImageTask buildRequest(String url, int type, String key) {
		return getTask(url, type, key);
	}

	/** The task of that URL, as getTask gives it. */
	public ImageTask configure(String url, int type, String key) {
		return getTask(url, type, key);
	}

	/** The task of that URL, as getTask gives it. */
	public Object load(String url, int type, String key) {
		return getTask(url, type, key);
	}
}
