package com.taobao.sns.app.individual.event;

/**
 * The user head was pulled far enough: the user page reloads.
 */
public class IndividualRefreshEvent {
}
