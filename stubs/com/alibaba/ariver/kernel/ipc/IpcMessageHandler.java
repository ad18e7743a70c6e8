/* Stand-in for the mini-program container's IpcMessageHandler (outside SDK): handles the messages of one business
 * that arrive from the other process. */
package com.alibaba.ariver.kernel.ipc;

public interface IpcMessageHandler {
    void handleMessage(IpcMessage message);
}
