package com.taobao.hotpatch.patch;

/**
 * A patch class. PatchParser reads the hooks of those that extend WriteHelper.
 */
public interface IPatch {
}
