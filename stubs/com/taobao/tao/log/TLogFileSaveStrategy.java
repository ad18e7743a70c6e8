/* Stand-in for the log SDK's TLogFileSaveStrategy (outside SDK): one log file per day or several. */
package com.taobao.tao.log;

public enum TLogFileSaveStrategy {
    ONEFILE,
    MOREFILE
}
