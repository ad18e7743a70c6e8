package android.taobao.windvane.cache;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.taobao.windvane.connect.HttpConnector;
import android.taobao.windvane.connect.HttpRequest;
import android.taobao.windvane.connect.HttpResponse;
import android.taobao.windvane.thread.WVThreadPool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The web container's resource cache: files in the cache folder named by URL hash, kept for
 * DEFAULT_MAX_AGE. Which URLs may be cached is set by the cache rules of the container's config;
 * until a config enables the cache (updateConfig), isCacheEnabled answers false and every resource
 * comes from the network.
 */
public class CacheManager {

	private static final long DEFAULT_MAX_AGE = 24L * 60 * 60 * 1000;

	private static CacheManager instance;

	private File cacheDir;
	private boolean enabled;

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	/** cachePath null: the app's cache folder; regionConfig is the size class of the old config (unused). */
	public synchronized void init(Context context, String cachePath, int regionConfig) {
		cacheDir = cachePath != null ? new File(cachePath) : new File(context.getCacheDir(), "wvcache");
		cacheDir.mkdirs();
	}

	public synchronized void updateConfig(boolean enable) {
		enabled = enable;
	}

	/** True when the cache folder lies on external storage. */
	public boolean isSDCard() {
		File dir = cacheDir;
		return dir != null && dir.getAbsolutePath().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	public boolean isCacheEnabled(String url) {
		return enabled && cacheDir != null && url != null && url.startsWith("http");
	}

	private File fileFor(String url) {
		return new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
	}

	/** The cached copy of url, or null. */
	public WrapFileInfo getFromCache(String url) {
		if (cacheDir == null) {
			return null;
		}
		File file = fileFor(url);
		if (!file.isFile()) {
			return null;
		}
		try {
			WrapFileInfo info = new WrapFileInfo();
			info.inputStream = new CacheFileInputStream(file);
			info.size = file.length();
			info.expireTime = file.lastModified() + DEFAULT_MAX_AGE;
			info.setMimeType(mimeTypeOf(url));
			info.setEncoding("utf-8");
			return info;
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/** Fetches url into the cache in the background. */
	public void downloadResource(final String url, WrapFileInfo old, String pageUrl) {
		WVThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				fetch(url);
			}
		});
	}

	/** Fetches url into the cache now; an info without MIME type when the download failed. */
	public WrapFileInfo syncGetFromCache(String url, WrapFileInfo old, String pageUrl, Handler handler) {
		if (fetch(url)) {
			WrapFileInfo info = getFromCache(url);
			if (info != null) {
				return info;
			}
		}
		return new WrapFileInfo();
	}

	private boolean fetch(String url) {
		if (cacheDir == null) {
			return false;
		}
		HttpResponse response = new HttpConnector().syncConnect(new HttpRequest(url));
		if (response.getHttpCode() != 200 || response.getData() == null) {
			return false;
		}
		try {
			OutputStream out = new FileOutputStream(fileFor(url));
			try {
				out.write(response.getData());
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void removeCache(String url) {
		if (cacheDir != null && url != null) {
			fileFor(url).delete();
		}
	}

	public void clearCache(Context context) {
		File[] files = cacheDir == null ? null : cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** Unpacks a zip of preloaded resources from the app's assets into the cache folder. */
	public void unPackRes(Context context, String assetsFilePath) {
		if (cacheDir == null) {
			return;
		}
		try {
			ZipInputStream zip = new ZipInputStream(context.getAssets().open(assetsFilePath));
			try {
				byte[] buffer = new byte[4096];
				ZipEntry entry;
				while ((entry = zip.getNextEntry()) != null) {
					File target = new File(cacheDir, entry.getName());
					if (!target.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
						continue;
					}
					if (entry.isDirectory()) {
						target.mkdirs();
						continue;
					}
					target.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(target);
					try {
						int read;
						while ((read = zip.read(buffer)) != -1) {
							out.write(buffer, 0, read);
						}
					} finally {
						out.close();
					}
				}
			} finally {
				zip.close();
			}
		} catch (IOException e) {
		}
	}

	private static String mimeTypeOf(String url) {
		String path = url.toLowerCase();
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		if (path.endsWith(".js")) {
			return "application/x-javascript";
		} else if (path.endsWith(".css")) {
			return "text/css";
		} else if (path.endsWith(".png")) {
			return "image/png";
		} else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (path.endsWith(".gif")) {
			return "image/gif";
		}
		return "text/html";
	}
}
