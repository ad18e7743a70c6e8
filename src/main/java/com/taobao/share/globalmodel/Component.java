package com.taobao.share.globalmodel;

/**
 * A part of the share panel that can trigger a linkage notification (see ShareLinkageNotification).
 */
public class Component {
}
