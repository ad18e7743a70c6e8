/* Stand-in for the AURA page framework's AURARenderConstants (outside SDK): the names of the container kinds. */
package com.alibaba.android.aura.datamodel.render;

public class AURARenderConstants {
    public static class ContainerType {
        public static final String dividerLine = "dividerLine";
        public static final String nativeContainer = "native";
        public static final String dinamicX = "dinamicx";
        public static final String web = "web";
    }
}
