package com.taobao.message.container.common.mvp;

/**
 * A state that is not changed after it is pushed; presenters keep the latest ones in their
 * StateBackTracker.
 */
public class ImmutableState extends BaseState {
}
