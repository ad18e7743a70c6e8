package com.taobao.android.minicamera;

/**
 * Events of the mini-app camera: a scanned code, errors and stops (as codes like "USER_DENYED"), device and flash states.
 */
public interface ICameraCallback {
    void scanSuccess(Object qrCode);

    void onError(Object error);

    void onStop(Object stopCode);

    void deviceState(int state);

    void flashState(int state);
}
