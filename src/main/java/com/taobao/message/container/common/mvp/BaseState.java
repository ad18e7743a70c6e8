package com.taobao.message.container.common.mvp;

/**
 * State that a presenter pushes to its view to render.
 */
public class BaseState {
}
