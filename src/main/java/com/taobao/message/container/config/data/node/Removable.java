package com.taobao.message.container.config.data.node;

import com.taobao.message.container.config.model.Scene;

import java.util.List;

/**
 * A holder of resources that can drop those of some scenes: from memory only, or from the store too.
 */
public interface Removable {

    void removeCache(List<Scene> sceneList);

    void removeStore(List<Scene> sceneList);
}
