/*
 * FileInputStream whose close never throws. An IOException from the underlying close is reported
 * as a tracking event tagged with the file name.
 */
package android.taobao.windvane.cache;

import android.taobao.windvane.monitor.UserTrackUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 可以在close抛出异常时上报；
 */
public class CacheFileInputStream extends FileInputStream {

	private String name;

	public CacheFileInputStream(File file) throws FileNotFoundException {
		super(file);
		this.name = file.getName();
	}

	/**
	 * With this constructor, name stays null, so a close failure is reported without a name.
	 */
	public CacheFileInputStream(FileDescriptor fdObj) {
		super(fdObj);
	}

	@Override
	public void close() {

		try {
			super.close();
		} catch (IOException e) {
			UserTrackUtil.commitEvent("Page_WindVane",
					21042,
					"FileInputStream close exception", name, "", "");
		}

		// After the first close, a later failing close would report a null name.
		name = null;

	}

}
