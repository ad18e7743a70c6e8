package com.taobao.message.container.dynamic;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * ClassPool
 */

public class ClassPool {
  /**
   * The map is static and concurrent, so every caller on any thread sees the same registry.
   */
  private static final ConcurrentHashMap<String, Class> mClassByName = new ConcurrentHashMap<>();
  /**
   *
   * @return ClassPool
   * SingletonHolder
   */
  public static ClassPool instance() {
    return ClassPool.SingletonHolder.instance;
  }
  private ClassPool(){

  }

  public Class get(String name){
    // Null or empty names never reach the map, which matters because ConcurrentHashMap rejects
    // null keys.
    if(TextUtils.isEmpty(name)){
      return null;
    }
    return mClassByName.get(name);
  }

  /**
   * 注册
   * @param name
   * @param component
   */
  public void put(String name, Class component) {
    // Null or empty names are ignored. A null component is still rejected by ConcurrentHashMap.
    if (!TextUtils.isEmpty(name)) {
      mClassByName.put(name, component);
    }
  }

  /**
   * 清理全部
   */
  public void removeAll(){
    mClassByName.clear();
  }

  /**
   * 预加载
   * @param context
   * @param names
   */
  public void preload(Context context, String... names){
    for(String name : names){
      // Subscribing starts the lookup; a class found is put in this pool by ServiceHubTransformer.
      // A name that cannot be loaded is left out.
      BaseAsyncFactory.loadClassAsync(context, name,"servicehub").subscribe(clazz -> {}, e -> {});
    }
  }

  public static class SingletonHolder{
    public static ClassPool instance = new ClassPool();

    private SingletonHolder(){

    }
  }
}
