/*
 * Keeps module instances in two maps, by name and by class, and falls back to an asynchronous
 * factory for names that are not cached. getModule returns a cached name at once; otherwise it
 * loads through the factory and records each emitted module under its own name. injectModule
 * checks a module and stores it in both maps. Lookup by class only sees modules stored through
 * injectModule, because loaded modules go only into the name map.
 */
package com.taobao.message.container.dynamic.module;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.message.container.common.module.IModularized;
import com.taobao.message.container.dynamic.BaseAsyncFactory;
import com.taobao.message.container.dynamic.IAsyncFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class ModuleFactory implements IModuleFactory {

    private HashMap<String, IModularized> mModuleByName = new HashMap<>();
    private HashMap<Class, IModularized> mModuleByClazz = new HashMap<>();
    private IAsyncFactory<IModularized> mFactory;

    public ModuleFactory(Activity activity) {
        this.mFactory = new BaseAsyncFactory<>(activity.getApplication());
    }

    public ModuleFactory(Activity activity, IAsyncFactory<IModularized> factory) {
        if(factory != null) {
            this.mFactory = factory;
        } else {
            // A null factory gets the same default as the one-argument constructor, built on the
            // activity's application context.
            this.mFactory = new BaseAsyncFactory<>(
                activity.getApplication()
            );
        }
    }

    @Override
    public Observable<IModularized> getModule(String name) {
        IModularized module = mModuleByName.get(name);
        return module != null
            ? Observable.just(module)
            : mFactory.loadTargetAsync(name).doOnNext(new Consumer<IModularized>() {
                @Override
                public void accept(IModularized module) throws Exception {
                    mModuleByName.put(module.getName(), module);
                }
        });
    }

    @Override
    @Nullable
    public IModularized getModuleFromMemory(String name) {
        return mModuleByName.get(name);
    }

    @Override
    @Nullable
    public <T extends IModularized> T getModuleFromLocal(Class<T> tClass) {
        // Matches the exact runtime class used at injection, so asking for an interface or
        // superclass returns null unless that exact class was injected.
        return (T) mModuleByClazz.get(tClass);
    }

    @Override
    public int injectModule(IModularized module) {
        // Codes: -101 for a null module, -100 for an empty name, -103 for a negative version, 1
        // when stored. An existing entry with the same name or class is replaced.
        if (module == null) {
            return -101;
        }
        if (TextUtils.isEmpty(module.getName())) {
            return -100;
        }
        if (module.getVersion() < 0) {
            return -103;
        }
        mModuleByName.put(module.getName(), module);
        mModuleByClazz.put(module.getClass(), module);
        return 1;
    }

    /**
     * Static path that skips both maps and the instance factory and passes an explicit version
     * straight to BaseAsyncFactory.
     */
    public static Observable<IModularized> loadModuleAsync(Context context, String name, String version) {
        return BaseAsyncFactory.loadTargetAsync(context, name, version);
    }
}
