/*
 * Uploads one local file, plus an optional block of extra bytes, in a single multipart POST and
 * returns the trimmed response body as bytes. The file goes first as the part named file, then the
 * extra bytes as the part named parameter, framed by a random boundary. Progress and failures go
 * to the listener, which may be null, and every failure path returns null. The isClosed flag, set
 * by close, ends the file copy loop at the next buffer.
 */
package com.cyrarex.mobile.wanke.connectorhelper;

import android.util.Log;

import com.cyrarex.mobile.wanke.listener.HttpUploadListener;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * 此文件可以往任意服务器上传文件的封装
 * 
 * 
 */
public class HttpLoadFileConnection {

	// 传输中断的标识
	private boolean isClosed = false;

	/**
	 * Connect timeout 30 s and read timeout 120 s, both in milliseconds.
	 */
	private final static int CONN_TIME_OUT = 30 * 1000;
	private final static int READ_TIME_OUT = 120 * 1000;

	private HttpUploadListener listener;

	public HttpLoadFileConnection(HttpUploadListener listener) {
		setListener(listener);
	}

	public final void setListener(HttpUploadListener listener) {
		this.listener = listener;
	}

	/**
	 * purl is the target URL, b the optional bytes for the parameter part and picPath the file to
	 * send; null comes back on any error, a non-200 status or an empty body.
	 */
	public final byte[] uploadFile(String purl, byte[] b, String picPath) {
		byte[] bs = null;
		String result = null;
		URL url = null;
		try {
			// A malformed URL or a missing file reports onError and returns before any connection
			// is opened.
			url = new URL(purl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError();
			}
			return bs;
		}
		InputStream fStream = null;
		try {
			fStream = new FileInputStream(picPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError();
			}
			return bs;
		}
		HttpURLConnection con = null;
		InputStream is = null;

		File picFile = new File(picPath);
		// Total size used as the denominator of the progress percentage.
		long picLength = picFile.length();

		try {
			if (url == null) {
				if (listener != null) {
					listener.onError();
				}
				return bs;
			}

			con = (HttpURLConnection) url.openConnection();

			con.setReadTimeout(READ_TIME_OUT);
			con.setConnectTimeout(CONN_TIME_OUT);
			con.setRequestProperty("Host", url.getHost());
			con.setRequestProperty("Connection", "keep-alive");
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setUseCaches(false);

			// A random UUID as the boundary makes it unlikely to appear inside the file bytes.
			String boundary = UUID.randomUUID().toString();

			con.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(con.getOutputStream());

			// Multipart framing: each part opens with --boundary, the body ends with --boundary--,
			// and part headers end with a blank line.
			String start_boundary = "--" + boundary + "\r\n";
			String end_boundary = "--" + boundary + "--\r\n";
			String enter_return = "\r\n";
			String package_disposition = "Content-Disposition:form-data;name=\"parameter\"\r\n";
			String package_content_type = "Content-Type:text/xml;charset=utf-8\r\n\r\n";

			String data_disposition = "Content-Disposition:form-data;name=\"file\";filename=\""
					+ picFile.getName() + "\"\r\n";
			String data_content_type = "Content-Type:image/jpeg\r\n";
			String data_content_transfer = "Content-Transfer-Encoding:binary\r\n\r\n";

			out.write(start_boundary.getBytes());
			out.write(data_disposition.getBytes());
			out.write(data_content_type.getBytes());
			out.write(data_content_transfer.getBytes());

			byte[] buffer = new byte[4096];
			int flen = 0;
			long currentLen = 0;
			// Copies in 4 KB chunks and reports cumulative progress, e.g. 8192 of 16384 bytes
			// gives round(50.0) = 50.
			while ((!isClosed) && (flen = fStream.read(buffer)) != -1) {
				out.write(buffer, 0, flen);
				if (listener != null) {
					currentLen += flen;
					int percentage = Math.round((float) currentLen / (float) picLength * 100);
					listener.onProcess(percentage);
				}
			}
			fStream.close();

			// This CRLF ends the file part before the next boundary line.
			out.write(enter_return.getBytes());
			out.write(start_boundary.getBytes());
			out.write(package_disposition.getBytes());
			out.write(package_content_type.getBytes());
			if (b != null) {
				out.write(b);
			}
			out.write(enter_return.getBytes());
			out.write(end_boundary.getBytes());
			out.flush();
			out.close();

			// Only HTTP 200 reads the body; every other status calls onError and leaves result
			// null.
			switch (con.getResponseCode()) {
			default:
				if (listener != null) {
					listener.onError();
				}
				break;
			case HttpURLConnection.HTTP_OK:
				is = con.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int ch = -1;
				while ((ch = is.read(buf)) != -1) {
					baos.write(buf, 0, ch);
				}
				byte[] bbb = baos.toByteArray();
				try {
					int length = bbb.length;
					// An empty body leaves result null, so the method returns null.
					if (length > 0) {
						result = new String(bbb, "utf-8");
						result = result.trim();
					}
					Log.i("upload result", "upload =" + result);
				} catch (Exception e) {
					break;
				}
				break;
			}
			if (result == null) {
				bs = null;
			} else {
				// Turned back into bytes with the platform default charset.
				bs = result.getBytes();
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onError();
			}
			e.printStackTrace();
		} finally {
			// fStream is closed here as well as after the copy loop, so it is released even when
			// writing fails.
			try {
				fStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (con != null) {
				con.disconnect();
			}
		}
		return bs;
	}

	/**
	 * 中断传送
	 */
	@SuppressWarnings("unused")
	private final void close() {
		this.isClosed = true;
	}
}
