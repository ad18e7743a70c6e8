/*
 * Callback that fills a CommonTitleItem in place of reading its tabs from the config center.
 */
package com.taobao.etao.common.dao;

public interface CommonTitleDataHandle {
    public abstract void dataHandle(CommonTitleItem item);
}
