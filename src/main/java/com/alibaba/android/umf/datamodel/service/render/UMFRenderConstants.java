package com.alibaba.android.umf.datamodel.service.render;

/**
 * Names of the render service: the container kinds and the component creator used when a kind
 * has none of its own.
 */
public class UMFRenderConstants {
    public static class ContainerType {
        public static final String nativeContainer = "native";
        public static final String dinamicX = "dinamicx";
        public static final String web = "web";
        public static final String rax = "rax";
    }

    public static class RenderType {
        public static final String defaultType = "default";
    }
}
