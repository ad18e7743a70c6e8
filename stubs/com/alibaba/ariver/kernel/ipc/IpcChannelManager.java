/* Stand-in for the mini-program container's IpcChannelManager (outside SDK): the channels to the mini-app
 * processes, by the start token of the app each serves. */
package com.alibaba.ariver.kernel.ipc;

import com.alibaba.ariver.kernel.api.IIpcChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IpcChannelManager {
    private static final IpcChannelManager INSTANCE = new IpcChannelManager();

    private final Map<Long, IIpcChannel> mClientChannels = new ConcurrentHashMap<>();

    public static IpcChannelManager getInstance() {
        return INSTANCE;
    }

    public void registerClientChannel(long startToken, IIpcChannel channel) {
        if (channel != null) {
            mClientChannels.put(startToken, channel);
        }
    }

    public void unRegisterClientChannel(long startToken) {
        mClientChannels.remove(startToken);
    }

    public IIpcChannel getClientChannel(long startToken) {
        return mClientChannels.get(startToken);
    }
}
