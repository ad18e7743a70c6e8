package com.taobao.statistic;

import com.taobao.statistic.tracetranslate.TraceLogTranslater;
import com.taobao.statistic.utils.StringUtils;

import java.io.UnsupportedEncodingException;

/**
 * Turns events into trace lines, "time||millis||page||eventID||arg1||arg2||arg3||kvs", and hands
 * them to WriteDataHelper. It is called only once the network timestamp is valid.
 */
final class Tracer {
	private static Tracer instance = null;

	// Each trace is also logged in readable form (in debug mode) until this is turned off.
	private boolean logFriendly = true;

	private Tracer() {
	}

	static synchronized Tracer getInstance() {
		if (instance == null) {
			instance = new Tracer();
		}
		return instance;
	}

	static void destroyInstance() {
		instance = null;
	}

	void doTrace(String page, int eventID, String arg1, String arg2, String arg3, String[] kvs) {
		String trace = getSimpleFormatString(page, eventID, arg1, arg2, arg3, kvs);
		if (trace == null) {
			return;
		}
		String traceContent = NetworkTimestamp.getInstance().getStringTime() + Constants.SEPARATOR
				+ NetworkTimestamp.getInstance().getLongTime() + Constants.SEPARATOR + trace;
		if (logFriendly) {
			ECLog.i("Trace", TraceLogTranslater.getFriendly(traceContent));
		}
		byte[] btrace = getTraceBytes(eventID == 1 ? 1 : -1, traceContent);
		if (btrace != null) {
			WriteDataHelper.getInstance().writeTrace(btrace);
		}
	}

	void flush(boolean force) {
		WriteDataHelper.getInstance().flush(force);
	}

	void setWriteTracesThreadToNull() {
		WriteDataHelper.getInstance().setWriteTracesThreadToNull();
	}

	void turnOffLogFriendly() {
		logFriendly = false;
	}

	/**
	 * "page||eventID||arg1||arg2||arg3||kvs", the kvs joined by ";" ("-" when there are none);
	 * null without a page.
	 */
	static String getSimpleFormatString(String page, int eventID, String arg1, String arg2, String arg3, String[] kvs) {
		if (StringUtils.isEmpty(page)) {
			return null;
		}
		StringBuilder sb = new StringBuilder(200);
		sb.append(page).append(Constants.SEPARATOR).append(eventID).append(Constants.SEPARATOR)
				.append(arg1).append(Constants.SEPARATOR).append(arg2).append(Constants.SEPARATOR)
				.append(arg3).append(Constants.SEPARATOR);
		if (kvs == null || kvs.length == 0) {
			sb.append(Constants.NULL_TRACE_FIELD);
		} else {
			for (int i = 0; i < kvs.length; i++) {
				sb.append(i > 0 ? Constants.SUB_SEPARATOR : "").append(kvs[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * One trace line as UTF-8 bytes ended by a line feed. Only crash traces (type 1) may be longer
	 * than MAX_TRACE_SIZE; others are cut to it.
	 */
	static byte[] getTraceBytes(int type, String traceContent) {
		try {
			byte[] content = traceContent.getBytes("UTF-8");
			int length = type == 1 ? content.length : Math.min(content.length, Constants.MAX_TRACE_SIZE);
			byte[] line = new byte[length + 1];
			System.arraycopy(content, 0, line, 0, length);
			line[length] = '\n';
			return line;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
