package com.taobao.message.tree.core;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.Task;

import io.reactivex.Observable;

import java.util.Map;

/**
 * provide all basic data
 */
public interface NodeAdapter {
    /**
     * @param contentNode
     * @return data object
     */
    Map<String, Object> getData(ContentNode contentNode);

    /**
     *
     * @return object impl
     */
    <T> Observable<T> customTask(Task task);

    /**
     *
     * @return object
     */
    Object createObject(ContentNode contentNode);

    /**
     * build content, contentId type-value
     * @return built object
     */
    Object build(String key, Map<String, Object> content);
}
