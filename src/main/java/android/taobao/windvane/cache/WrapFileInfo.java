package android.taobao.windvane.cache;

import java.io.InputStream;

/**
 * A cached resource as the web view gets it: its stream, size, MIME type, encoding and expiry.
 */
public class WrapFileInfo {

	public InputStream inputStream;
	public long size;
	public long expireTime;
	private String mimeType;
	private String encoding;

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public boolean isExpired() {
		return expireTime < System.currentTimeMillis();
	}
}
