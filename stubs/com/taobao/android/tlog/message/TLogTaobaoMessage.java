/* Stand-in for the remote log's message channel (outside SDK, logging upload): messages to the log server are
   dropped. */
package com.taobao.android.tlog.message;

public class TLogTaobaoMessage {
}
