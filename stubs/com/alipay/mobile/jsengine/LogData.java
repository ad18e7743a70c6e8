/* Stand-in for the JS engine SDK's LogData (outside SDK, a JS engine): one log record the engine hands its
 * delegate. */
package com.alipay.mobile.jsengine;

public class LogData {
    public String tag;
    public String message;
}
