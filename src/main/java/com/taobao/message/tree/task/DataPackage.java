/*
 * Bundles a namespace, a Task, a context id and a typed data payload. The copy constructor lets a
 * step pass on the previous package's namespace, task and context with new data, and the setters
 * change this instance in place.
 */
package com.taobao.message.tree.task;

public class DataPackage<DATA>{
    private String namespace;
    private Task task;
    private String contextId;
    private DATA data;

    public DataPackage(String namespace,Task task,String contextId){
        // Leaves data null, to be supplied later through setData.
        this(namespace,task,contextId,null);
    }

    public DataPackage(String namespace, Task task, String contextId, DATA data) {
        this.namespace=namespace;
        this.task = task;
        this.contextId = contextId;
        this.data = data;
    }

    /**
     * Copies only namespace, task and contextId from the previous package; its data is dropped and
     * replaced by the given data, which may be a different type.
     */
    public DataPackage(DataPackage lastDataPackage, DATA data){
        this(lastDataPackage.getNamespace(), lastDataPackage.getTask(), lastDataPackage.getContextId(), data);
    }

    public String getNamespace() {
        return namespace;
    }

    public Task getTask() {
        return task;
    }

    public String getContextId() {
        return contextId;
    }

    public DATA getData() {
        return data;
    }

    /**
     * Each setter returns this, so calls can be chained on the same instance instead of building a
     * copy.
     */
    public DataPackage<DATA> setTask(Task task) {
        this.task = task;
        return this;
    }

    public DataPackage<DATA> setContextId(String contextId) {
        this.contextId = contextId;
        return this;
    }

    public DataPackage<DATA> setNamespace(String namespace) {
        this.namespace = namespace;
        return this;
    }

    public DataPackage<DATA> setData(DATA data) {
        this.data = data;
        return this;
    }
}
