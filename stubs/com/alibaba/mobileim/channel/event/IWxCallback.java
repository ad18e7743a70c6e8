/* Stand-in for the IM SDK's request callback (outside SDK): results on success, an error code with
 * its text on failure, and progress in between. */
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
