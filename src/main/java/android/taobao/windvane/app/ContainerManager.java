/*
 * install reads app.json from the zip and parses it with getConf. It checks that the host maps to
 * a folder inside files/webapps, unpacks the whole zip there, and then records the app in a
 * concurrent map keyed by host. Installing the same host again overwrites its files and replaces
 * the map entry. The single instance and its map are shared across the process, and install fails
 * until GlobalConfig.context is set.
 */
package android.taobao.windvane.app;

import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.util.TaoLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The installed web apps, by host. A package is a zip whose app.json (name, seqId, version, osv, host,
 * downloadUrl) describes the app; installing unpacks it under files/webapps/&lt;host&gt; and registers the app.
 */
public class ContainerManager {

	private static final String TAG = "ContainerManager";

	public static final String APP_CONF = "app.json";

	private static final ContainerManager instance = new ContainerManager();

	/**
	 * ConcurrentHashMap, so lookups can run while another thread installs. getApps returns this
	 * live map, not a copy.
	 */
	private final Map<String, AppContainer> apps = new ConcurrentHashMap<String, AppContainer>();

	public static ContainerManager getInstance() {
		return instance;
	}

	public Map<String, AppContainer> getApps() {
		return apps;
	}

	/** The app a configuration describes; null when it names no host. */
	public AppContainer getConf(String json) {
		try {
			JSONObject conf = new JSONObject(json);
			// A configuration without a "host" key yields no app, since the host is both the map
			// key and the install folder.
			String host = conf.optString("host", null);
			if (host == null) {
				return null;
			}
			AppContainer app = new AppContainer();
			app.setName(conf.optString("name", null));
			// optLong gives 0 when seqId is missing or is not a number.
			app.setSeqId(conf.optLong("seqId"));
			app.setVersion(conf.optString("version", null));
			app.setOsv(conf.optString("osv", null));
			app.setHost(host);
			app.setDownloadUrl(conf.optString("downloadUrl", null));
			return app;
		} catch (JSONException e) {
			TaoLog.w(TAG, "getConf: bad configuration " + json);
			return null;
		}
	}

	/** Unpacks the package and registers its app; false when it has no usable app.json. */
	public boolean install(File zip, int type) {
		byte[] confData = readEntry(zip, APP_CONF);
		AppContainer app = confData == null ? null : getConf(new String(confData));
		// Without an application context there is no files folder to unpack into.
		if (app == null || GlobalConfig.context == null) {
			return false;
		}
		File dir = new File(GlobalConfig.context.getFilesDir(), "webapps" + File.separator + app.getHost());
		try {
			// Canonical paths resolve ".." and links, so a host such as "../x" lands outside
			// webapps and is refused. Because of the trailing separator, an empty host, which is
			// the webapps folder itself, also fails the prefix test.
			String webapps = new File(GlobalConfig.context.getFilesDir(), "webapps").getCanonicalPath() + File.separator;
			if (!dir.getCanonicalPath().startsWith(webapps)) {
				TaoLog.w(TAG, "install: host outside webapps " + app.getHost());
				return false;
			}
			// Files are unpacked before the app is registered, so a failed unzip adds no map
			// entry, though files already written remain.
			unzip(zip, dir);
		} catch (IOException e) {
			TaoLog.w(TAG, "install: unzip failed " + e);
			return false;
		}
		apps.put(app.getHost(), app);
		return true;
	}

	private static byte[] readEntry(File zip, String name) {
		// Scans entries in order and returns the first with exactly this name. No match or a read
		// error gives null.
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				if (name.equals(entry.getName())) {
					// Inside a ZipInputStream, read returns -1 at the end of the current entry, so
					// readAll gets just this file.
					return readAll(in);
				}
			}
		} catch (IOException e) {
			TaoLog.w(TAG, "readEntry: " + e);
		}
		return null;
	}

	private static void unzip(File zip, File dir) throws IOException {
		String root = dir.getCanonicalPath() + File.separator;
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				File out = new File(dir, entry.getName());
				// An entry whose path leaves dir is skipped. Adding the separator on both sides
				// means ".../webapps/ab" does not pass as a prefix of ".../webapps/a".
				if (!(out.getCanonicalPath() + File.separator).startsWith(root)) {
					continue;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parent folders are created here because a zip may list a file before, or
				// without, its folder entry.
				out.getParentFile().mkdirs();
				try (FileOutputStream os = new FileOutputStream(out)) {
					// Each file is read fully into memory before it is written.
					os.write(readAll(in));
				}
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
