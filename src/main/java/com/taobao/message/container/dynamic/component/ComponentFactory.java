/*
 * Builds, caches and hands out components for one Activity, keyed by component name plus bizId.
 * Every getComponent overload ends in the ComponentInfo form. That form fills empty ComponentInfo
 * fields from the OpenContext config and returns a cached component if one exists. Otherwise it
 * loads through the IAsyncFactory, gives AbsComponent instances an id and action bridge, stores
 * the result, then calls onCreate once for a newly stored component. Bind the OpenContext before
 * requesting components, since both the config merge and onCreate read it. The memory getters,
 * poll and inject methods all work on the same map.
 */
package com.taobao.message.container.dynamic.component;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.container.common.action.ActionBridge4Component;
import com.taobao.message.container.common.action.ActionManager;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.ComponentInfo;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.component.support.ComponentConfigurableInfo;
import com.taobao.message.container.common.component.support.ComponentUniqueAllocator;
import com.taobao.message.container.common.component.support.ConfigEditor;
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.container.dynamic.BaseAsyncFactory;
import com.taobao.message.container.dynamic.IAsyncFactory;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 组件工厂
 */
public class ComponentFactory implements IComponentFactory {

  private static final String TAG = "ComponentFactory";

  /**
   * 非法名称
   */
  public final static int NULL_NAME = -100;
  /**
   * 组件为空
   */
  public final static int NULL_COMPONENT = -101;
  /**
   * view为空
   */
  public final static int NULL_VIEW = -102;
  /**
   * 非法version
   */
  public final static int INVALID_VERSION = -103;
  /**
   * 注册成功
   */
  public final static int SUCCESS = 1;
  /**
   * 依托的Activity
   */
  private Activity mContext;
  /**
   * Loads components by name. When none is supplied it is a BaseAsyncFactory on the Application
   * context.
   */
  private IAsyncFactory<IComponentized> mFactory;
  /**
   * 维护的组件集合
   */
  private ConcurrentHashMap<String, IComponentized> mComponentById = new ConcurrentHashMap<>();
  /**
   * 作用域对象
   */
  private OpenContext mOpenContext;

  /**
   *
   * @param context
   * 依托的Activity
   */
  public ComponentFactory(Activity context) {
    this.mContext = context;
    this.mFactory = new BaseAsyncFactory<>(context.getApplication());
  }

  /**
   *
   * @param context
   * @param factory
   */
  public ComponentFactory(Activity context, IAsyncFactory<IComponentized> factory) {
    this.mContext = context;

    if (factory != null) {
      this.mFactory = factory;
    } else {
      this.mFactory = new BaseAsyncFactory<>(context.getApplication());
    }
  }

  /**
   * 绑定OpenContext
   * @param openContext
   */
  @Override
  public void bindOpenContext(OpenContext openContext) {
    // While this is null, getComponent skips the config merge and onCreate falls back to the
    // Activity's OpenContext.
    this.mOpenContext = openContext;
  }

  /**
   * @param componentName
   * @return
   */
  @Override
  public Observable<IComponentized> getComponent(String componentName) {
    return getComponent(componentName, null);
  }

  /**
   *
   * @param componentName
   * @param bizId
   * @return
   */
  @Override
  public Observable<IComponentized> getComponent(String componentName, @Nullable String bizId) {
    ComponentInfo componentInfo = new ComponentInfo();
    componentInfo.name = componentName;
    componentInfo.bizId = bizId;
    return getComponent(componentInfo);
  }

  /**
   * 获取组件，合并配置项，并缓存新建的组件
   * @param componentInfo
   * @return
   */
  @Override
  public Observable<IComponentized> getComponent(@NonNull final ComponentInfo componentInfo){
    final String name = componentInfo.name;
    final String bizId = componentInfo.bizId;
    // The key comes from the caller's bizId before any generated id is assigned. A request with a
    // null bizId is therefore cached under the null-bizId key.
    String key = ComponentUniqueAllocator.allocKey(name, bizId);
    //合并配置项
    ComponentConfigurableInfo info = mOpenContext != null ? ConfigEditor.getConfig(mOpenContext.getParam(), bizId) : null;
    // A config value is copied only when the caller's field is empty and the config's is not, so
    // caller values win. For example, props "" with config props "{a:1}" becomes "{a:1}".
    if(info != null){
      if(TextUtils.isEmpty(componentInfo.bizData) && !TextUtils.isEmpty(info.bizData)){
        componentInfo.bizData = info.bizData;
      }
      if(TextUtils.isEmpty(componentInfo.props) && !TextUtils.isEmpty(info.props)){
        componentInfo.props = info.props;
      }
      if(TextUtils.isEmpty(componentInfo.extensions) && !TextUtils.isEmpty(info.extensions)){
        componentInfo.extensions = info.extensions;
      }
      if(TextUtils.isEmpty(componentInfo.exclusiveExtensions) && !TextUtils.isEmpty(info.exclusiveExtensions)){
        componentInfo.exclusiveExtensions = info.exclusiveExtensions;
      }
      if(TextUtils.isEmpty(componentInfo.actions) && !TextUtils.isEmpty(info.actions)){
        componentInfo.actions = info.actions;
      }
    }

    // The merge above has already changed componentInfo, even when a cached component is returned
    // here without another onCreate.
    IComponentized cachedComponent = mComponentById.get(key);
    if(cachedComponent != null){
      return Observable.just(cachedComponent);
    }
    Observable<IComponentized> observable;
    // A one-slot array lets the map step tell the later doOnNext whether the result came from the
    // cache. It is shared only within one returned Observable.
    final boolean[] reused = new boolean[1];
    observable  = mFactory.loadTargetAsync(name)
          .map((componentized) -> {
            //只对Component类型组件分配ID
            if(componentized instanceof AbsComponent){
              String id = bizId;
              // Without a bizId a fresh id is allocated. It is written back into componentInfo so
              // the RuntimeContext passed to onCreate carries it. For example, getComponent("x",
              // null) gets an allocated id as bizId, while the cache key stays ("x", null).
              if(id == null){
                id = ComponentUniqueAllocator.allocId();
              }
              ((AbsComponent) componentized).setId(id);
              if(componentInfo.bizId == null){
                componentInfo.bizId = id;
              }
              // The bridge is looked up by the component's own getName, not the requested name.
              ActionBridge4Component actionBridge = ActionManager.instance().
                  getComponentActionBridge(componentized.getName());
              if(actionBridge != null){
                ((AbsComponent) componentized).addActionBridge(actionBridge);
              }
            }
            // The cache is checked again after loading because another request for the same key
            // may have stored a component meanwhile. The stored one is returned and the new
            // instance is not cached.
            @Nullable IComponentized c = mComponentById.get(key);
            reused[0] = c != null;
            if(c != null){
              return c;
            }
            mComponentById.put(key, componentized);
            return componentized;
          })
        .subscribeOn(MainThreadScheduler.create());
    // onCreate runs only for the component this call stored. A reused one was already created.
    return observable.doOnNext((component) -> {
      if (reused[0]) {
        return;
      }
      OpenContext openContext = mOpenContext;
      if (openContext == null) {
        // Falls back to an OpenContext taken from the Activity.
        openContext = MDCUtil.getOpenContextFromContext(mContext);
      }
      // In debug builds the throw turns into onError for the subscriber. Otherwise only a log
      // entry is made and onCreate receives a null OpenContext.
      if (openContext == null) {
        MessageLog.e(TAG,"OpenContext is null when onCreate !!! Your activity or fragment should implement INeedDynamicContainer");
        if(Env.isDebug()){
          throw new IllegalArgumentException("OpenContext is null when onCreate !!! Your activity or fragment should implement INeedDynamicContainer");
        }
      }
      component.onCreate(new RuntimeContext(openContext, componentInfo));
    });
  }

  /**
   * 从内存Cache中获取Component
   *
   * @param componentName
   * @return
   */
  @Nullable
  @Override
  public IComponentized getComponentFromMemory(String componentName) {
    return getComponentFromMemory(componentName, null);
  }

  @Nullable
  @Override
  public IComponentized getComponentFromMemory(String componentName, @Nullable String bizId) {
    // Uses the same key scheme as getComponent. A null bizId finds the entry cached for a request
    // without one.
    String key = ComponentUniqueAllocator.allocKey(componentName, bizId);
    return mComponentById.get(key);
  }

  /**
   * 从内存Cache中弹出Component
   * 返回null，代表没有相应的组件
   *
   * @param componentName name
   * @return component
   */
  @Nullable
  @Override
  public IComponentized pollComponentFromMemory(String componentName) {
    return pollComponentFromMemory(componentName, null);
  }

  @Nullable
  @Override
  public IComponentized pollComponentFromMemory(String componentName, @Nullable String bizId) {
    String key = ComponentUniqueAllocator.allocKey(componentName, bizId);
    // After removal, the next getComponent for this key loads and creates a new component.
    return mComponentById.remove(key);
  }


  /**
   * 从Cache中获取所有的Component，返回一个List
   *
   * @return list
   */
  @Override
  public List<IComponentized> getAllComponentsFromMemory() {
    // A snapshot copy, so later cache changes do not alter the returned list.
    return new ArrayList<>(mComponentById.values());
  }

  /**
   * 人为注入组件，少用此功能
   * @param componentized
   * @return
   */
  @Override
  public int injectComponent(IComponentized componentized) {
    // onCreate runs here with only the bound OpenContext, once the checks below have passed.
    // An AbsComponent's own id becomes the bizId for its cache key.
    int result = injectComponent(componentized, componentized instanceof AbsComponent ? ((AbsComponent) componentized).getId() : null);
    // Only a successfully stored component gets onCreate. Its RuntimeContext carries the bound
    // OpenContext but no ComponentInfo.
    if (result == SUCCESS) {
      componentized.onCreate(new RuntimeContext(mOpenContext));
    }
    return result;

  }
  /**
   * 人为注入组件，少用此功能
   * @param componentized
   * @return 如果返回负数，请查看NULL_NAME等常量
   */
  @Override
  public int injectComponent(IComponentized componentized, String bizId) {
    // Checks run in order, and the first failing one decides the negative code returned.
    if (componentized == null) {
      return NULL_COMPONENT;
    }
    if (TextUtils.isEmpty(componentized.getName())) {
      return NULL_NAME;
    } else if (componentized.getVersion() < 0) {
      return INVALID_VERSION;
    }
    //只对Component类型组件分配ID
    if(componentized instanceof AbsComponent && !TextUtils.isEmpty(bizId)){
      ((AbsComponent) componentized).setId(bizId);
    }
    // Replaces any component already stored under the same key. This overload never calls
    // onCreate.
    mComponentById.put(ComponentUniqueAllocator.allocKey(componentized.getName(), bizId), componentized);
    return SUCCESS;
  }
}
