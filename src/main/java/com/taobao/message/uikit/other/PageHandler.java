package com.taobao.message.uikit.other;

/**
 * Opens and closes pages for the message UI, registered by the host app: a page described by a
 * PageInfo (intent or uri), opened on behalf of a caller tag.
 */
public interface PageHandler {

    void open(PageInfo pageInfo, String from);

    void close(String from);
}
