/*
 * Process-wide registry that maps a Class to one object and is reached through getInstance.
 * Registration and lookup share one HashMap keyed by the exact Class passed, so an object
 * registered under an interface is found only through that same interface.
 */
package com.taobao.message.container.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * desc   : 代码依赖关系注册和获取，主要针对全局单例
 *
 */

public class DependenciesRepository implements BaseRepository{

    /**
     * When $ipChange is set, each guarded method passes its signature string and arguments to
     * ipc$dispatch and returns that result instead of running its own body.
     */
    public transient static volatile IpChange $ipChange;

    private Map<Class, Object> mDependencies = new HashMap<>();

    @Override
    public int registerRepository(@NonNull Class clazz, @NonNull Object repository) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            return ((Number) $ipChange.ipc$dispatch("registerRepository.(Ljava/lang/Class;Ljava/lang/Object;)I", new Object[]{this,clazz,repository})).intValue();
        }
        // Returns 1 when the class had no previous entry and -1 when an existing entry was
        // replaced. Registering A and then A again yields 1 and then -1, and the second object
        // wins.
        return mDependencies.put(clazz, repository) == null ? 1 : -1;
    }

    @Nullable
    @Override
    public <T> T getRepository(@NonNull Class<T> clazz) {
        if ($ipChange != null && $ipChange instanceof IpChange){
            return (T) $ipChange.ipc$dispatch("getRepository.(Ljava/lang/Class;)Ljava/lang/Object;", new Object[]{this,clazz});
        }
        try {
            return (T) mDependencies.get(clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static class SingletonHolder {
        public static transient volatile IpChange $ipChange;
        /**
         * Holder idiom: the instance is built when SingletonHolder is first initialized, which
         * happens on the first getInstance call, and the JVM runs that initialization once.
         */
        public static DependenciesRepository instance = new DependenciesRepository();

        private SingletonHolder() {
        }
    }

    public static DependenciesRepository getInstance(){
        if ($ipChange != null && $ipChange instanceof IpChange){
            return (DependenciesRepository) $ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/container/common/DependenciesRepository;", new Object[]{});
        }
        return  SingletonHolder.instance;
    }

}
