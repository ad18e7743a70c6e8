/* Stand-in for the compute engine's task-graph result listener (outside SDK): told of each action's result, or of
   its error. */
package com.taobao.android.jarviswe.runner;

public interface DagResultListener {

    void notify(String actionName, String result);

    void errorReport(String pageName, String actionName, String result);
}
