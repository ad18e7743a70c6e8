/* Stand-in for the sign-in SDK's result callback interface (outside SDK). */
package com.ali.user.mobile.callback;

public interface DataCallback<T> {
    void result(T data);
}
