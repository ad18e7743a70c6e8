/* Stand-in for the launch-job SDK's task provider (outside SDK): the source of a process's start tasks, keyed by
 * task name; the launcher that would ask it for tasks is not part of this build, so it declares nothing. */
package com.taobao.android.job.core.task;

public interface TaskProvider<T, R> {
}
