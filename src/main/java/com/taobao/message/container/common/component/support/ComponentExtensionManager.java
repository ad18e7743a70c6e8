/*
 * Keeps a registry of component extension classes by name and hands out fresh instances on
 * request. addExtension records each extension's class under its name and, when the extension
 * reports itself as default, also files the class under the name of the component class it binds
 * to. getExtension and getDefaultExtensions then build new objects from those classes through
 * their no-argument constructors. The registry is one process-wide object reached through
 * instance().
 */
package com.taobao.message.container.common.component.support;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.component.IComponentExtension;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentExtensionManager {

    private static final String TAG = "ComponentExtensionManager";

    /**
     * Name to class; a later extension with the same name replaces the earlier class.
     */
    private Map<String, Class<? extends IComponentExtension>> mExtensions = new ConcurrentHashMap<>();
    private Map<String, String> mIdMapping = new HashMap<>();
    //component class name - > default extension clazz , 多个
    private Map<String, List<Class<? extends IComponentExtension>>> mDefaultsMapping = new HashMap<>();

    public static ComponentExtensionManager instance() {
        return SingletonHolder.instance;
    }

    /**
     * Only the class is stored, never the passed object, so state set on it is not seen by objects
     * from later getExtension calls. Any exception while resolving the component name leaves the
     * name registration in place but skips the default one.
     */
    public void addExtension(IComponentExtension extension) {
        if (extension != null) {
            mExtensions.put(extension.getName(), extension.getClass());
            if (extension.isDefault()) {
                try {
                    final String className;
                    if (extension.getBindingComponentClass() == null) {
                        // A superclass without type arguments fails this cast and lands in the
                        // catch. For a class extending Base<com.x.Card>, the argument prints as
                        // "class com.x.Card" and dropping 6 characters leaves "com.x.Card".
                        final ParameterizedType superType = (ParameterizedType) extension.getClass().getGenericSuperclass();
                        // strips the leading "class " of the type argument's toString()
                        className = superType.getActualTypeArguments()[0].toString().substring(6);
                    } else {
                        className = extension.getBindingComponentClass().getName();
                    }
                    if (!TextUtils.isEmpty(className)) {
                        List<Class<? extends IComponentExtension>> exts = mDefaultsMapping.get(className);
                        // The first default for a component creates its list; later ones append to
                        // it.
                        if (CollectionUtil.isEmpty(exts)) {
                            exts = new ArrayList<>();
                            exts.add(extension.getClass());
                            mDefaultsMapping.put(className, exts);
                        } else {
                            exts.add(extension.getClass());
                        }
                    }
                } catch (Exception ex) {

                }
            }
        }
    }

    @Nullable
    public IComponentExtension getExtension(String name) {
        if (!TextUtils.isEmpty(name)) {
            Class<? extends IComponentExtension> cls = mExtensions.get(name);
            if (cls != null) {
                try {
                    // Each call builds a new instance; a class without an accessible no-argument
                    // constructor is logged and the method returns null.
                    return cls.newInstance();
                } catch (InstantiationException e) {
                    MessageLog.e(TAG, e.toString());
                } catch (IllegalAccessException e) {
                    MessageLog.e(TAG, e.toString());
                }
            }
        }
        return null;
    }

    @NonNull
    public List<IComponentExtension> getDefaultExtensions(String compontName) {
        List<IComponentExtension> results = new ArrayList<>();
        // The key is the fully qualified class name that addExtension derived, so callers must
        // pass that form. Classes that fail to instantiate are skipped, so the list can be shorter
        // than the registrations, and with none it is empty, not null.
        List<Class<? extends IComponentExtension>> clses = mDefaultsMapping.get(compontName);
        if (!CollectionUtil.isEmpty(clses)) {
            for (Class<? extends IComponentExtension> cls : clses) {
                try {
                    results.add(cls.newInstance());
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return results;
    }

    public void removeExtension(IComponentExtension extension) {
        if (extension != null) {
            // Only the name lookup is cleared; a default registration made for the same class
            // stays in mDefaultsMapping.
            mExtensions.remove(extension.getName());
        }
    }

    /**
     * The JVM creates the instance when this holder class is first initialised, which happens on
     * the first instance() call.
     */
    public static class SingletonHolder {
        public static ComponentExtensionManager instance = new ComponentExtensionManager();

        private SingletonHolder() {}
    }
}
