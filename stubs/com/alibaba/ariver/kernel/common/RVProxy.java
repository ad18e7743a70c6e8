/* Stand-in for the mini-program container's RVProxy (outside SDK): the registry of the services
 * and proxies the container and its extensions look up by interface. A service is set directly,
 * or lazily through a LazyGetter; the kernel's own services have local defaults. */
package com.alibaba.ariver.kernel.common;

import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.service.DefaultConfigService;
import com.alibaba.ariver.kernel.common.service.DefaultEnvironmentService;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.service.executor.DefaultExecutorService;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVProxy {
    private static final Map<Class<?>, Object> sProxies = new ConcurrentHashMap<>();
    private static final Map<Class<?>, LazyGetter<?>> sLazyGetters = new ConcurrentHashMap<>();
    private static Printer sPrinter = new Printer();

    public interface LazyGetter<T> {
        T get();
    }

    /** Lists what is registered; an initializer may put its own to add hints. */
    public static class Printer {
        public List<String> print() {
            List<String> names = new ArrayList<>();
            for (Class<?> clazz : sProxies.keySet()) {
                names.add(clazz.getName());
            }
            for (Class<?> clazz : sLazyGetters.keySet()) {
                names.add(clazz.getName() + "(lazy)");
            }
            return names;
        }
    }

    public static Printer getPrinter() {
        return sPrinter;
    }

    public static void setPrinter(Printer printer) {
        sPrinter = printer;
    }

    public static <T> void set(Class<T> clazz, T impl) {
        if (impl == null) {
            sProxies.remove(clazz);
        } else {
            sProxies.put(clazz, impl);
        }
    }

    public static <T> void setLazy(Class<T> clazz, LazyGetter<T> getter) {
        sLazyGetters.put(clazz, getter);
    }

    public static <T> T get(Class<T> clazz) {
        return get(clazz, false);
    }

    /** The registered service; null when there is none and the kernel has no default for it. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> clazz, boolean nullable) {
        Object impl = sProxies.get(clazz);
        if (impl != null) {
            return (T) impl;
        }
        synchronized (RVProxy.class) {
            impl = sProxies.get(clazz);
            if (impl != null) {
                return (T) impl;
            }
            LazyGetter<?> getter = sLazyGetters.get(clazz);
            if (getter != null) {
                impl = getter.get();
            } else if (!nullable) {
                impl = createDefault(clazz);
            }
            if (impl != null) {
                sProxies.put(clazz, impl);
            }
        }
        return (T) impl;
    }

    private static Object createDefault(Class<?> clazz) {
        if (clazz == RVEnvironmentService.class) {
            return new DefaultEnvironmentService();
        }
        if (clazz == RVExecutorService.class) {
            return new DefaultExecutorService();
        }
        if (clazz == RVConfigService.class) {
            return new DefaultConfigService();
        }
        if (clazz == RVExtensionService.class) {
            final ExtensionManager manager = new ExtensionManager();
            return new RVExtensionService() {
                @Override
                public ExtensionManager getExtensionManager() {
                    return manager;
                }
            };
        }
        if (clazz == KVStorageProxy.class) {
            return new KVStorageProxy.DefaultKVStorage();
        }
        // A plain service class (a monitor, say) is its own default.
        if (!clazz.isInterface() && !java.lang.reflect.Modifier.isAbstract(clazz.getModifiers())) {
            try {
                return clazz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
