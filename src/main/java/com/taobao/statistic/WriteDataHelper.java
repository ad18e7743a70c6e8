package com.taobao.statistic;

import java.io.ByteArrayOutputStream;

/**
 * Collects trace lines and writes them, with the latest session, to the native trace file. Writes
 * run on the caller's thread.
 */
final class WriteDataHelper {
	private static WriteDataHelper instance = null;

	private byte[] session = null;
	private ByteArrayOutputStream traces = new ByteArrayOutputStream(Constants.TRACES_BYTE_BUFFER_SIZE);
	private WriteDataSuccessListener listener = null;

	interface WriteDataSuccessListener {
		void onWriteDataSuccess();
	}

	private WriteDataHelper() {
	}

	static synchronized WriteDataHelper getInstance() {
		if (instance == null) {
			instance = new WriteDataHelper();
		}
		return instance;
	}

	void setWriteDataSuccessListener(WriteDataSuccessListener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps the session for every later write; with flushNow it is written at once.
	 */
	synchronized void writeSession(byte[] session, boolean flushNow) {
		this.session = session;
		if (flushNow) {
			flush(true);
		}
	}

	/**
	 * Buffers the trace; a full buffer is written out.
	 */
	synchronized void writeTrace(byte[] trace) {
		traces.write(trace, 0, trace.length);
		if (traces.size() >= Constants.TRACES_BYTE_BUFFER_SIZE) {
			flush(false);
		}
	}

	/**
	 * Writes the buffered traces; force writes the session even when no trace is buffered.
	 */
	synchronized void flush(boolean force) {
		if (session == null || (!force && traces.size() == 0)) {
			return;
		}
		long result = NDKIIPLayer.WriteData(session, traces.toByteArray());
		traces.reset();
		if (result >= 0 && listener != null) {
			listener.onWriteDataSuccess();
		}
	}

	/**
	 * Ends writing: what is still buffered is written and the next use starts a new helper.
	 */
	void setWriteTracesThreadToNull() {
		flush(false);
		instance = null;
	}
}
