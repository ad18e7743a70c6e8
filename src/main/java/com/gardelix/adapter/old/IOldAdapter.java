package com.gardelix.adapter.old;

/**
 * 旧版宿主适配的标记接口。
 */
public interface IOldAdapter {
}
