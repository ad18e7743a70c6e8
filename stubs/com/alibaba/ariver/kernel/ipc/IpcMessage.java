/* Stand-in for the mini-program container's IpcMessage (outside SDK): one message between the main process and a
 * mini-app process; bizMsg carries the business data. */
package com.alibaba.ariver.kernel.ipc;

import android.os.Message;

public class IpcMessage {
    public String biz;
    public Message bizMsg;
}
