package com.taobao.statistic;

/**
 * Takes the packaged traces out of the native trace file. Analytics are not sent anywhere in this
 * build: a package is logged and dropped.
 */
final class UploadTrace implements WriteDataHelper.WriteDataSuccessListener {
	private static UploadTrace instance = null;
	private static boolean doNotUpload = false;

	private UploadTrace() {
	}

	static synchronized UploadTrace getInstance() {
		if (instance == null) {
			instance = new UploadTrace();
		}
		return instance;
	}

	static void destroyInstance() {
		instance = null;
	}

	static void setDoNotUpload(boolean value) {
		doNotUpload = value;
	}

	/**
	 * Takes out the trace package, at once when forced, else when it has reached MAX_UPLOAD_SIZE.
	 * True when nothing is left to send.
	 */
	boolean upload(boolean force) {
		if (doNotUpload) {
			return true;
		}
		long size = NDKIIPLayer.GetTracePackageSize();
		if (size <= 0 || (!force && size < Constants.MAX_UPLOAD_SIZE)) {
			return true;
		}
		byte[] tracePackage = NDKIIPLayer.GetTracePackage();
		ECLog.i("UploadTrace", "Trace package not sent: " + (tracePackage != null ? tracePackage.length : 0) + " bytes");
		NDKIIPLayer.ReleaseTracePackage();
		return true;
	}

	@Override
	public void onWriteDataSuccess() {
		upload(false);
	}
}
