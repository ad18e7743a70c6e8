package com.alibaba.android.aura.callback;

import androidx.annotation.NonNull;

import com.alibaba.android.aura.AURAError;

/**
 * Hears the errors that a flow's services and extensions report.
 */
public interface IAURAErrorCallback {
    void onError(@NonNull AURAError error);
}
