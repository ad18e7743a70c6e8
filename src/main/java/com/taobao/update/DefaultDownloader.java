/*
 * Downloads a file into a directory on an AsyncTask and can resume partial downloads. download()
 * cancels any tracked task and starts a new DownloadTask. On the UI thread, onPreExecute checks
 * the network and the free space, and sets mPreCheck only if both pass. doInBackground writes into
 * "name.download", resuming from that file's length with an HTTP Range header, and renames it once
 * its length equals the expected size. Progress and the final outcome reach the shared mListener
 * through onProgressUpdate and onPostExecute, so setListener should be called before download.
 */
package com.taobao.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

/***
 * 默认的Apk更新Downloader. 使用方法： Downloader downloader = new
 * DefaultDownloader(getApplicationContext()); downloader.setListener(this);
 * downloader.download(downloadurl, apkStorePath, apkSize);
 */
public class DefaultDownloader implements Downloader {

	/**
	 * Partial data lives under the name plus this suffix until it reaches full length, and an
	 * existing temp file triggers a resume.
	 */
	private static final String TEMP_SUFFIX = ".download";
	private DownloadTask mDownloadTask;
	private OnDownloaderListener mListener;
	private Context mContext;
	private final int BUFFER_SIZE = 8192;// 8K
	/**
	 * Margin added to the expected size in the space check; for example, a 10 MB file needs at
	 * least 12 MB available.
	 */
	private final long FOR_ENOUGH_SAPCE = 2 * 1024 * 1024;// 2M的额外空间，用于预检查
	/**
	 * Returned when the pre-check failed; onPostExecute then reports nothing because onPreExecute
	 * already sent the error.
	 */
	private final int DOWNLOAD_NOT_STARTED = 0;
	private final int DOWNLOAD_SUCCESS = 1;

	/**
	 * Negative codes passed to onDownloadError; low space is reported with the literal -2 instead.
	 */
	public static final int ERROR_NO_NETWORK = -3;
	public static final int ERROR_NO_SD_CARD = -4;
	public static final int ERROR_URL = -5;
	public static final int ERROR_IO = -6;
	public static final int ERROR_NETWORK = -7;

	public DefaultDownloader(Context context) {
		// Stored from getApplicationContext and used only by the connectivity check.
		mContext = context.getApplicationContext();
	}

	@Override
	public void download(String urlstring, String apkStorePath, long apkSize) {
		// Only one task is tracked, so a running task is cancelled before the field is replaced.
		if (mDownloadTask != null) {
			mDownloadTask.cancel(true);
		}

		mDownloadTask = new DownloadTask(apkStorePath, apkSize);
		// On newer platforms the thread pool executor is used so the download is not queued behind
		// other AsyncTasks on the serial default executor.
		if (Build.VERSION.SDK_INT > 11) {
			mDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					urlstring);
		} else {
			mDownloadTask.execute(urlstring);
		}
	}

	@Override
	public void setListener(OnDownloaderListener listener) {
		mListener = listener;
	}

	@Override
	public void cancelDownload() {
		Log.d("DefaultDownloader", "cancel download");
		if (mDownloadTask != null) {
			// Setting the interrupt flag stops copy at the next buffer. A cancelled AsyncTask runs
			// onCancelled instead of onPostExecute, so the listener gets no finish or error
			// callback.
			mDownloadTask.cancelDownload(true);
		}
	}

	class DownloadTask extends AsyncTask<String, Long, Integer> {

		/**
		 * Ends the copy loop; it is set by cancelDownload or when the stream ends.
		 */
		private boolean mInterrupt = false;
		/**
		 * True only when both the network and space checks passed; otherwise doInBackground
		 * returns at once.
		 */
		private boolean mPreCheck = false;
		private String mFileStorePath;
		/**
		 * Absolute path of the final file, reported to onDownloadFinsh.
		 */
		private String mFilePath;

		private AndroidHttpClient mClient;
		private HttpGet mHttpGet;
		private long mFileSize;
		/**
		 * Kept so error messages can include the status code and Via headers.
		 */
		private HttpResponse mResponse;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 检查网络是否可用
			if (!isNetworkAvailable()) {
				if (mListener != null) {
					mListener.onDownloadError(ERROR_NO_NETWORK, "网络异常，请稍后再试");
				}
			} else {// 检查系统空间是否足够
				File storePath = new File(mFileStorePath);
				if (!storePath.exists()) {
					storePath.mkdirs();
				}

				// If StatFs fails, the available space stays 0, so the check fails with -2.
				StatFs statfs = null;
				try {
					statfs = new StatFs(storePath.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				long availableBlocks = 0;
				if (statfs != null) {
					// Both factors are cast to long before multiplying; 1,000,000 blocks of 4096
					// bytes would overflow an int.
					availableBlocks = ((long) statfs.getAvailableBlocks() * (long) statfs
							.getBlockSize());
				}
				// Compares against the full file size even when part of it is already on disk.
				if (availableBlocks < (mFileSize + FOR_ENOUGH_SAPCE)) {
					if (mListener != null) {
						mListener.onDownloadError(-2,
								"系统空间不足");
					}
				} else {
					mPreCheck = true;
				}
			}
		}

		public DownloadTask(String apkStorePath, long fileSize) {
			mFileStorePath = apkStorePath;
			mFileSize = fileSize;
		}

		public void cancelDownload(boolean mayInterruptIfRunning) {
			mInterrupt = true;
			cancel(mayInterruptIfRunning);
		}

		@Override
		protected Integer doInBackground(String... params) {
			int ret = DOWNLOAD_NOT_STARTED;
			if (!mPreCheck) {
				return DOWNLOAD_NOT_STARTED;
			}
			Log.d("DefaultDownloader", "start download");

			URL url = null;
			try {
				url = new URL(params[0]);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				ret = ERROR_URL;
				return ret;
			}
			// Uses the last segment of the URL path; for ".../dir/app.apk" that gives "app.apk"
			// and a temp file "app.apk.download".
			String fileName = new File(url.getFile()).getName();
			File apkfile = new File(mFileStorePath, fileName);
			File tempApk = new File(mFileStorePath, fileName + TEMP_SUFFIX);

			mFilePath = apkfile.getAbsolutePath();

			// A final file of the expected length counts as done with no network use; only the
			// length is compared.
			if (apkfile.exists() && mFileSize == apkfile.length()) {
				publishProgress(mFileSize, mFileSize);// 更新进度条
				ret = DOWNLOAD_SUCCESS;
				return ret;
			}

			mClient = AndroidHttpClient.newInstance("DefaultDownloader");
			mHttpGet = new HttpGet(params[0]);
			InputStream ins = null;

			long existSize = 0l;

			// 已有临时文件时断点续传
			if (tempApk.exists()) {
				// A temp file longer than expected is discarded and the download restarts. A
				// shorter one is resumed; for example, 3000 of 10000 bytes sends "bytes=3000-". An
				// equal one skips the request.
				existSize = tempApk.length();
				if (existSize > mFileSize) {
					tempApk.delete();
					existSize = 0l;
				} else if (existSize < mFileSize) {
					String range = "bytes=" + existSize + "-";
					mHttpGet.addHeader("Range", range);
				}
			}
			// Reports the starting percentage, which includes any resumed bytes.
			publishProgress(existSize, mFileSize);
			if (existSize != mFileSize) {
				try {
					mResponse = mClient.execute(mHttpGet);
					int statusCode = mResponse.getStatusLine().getStatusCode();
					// Any non-2xx status fails, while 206 Partial Content passes.
					if (statusCode < 200 || statusCode >= 300) {
						mClient.close();
						mClient = null;
						ret = ERROR_NETWORK;
						return ret;
					}
					ins = mResponse.getEntity().getContent();
				} catch (Exception e) {
					e.printStackTrace();
					if (mClient != null) {
						mClient.close();
						mClient = null;
					}
					ret = ERROR_NETWORK;
					return ret;
				}
				RandomAccessFile ouputStream = null;
				try {
					// The "rw" mode keeps existing bytes, so a resumed prefix is not truncated.
					ouputStream = new RandomAccessFile(tempApk, "rw");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					mClient.close();
					mClient = null;
					ret = ERROR_IO;
					return ret;
				}
				// copy closes the client and the streams itself.
				ret = copy(ins, ouputStream);
			} else {// 文件已经下载好
				// The temp file is already full size, so no request is sent and the client is
				// simply closed.
				mClient.close();
				mClient = null;
				ret = DOWNLOAD_SUCCESS;
			}

			if (ret == DOWNLOAD_SUCCESS) {
				// Only a complete download is renamed, so a partial file stays under the temp name
				// for the next resume.
				tempApk.renameTo(apkfile);// 下载结束后，需要重新命名回原始的名称
			}

			return ret;
		}

		private int copy(InputStream ins, RandomAccessFile ouputStream) {
			// ERROR_IO is the result when either stream is missing.
			int ret = ERROR_IO;
			if (ins == null || ouputStream == null) {
				return ret;
			}
			byte[] buffer = new byte[BUFFER_SIZE];
			BufferedInputStream in = new BufferedInputStream(ins, BUFFER_SIZE);
			FileChannel fc = null;
			try {
				try {
					fc = ouputStream.getChannel();
					// Positions at the end of the file so new bytes follow the resumed prefix.
					fc.position(ouputStream.length());
				} catch (IOException e) {
					e.printStackTrace();
					ret = ERROR_IO;
					return ret;
				}

				while (!mInterrupt) {
					int length = -1;
					try {
						length = in.read(buffer, 0, BUFFER_SIZE);
					} catch (IOException e) {
						e.printStackTrace();
						ret = ERROR_NETWORK;
						return ret;
					}
					if (length != -1) {
						long downloadSize;
						try {
							fc.write(ByteBuffer.wrap(buffer, 0, length));
							// The channel size is the total on disk, so progress counts the
							// earlier prefix too.
							downloadSize = fc.size();
						} catch (IOException e) {
							e.printStackTrace();
							ret = ERROR_IO;
							return ret;
						}
						publishProgress(downloadSize, mFileSize);
					} else {
						mInterrupt = true;
					}
				}

				try {
					// Success requires the length to equal the expected size exactly; a cancel or
					// a short body yields ERROR_NETWORK.
					if (mFileSize != ouputStream.length()) {
						ret = ERROR_NETWORK;
					} else {
						ret = DOWNLOAD_SUCCESS;
					}
				} catch (IOException e) {
					e.printStackTrace();
					ret = ERROR_NETWORK;
				}
			} finally {
				// The finally block closes the client and all streams on every path after the
				// channel step, early returns included.
				mClient.close();
				mClient = null;

				try {
					ouputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (fc != null) {
					try {
						fc.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return ret;
		}

		@Override
		protected void onProgressUpdate(Long... progress) {
			// Converts to a percentage, for example 3000 of 10000 gives 30, capped at 100.
			int tmpProgress = (int) (progress[0] * 100 / progress[1]);

			tmpProgress = tmpProgress > 100 ? 100 : tmpProgress;

			if (mListener != null) {
				mListener.onDownloadProgress(tmpProgress);
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// The pre-check failure was already reported in onPreExecute.
			if (result == DOWNLOAD_NOT_STARTED) {

			} else if (result == DOWNLOAD_SUCCESS) {
				if (mListener != null) {
					mListener.onDownloadFinsh(mFilePath);
				}
			} else {
				if (mListener != null) {
					switch (result) {
					case ERROR_NETWORK:
						mListener.onDownloadError(ERROR_NETWORK, "网络错误 CDN HEAD INFO: "
								+ getHeadInfoForCDN());
						break;
					case ERROR_IO:
						mListener.onDownloadError(ERROR_IO, "文件读写错误 CDN HEAD INFO: "
								+ getHeadInfoForCDN());
						break;
					case ERROR_URL:
						mListener.onDownloadError(ERROR_URL, "url错误 CDN HEAD INFO: "
								+ getHeadInfoForCDN());
						break;
					// Codes other than the three listed send no callback.
					default:
						break;
					}
				}
			}
		}

		/**
		 * 获取http header信息，以定位CDN问题
		 */
		private String getHeadInfoForCDN() {
			// mResponse is null when the failure happened before any response arrived.
			if (mResponse == null) {
				return "HttpResponse is empty!";
			} else {
				StringBuilder sb = new StringBuilder();
				sb.append(" statusCode-->"
						+ mResponse.getStatusLine().getStatusCode());
				sb.append(" Via-->");
				StringBuilder viaInfo = new StringBuilder();
				// Via values are joined with "||", for example " statusCode-->404 Via-->a||b||".
				boolean isVia = mResponse.containsHeader("Via");
				if (isVia) {
					Header[] viaHeaders = mResponse.getHeaders("Via");

					for (Header header : viaHeaders) {
						viaInfo.append(header.getValue());
						viaInfo.append("||");
					}

					sb.append(viaInfo.toString());

				} else {
					sb.append("is empty!");
				}

				Log.d("DefaultDownloader", sb.toString());
				return sb.toString();
			}

		}
	}

	@SuppressWarnings("deprecation")
	private boolean isNetworkAvailable() {
		boolean hasNetwork = false;

		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// Treats any network that is connected or connecting as available; getAllNetworkInfo
			// is deprecated, hence the suppression.
			NetworkInfo[] ni = cm.getAllNetworkInfo();
			if (ni != null) {
				for (int i = 0; i < ni.length; i++)
					if (ni[i].getState() == NetworkInfo.State.CONNECTED
							|| ni[i].getState() == NetworkInfo.State.CONNECTING)
						hasNetwork = true;
			}
		}
		return hasNetwork;
	}
}
