/*
 * Reports an error code, a message and extra arguments, and returns the text that was reported.
 */
package com.taobao.android.jarviswe.monitor;

/**
 * Jarvis 的错误上报; 返回上报的内容.
 */
public interface IErrorReporter {

    String report(int errorCode, String errorMsg, String... args);
}
