package com.taobao.message.kit.cache;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.Env;

public class CacheStrategy{
    /**
     * Checks run only in debug builds, and release builds accept any key. "system" is reserved for
     * group system caches, and "[#]" is the separator. Without the check, key "a[#]b" with no
     * group would equal key "a" in group "b".
     */
    private void filterKey(String key){
        if(Env.isDebug()) {
            if (key != null && key.contains("system"))  {
                throw new IllegalArgumentException("[key] no support 'system'");
            }
            if (key != null && key.contains("[#]")) {
                throw new IllegalArgumentException("[key] no support '[#]'");
            }
        }
    }

    private void filterGroup(String group){
        if(Env.isDebug()) {
            if (group != null && group.contains("system")) {
                throw new IllegalArgumentException("[key] no support 'system'");
            }
            if (group != null && group.contains("[#]")) {
                throw new IllegalArgumentException("[group] no support '#'");
            }
        }
    }
    /**
     * calculate the impl key for cache.
     * if {@code group != null} , impl key is key + "[#]" + group.
     * if {@code group == null} , impl key is key.
     * @param key
     * @param group
     * @return
     */
    public String calcImplKey(@NonNull String key, String group){
        filterKey(key);
        filterGroup(group);
        if(group == null){
            return key;
        }else{
            return key + "[#]" + group;
        }

    }

    /**
     * calculate the impl key for a system cache; in debug mode only the group "system" is accepted.
     * if {@code group != null} , impl key is key + "[#]" + group.
     * if {@code group == null} , impl key is key.
     * @param key
     * @param group
     * @return
     */
    public String calcImplSystemKey(@NonNull String key, String group){
        // initGroup passes the literal "system" here as the group.
        if(Env.isDebug() && group!="system"){
            throw new IllegalArgumentException("[group] system only use it - 'system'");
        }
        if(group == null){
            return key;
        }else{
            return key + "[#]" + group;
        }

    }
}
