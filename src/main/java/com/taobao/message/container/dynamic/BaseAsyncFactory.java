/*
 * Turns a component name into its class or a new instance, as an Observable. A class already in
 * ClassPool is emitted at once and logged as "common". Any other name is logged as "service",
 * emitted on the computation scheduler and handed to ServiceHubTransformer with the given Context.
 * The instance methods forward to the static ones with the stored Context and strategy, which is
 * "servicehub" unless the two-argument constructor sets it.
 */
package com.taobao.message.container.dynamic;

import android.content.Context;

import com.taobao.message.container.common.MDCMonitor;
import com.taobao.message.container.dynamic.transform.ServiceHubTransformer;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 *
 * 组件工厂
 */

public final class BaseAsyncFactory<T> implements IAsyncFactory<T> {
  private Context mContext;
  public BaseAsyncFactory(Context context){
    this.mContext = context;
    mStrategy = "servicehub";
  }

  public BaseAsyncFactory(Context context, String strategy){
    this.mContext = context;
    mStrategy = strategy;
  }
  private String mStrategy ;
  @Override
  public Observable<Class<? extends T>> loadClassAsync(String name){
    return loadClassAsync(mContext, name, mStrategy);
  }

  @Override
  public Observable<T> loadTargetAsync(String name) {
    return loadTargetAsync(mContext, name, mStrategy);
  }

  /**
   * 获取Class变换，由组件名称变换为class
   * @param <T>
   * @return
   */
  public static <T> Observable<Class<? extends T>> loadClassAsync(Context context, String name, String strategy){
    // An empty or null name gets null from the pool, so it always takes the ServiceHubTransformer
    // path.
    Class common = ClassPool.instance().get(name);
    if(common != null){
      MDCMonitor.monitorLoadType(name,"common");
      return Observable.just(common);
    }
    MDCMonitor.monitorLoadType(name,"service");
    return Observable.just(name)
        .subscribeOn(Schedulers.computation())
        .compose(new ServiceHubTransformer(context));
  }

  /**
   * 获取Class变换，由组件名称变换为class.newInstance
   * @param <T>
   * @return
   */
  public static <T> Observable<T> loadTargetAsync(Context context, String name, String strategy){

    // newInstance needs an accessible no-argument constructor. If it throws, the error reaches the
    // subscriber through onError.
    return BaseAsyncFactory.<T>loadClassAsync(context, name, strategy)
        .map((c) -> c.newInstance());
  }
}
