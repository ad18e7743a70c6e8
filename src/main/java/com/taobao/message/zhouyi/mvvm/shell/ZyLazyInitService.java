/*
 * Runs doLazyInit on the first lazyInit call for each instance; double-checked locking on the
 * volatile flag lets later calls return without taking the lock.
 */
package com.taobao.message.zhouyi.mvvm.shell;

public abstract class ZyLazyInitService implements IZyService {

  private volatile boolean isInit = false;

  @Override
  public void lazyInit() {
    if (isInit) {
      return;
    }
    synchronized (this) {
      if (isInit) {
        return;
      }
      doLazyInit();
      isInit = true;
    }
  }

  public abstract void doLazyInit();
}
