/*
 * Defines a receiver that is handed a BaseCommand to act on.
 */
package com.taobao.sns.views.common;

public interface BaseReceiver {
    void onReceiveCommmand(BaseCommand  baseCommand);
}
