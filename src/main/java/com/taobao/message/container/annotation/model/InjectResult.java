package com.taobao.message.container.annotation.model;

/**
 * The outcome of an asynchronous injection by a generated binder.
 */
public class InjectResult {
}
