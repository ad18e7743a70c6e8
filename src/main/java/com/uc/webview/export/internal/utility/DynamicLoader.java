/*
 * Checks whether a class can be loaded by name, and defines DexLoader for loading classes by name,
 * exposing a class loader and injecting into a PathClassLoader.
 */
package com.uc.webview.export.internal.utility;

import com.uc.webview.export.annotations.Interface;
import com.uc.webview.export.internal.utility.a.d;

import dalvik.system.PathClassLoader;

@Interface
public class DynamicLoader {
    @Interface
    public interface DexLoader {
        Class<?> loadClass(String class_name) throws ClassNotFoundException;
        Object getClassLoader();
        boolean inject(PathClassLoader parent);
    };
    /**
     * Class.forName also initializes the class, and any Throwable, including linkage errors, gives
     * false.
     */
    public static boolean isClassExists(String clsName){
        try {
            if(Class.forName(clsName)!=null){
                return true;
            }
        }catch (Throwable t){}
        return false;
    }
    public static DexLoader createDexLoader(ClassLoader parent, String dexPath, String optimizedDir){
        return d.a(parent, dexPath, optimizedDir);
    }

}
