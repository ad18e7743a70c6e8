/* Stand-in for the launcher SDK's start-graph generator (outside SDK): builds the order of a process's start
 * tasks; the launcher that would run it is not part of this build, so it declares nothing. */
package com.taobao.android.launcher.config;

public interface Generator<T> {
}
