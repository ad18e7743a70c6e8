package com.taobao.statistic.core;

import android.content.Context;

import com.taobao.statistic.core.storage.PreferenceStore;

import java.io.File;

/**
 * The files of one resource identifier under the app's files folder, in bindDirPath: the common
 * settings, the store of pending page-view handlers and the folder of records waiting for upload.
 */
public class StorageHub {

	private File root;
	private PreferenceStore commonStore;
	private PreferenceStore pvStore;

	public StorageHub(Context context, String resId, String bindDirPath) {
		root = new File(new File(context.getFilesDir(), bindDirPath), resId == null ? "" : resId);
	}

	public synchronized PreferenceStore getCommonPreferenceStore() {
		if (root == null) {
			return null;
		}
		if (commonStore == null) {
			commonStore = new PreferenceStore(new File(root, "common.properties"));
		}
		return commonStore;
	}

	public synchronized PreferenceStore getPreferenceStore() {
		if (root == null) {
			return null;
		}
		if (pvStore == null) {
			pvStore = new PreferenceStore(new File(root, "pv.properties"));
		}
		return pvStore;
	}

	/**
	 * Records waiting for upload, one file each.
	 */
	public File getRecordDir() {
		return root == null ? null : new File(root, "records");
	}

	public synchronized void release() {
		commonStore = null;
		pvStore = null;
		root = null;
	}
}
