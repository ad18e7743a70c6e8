/* Stand-in for the IM base library's callback (outside SDK): results on success, an error code
 * with its text on failure, and progress in between. */
package com.alibaba.wxlib.util;

public interface IWxCallback {
    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
