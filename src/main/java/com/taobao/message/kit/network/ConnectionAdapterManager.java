/*
 * Keeps one shared registry that maps an integer connection type to the adapter that serves it.
 * Callers register an adapter under a type and later fetch it by that same type. The map is
 * concurrent, so registration and lookup may happen on different threads. Registering a type a
 * second time replaces the earlier adapter, and looking up a type that was never registered
 * returns null.
 */
package com.taobao.message.kit.network;

import com.taobao.message.kit.core.BaseLazySingleInstance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConnectionAdapterManager extends BaseLazySingleInstance<ConnectionAdapterManager> {

  private Map<Integer, IBaseConnectionAdapter> mConnectionAdapterMap;

  {
    mConnectionAdapterMap = new ConcurrentHashMap<>();
  }

  public static ConnectionAdapterManager instance() {
    return SingletonHolder.instance.getLazy();
  }

  @Override
  public ConnectionAdapterManager costlyIdempotentOperation() {
    // No setup is needed, so the same object is handed back unchanged.
    return this;
  }

  /* register the adapter instance for the given connection type */
  public void registerConnection(int connectionType, IBaseConnectionAdapter adapter) {
    mConnectionAdapterMap.put(connectionType, adapter);
  }


  public IBaseConnectionAdapter getConnection(int connectionType) {
    return mConnectionAdapterMap.get(connectionType);
  }

  public static class SingletonHolder {
    public static ConnectionAdapterManager instance = new ConnectionAdapterManager();

    private SingletonHolder() {

    }
  }

}
