/* Stand-in for the browser kernel SDK's dex loader factory (outside SDK, a rendering engine): loads classes from a
   dex file with the platform's DexClassLoader; injecting into the app's class loader is not supported. */
package com.uc.webview.export.internal.utility.a;

import com.uc.webview.export.internal.utility.DynamicLoader;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

public class d {

    public static DynamicLoader.DexLoader a(ClassLoader parent, String dexPath, String optimizedDir) {
        final DexClassLoader loader = new DexClassLoader(dexPath, optimizedDir, null, parent);
        return new DynamicLoader.DexLoader() {
            @Override
            public Class<?> loadClass(String className) throws ClassNotFoundException {
                return loader.loadClass(className);
            }

            @Override
            public Object getClassLoader() {
                return loader;
            }

            @Override
            public boolean inject(PathClassLoader parent) {
                return false;
            }
        };
    }
}
