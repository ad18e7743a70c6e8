package com.taobao.sns.app.topic.event;

/**
 * The topic head was pulled far enough: the current list reloads its first page.
 */
public class TopicRefreshEvent {
}
