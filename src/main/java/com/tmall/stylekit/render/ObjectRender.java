package com.tmall.stylekit.render;

import com.tmall.stylekit.listener.IRenderObjectListener;

import java.util.HashMap;

/**
 * 渲染器基类
 * RenderManager picks a render by the class of the object; register your own through
 * StyleManager.registerRender.
 */
public abstract class ObjectRender {

    /**
     * Renders the object with the style that keyName has in the group of the given bundle
     * (resourceType).
     */
    public abstract void render(Object baseView, String groupName, String keyName, IRenderObjectListener listener, String resourceType);

    /**
     * Renders the object with the given attributes.
     */
    public abstract void renderSpecilObject(Object baseView, HashMap<String, Object> keyValues, IRenderObjectListener listener);
}
