package com.selrovel.lws.protocol;

/**
 * What a secure long-link client tells its owner while it reads from the server.
 */
public interface LwsListener {

    void onHandshakeDone();

    void refreshSession();

    void reAuth();

    void onControl(byte[] data);

    void onPing();

    void onPong();

    void onFailed(String reason);
}
