package com.taobao.android.dinamicx;

/**
 * The server's time for the engine's countdown widgets, so that they count to the server's clock.
 */
public interface IDXRemoteTimeInterface {
    long getRemoteTime();
}
