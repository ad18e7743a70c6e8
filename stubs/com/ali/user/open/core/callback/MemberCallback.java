/* Stand-in for the member SDK's result callback (outside SDK; sign-in): the value asked for, or why there is none. */
package com.ali.user.open.core.callback;

public interface MemberCallback<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
