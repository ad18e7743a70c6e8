/* Stand-in for the share-password SDK's share action listener (outside SDK). */
package com.taobao.taopassword.listener;

public interface TPShareActionListener {
    void onDidCopyed(String content);

    void onFailed(String message);

    void onShareFinish(boolean shared);
}
