/* Stand-in for the IM base library's log interface (outside SDK): a log that writes messages by
 * level, tag and sub-module and can be flushed. */
package com.alibaba.wxlib.log;

public interface ILog {
    void i(String tag, String subModule, String text);

    void d(String tag, String subModule, String text);

    void w(String tag, String subModule, String text);

    void e(String tag, String subModule, String text);

    void log(int level, String tag, String subModule, String text);

    void flush();
}
