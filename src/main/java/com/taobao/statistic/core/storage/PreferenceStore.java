/*
 * Keeps one properties file in memory: the constructor loads it, the getters and puts work only on
 * that copy under the object's lock, and commit writes the whole set back over the file. A missing
 * file loads as an empty set.
 */
package com.taobao.statistic.core.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Key-value settings kept in one properties file; changes reach the file on commit.
 */
public class PreferenceStore {

	private final File file;
	private final Properties values = new Properties();

	public PreferenceStore(File file) {
		this.file = file;
		reload();
	}

	/**
	 * Reads the file again, dropping changes not yet committed.
	 */
	public synchronized void reload() {
		values.clear();
		if (!file.exists()) {
			return;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				values.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A read that fails partway clears what was already loaded, so a damaged file reads as
			// no settings rather than some of them.
			values.clear();
		}
	}

	public synchronized HashMap<String, String> getAll() {
		HashMap<String, String> all = new HashMap<String, String>();
		for (String key : values.stringPropertyNames()) {
			all.put(key, values.getProperty(key));
		}
		return all;
	}

	public synchronized String getString(String key, String defValue) {
		return values.getProperty(key, defValue);
	}

	public synchronized void putString(String key, String value) {
		values.setProperty(key, value);
	}

	public synchronized long getLong(String key, long defValue) {
		try {
			// A missing key gives null, and Long.parseLong(null) also throws
			// NumberFormatException, so absent and non-numeric values both return defValue.
			return Long.parseLong(values.getProperty(key));
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public synchronized void putLong(String key, long value) {
		values.setProperty(key, String.valueOf(value));
	}

	public synchronized void remove(String key) {
		values.remove(key);
	}

	public synchronized void clear() {
		values.clear();
	}

	public synchronized boolean commit() {
		File parent = file.getParentFile();
		// The folder may not exist before the first commit; if mkdirs fails, opening the file
		// throws and commit returns false.
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try {
			// FileOutputStream empties the file first, so a write that fails midway can leave it
			// partial while memory still holds every value.
			OutputStream out = new FileOutputStream(file);
			try {
				values.store(out, null);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
