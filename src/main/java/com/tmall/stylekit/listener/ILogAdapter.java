package com.tmall.stylekit.listener;

/**
 * Lets the app take the errors that style parsing and rendering meet.
 */
public interface ILogAdapter {
    void printStackTrace(Throwable e);
}
