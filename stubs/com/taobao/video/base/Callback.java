/* Stand-in for the video feed SDK's callback (outside SDK). */
package com.taobao.video.base;

public interface Callback<T> {
    void onCall(T target);
}
