/*
 * Empty marker interface whose implementors gain no methods or behavior.
 */
package com.taobao.android.dexposed;

@SuppressWarnings("unused")
public interface IXposedMod {
}
