/* Stand-in for the on-device compute SDK's result callback (outside SDK): the model's outputs, or the error. */
package com.tmall.android.dai;

public interface DAICallback {

    void onSuccess(Object... outputs);

    void onError(DAIError error);
}
