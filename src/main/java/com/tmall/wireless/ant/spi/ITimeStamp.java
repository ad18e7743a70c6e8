package com.tmall.wireless.ant.spi;

/**
 * The server's clock in milliseconds, for judging whether an experiment group is in its time window.
 */
public interface ITimeStamp {
    long getServerTimestamp();
}
