/* Stand-in for the live SDK's room-status listener (outside SDK): told of the engine's status codes with their data. */
package com.taobao.taolive.sdk.core.interfaces;

public interface IVideoStatusChangeListener {

    void onStatusChange(int status, Object data);
}
