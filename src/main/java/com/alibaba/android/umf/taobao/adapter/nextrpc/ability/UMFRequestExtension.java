/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.alibaba.android.umf.taobao.adapter.nextrpc.ability;

public class UMFRequestExtension {
}
