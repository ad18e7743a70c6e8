/*
 * Creates and caches Processor instances, with an optional map that lets a registered class
 * replace a requested one. getProcessor checks the cache by the requested class and swaps in any
 * registered replacement. It then builds that class through its no-arg constructor and caches the
 * result. Both maps are static, unsynchronized HashMaps shared by every caller.
 */
package com.taobao.update.apk.processor;

import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.framework.Processor;

import java.util.HashMap;
import java.util.Map;

public class ApkUpdateProcessorFactory {
    private static Map<Class<? extends Processor>,Class<? extends Processor>> processorClazzMap = new HashMap<Class<? extends Processor>, Class<? extends Processor>>();

    /**
     * Registering a key again replaces its earlier replacement class.
     */
    public static void registerSpecialProcessor(Class<? extends Processor> key,Class<? extends Processor> clazz){
        processorClazzMap.put(key ,clazz);
    }

    private static Map<Class<? extends Processor>,Processor> instanceMap = new HashMap<Class<? extends Processor>, Processor>();

    public static Processor<ApkUpdateContext> getProcessor(Class<? extends Processor> clazz){
        try {
            Processor ret = instanceMap.get(clazz);
            if(ret!=null){
                return ret;
            }
            Class<? extends Processor> processClazz = processorClazzMap.get(clazz);
            if(processClazz != null){
                clazz = processClazz;
            }
            ret = clazz.newInstance();
            // The instance is cached under the class actually built, so a requested class with a
            // registered replacement misses the cache and gets a new instance on each call.
            instanceMap.put(clazz,ret);
            return ret;
        }catch (Throwable e){
            // Any failure, such as an abstract class or no accessible no-arg constructor, is
            // rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
