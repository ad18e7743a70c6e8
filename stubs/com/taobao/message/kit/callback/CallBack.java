/* Stand-in for the message kit's one-result callback (outside SDK): the caller hands back a string result. */
package com.taobao.message.kit.callback;

public interface CallBack {

    void onSuccess(String result);
}
