/*
 * Two executor kinds, DEFAULT and UI, that a preload can name.
 */
package com.alibaba.triver.preload.annotation;

public enum PreloadExecutorType {
    DEFAULT,
    UI
}
