/* Stand-in for a page of the rendering engine (outside SDK, rendering engine): the messages and
 * native states a host can send to a rendered page. No engine runs in this build. */
package com.taobao.android.muise_sdk;

public interface MUSInstance {

    void sendInstanceMessage(String target, String type, Object params);

    void sendInstanceMessage(String type, Object params);

    void updateNativeState(String key, String value);
}
