/*
 * Two callbacks telling whether style parsing succeeded or failed, with no details.
 */
package com.tmall.stylekit.listener;

/**
 * 样式解析回调
 */
public interface IParseStyleListener {
    void parseStyleSucc();

    void parseStyleFail();
}
