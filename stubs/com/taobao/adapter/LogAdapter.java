/* Stand-in for the video SDK's log adapter interface (outside SDK): the player's log lines, by level. */
package com.taobao.adapter;

public interface LogAdapter {

    void onLogv(String tag, String message);

    void onLogd(String tag, String message);

    void onLogi(String tag, String message);

    void onLogw(String tag, String message);

    void onLoge(String tag, String message);
}
