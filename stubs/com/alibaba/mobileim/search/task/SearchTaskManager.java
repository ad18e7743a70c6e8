/* Stand-in for the older IM kit's search task registry (outside SDK): the tasks of the open search pages by mark,
 * so that a "more" page finds the task of the page that opened it. */
package com.alibaba.mobileim.search.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SearchTaskManager {

    public static final Map<String, BaseSearchTask> searchTasks = new ConcurrentHashMap<String, BaseSearchTask>();

    public static BaseSearchTask getSearchTask(String taskMark) {
        return taskMark == null ? null : searchTasks.get(taskMark);
    }

    public static void saveSearchTask(String taskMark, BaseSearchTask task) {
        searchTasks.put(taskMark, task);
    }

    public static BaseSearchTask getSearchTaskByOrder(int serialOrder) {
        for (BaseSearchTask task : searchTasks.values()) {
            if (task.getSerialOrder() == serialOrder) {
                return task;
            }
        }
        return null;
    }

    public static void clear() {
        searchTasks.clear();
    }
}
