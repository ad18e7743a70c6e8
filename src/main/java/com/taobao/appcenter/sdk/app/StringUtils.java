package com.taobao.appcenter.sdk.app;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 字符串工具。
 */
public class StringUtils {

	/** null、空串或只含空白时为 true */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 异常的完整堆栈文本 */
	public static String getExceptionStackTraceString(Throwable e) {
		if (e == null) {
			return "";
		}
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
