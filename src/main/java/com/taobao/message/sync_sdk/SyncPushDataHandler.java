package com.taobao.message.sync_sdk;

/**
 * Handles the biz data that a sync notification of one sync type carries.
 */
public interface SyncPushDataHandler {

    void handle(String bizData);
}
