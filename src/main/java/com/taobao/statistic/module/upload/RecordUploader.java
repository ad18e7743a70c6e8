package com.taobao.statistic.module.upload;

import com.taobao.statistic.core.StorageHub;
import com.taobao.statistic.core.UploadParams;
import com.taobao.statistic.core.storage.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/**
 * Packs the stored records and the pending page-view handlers for upload, one line each, and
 * deletes what a package held once it has been sent.
 */
public class RecordUploader {

	/** A package stops taking record files beyond this size. */
	private static final int MAX_PACKAGE_SIZE = 64 * 1024;

	private final StorageHub storageHub;
	private final long startTime = System.currentTimeMillis();
	private final boolean delay;

	public RecordUploader(StorageHub storageHub, UploadParams params) {
		this.storageHub = storageHub;
		this.delay = params != null && params.isDelay();
	}

	/**
	 * The next package: record files oldest first, then the values of the given handler keys;
	 * null when there is nothing to send. compress gzips the data.
	 */
	public UploadPackage fetchPackage(boolean compress, List<String> handlerKeys) {
		List<File> files = new ArrayList<File>();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try {
			File dir = storageHub.getRecordDir();
			File[] records = dir == null ? null : dir.listFiles();
			if (records != null) {
				Arrays.sort(records);
				for (File record : records) {
					if (data.size() >= MAX_PACKAGE_SIZE) {
						break;
					}
					if (!record.isFile() || (delay && record.lastModified() > startTime)) {
						continue;
					}
					byte[] content;
					try {
						content = readFile(record);
					} catch (IOException e) {
						continue;
					}
					data.write(content);
					data.write('\n');
					files.add(record);
				}
			}
			List<String> handlers = new ArrayList<String>();
			PreferenceStore pvStore = storageHub.getPreferenceStore();
			if (handlerKeys != null && pvStore != null) {
				for (String key : handlerKeys) {
					String value = pvStore.getString(key, null);
					if (value != null) {
						data.write(value.getBytes("UTF-8"));
						data.write('\n');
						handlers.add(key);
					}
				}
			}
			if (files.isEmpty() && handlers.isEmpty()) {
				return null;
			}
			byte[] bytes = data.toByteArray();
			return new UploadPackage(compress ? gzip(bytes) : bytes, files, handlers);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Deletes the record files of a package that has been sent.
	 */
	public void releasePackage(UploadPackage uploadPackage) {
		if (uploadPackage == null) {
			return;
		}
		for (File file : uploadPackage.files) {
			file.delete();
		}
	}

	private static byte[] readFile(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static byte[] gzip(byte[] bytes) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		OutputStream gzip = new GZIPOutputStream(out);
		gzip.write(bytes);
		gzip.close();
		return out.toByteArray();
	}

	public static class UploadPackage {
		private final byte[] data;
		private final List<File> files;
		private final List<String> handlers;

		UploadPackage(byte[] data, List<File> files, List<String> handlers) {
			this.data = data;
			this.files = files;
			this.handlers = handlers;
		}

		public byte[] getData() {
			return data;
		}

		/**
		 * The page-view handler keys whose values went into this package.
		 */
		public List<String> getHandlers() {
			return handlers;
		}
	}
}
