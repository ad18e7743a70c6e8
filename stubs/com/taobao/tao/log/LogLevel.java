/* Stand-in for the logging SDK's log levels (outside SDK): verbose to none. */
package com.taobao.tao.log;

public enum LogLevel {
    V, D, I, W, E, L
}
