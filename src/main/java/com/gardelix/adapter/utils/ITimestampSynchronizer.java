package com.gardelix.adapter.utils;

/**
 * 与服务端校准后的当前时间（毫秒）。
 */
public interface ITimestampSynchronizer {

    long getServerTime();
}
