/*
 * Base IUMFInstanceDelegate that resolves services and their extensions from three sources in a
 * fixed order: instances already created, nodes supplied through registerNode, and classes found
 * by code in the global plugin center and created by reflection. init must run before withConfig,
 * because withConfig reads the config asset through the stored Context. The parsed plugin node is
 * kept for subclasses. Resolving a service also resolves and registers its declared extensions
 * before the service's onCreate runs. destroy tears down created and custom services, clears the
 * plugin center and lets init run again.
 */
package com.alibaba.android.umf;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.aura.util.AURADebugUtils;
import com.alibaba.android.umf.callback.AbsUMFSimpleCallback;
import com.alibaba.android.umf.datamodel.UMFBaseIO;
import com.alibaba.android.umf.datamodel.UMFError;
import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.logger.UMFLogger;
import com.alibaba.android.umf.node.IUMFNode;
import com.alibaba.android.umf.node.ability.IUMFExtension;
import com.alibaba.android.umf.node.model.v2.UMFPluginContainerNode;
import com.alibaba.android.umf.node.model.v2.UMFPluginNode;
import com.alibaba.android.umf.node.model.v2.UMFServiceExtensionNodeModel;
import com.alibaba.android.umf.node.model.v2.UMFServiceNodeModel;
import com.alibaba.android.umf.node.service.IUMFService;
import com.alibaba.android.umf.util.UMFFileUtil;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UMFInstance默认实现
 */
public abstract class AbsUMFInstanceDelegate implements IUMFInstanceDelegate {
    /**
     * Instance field built from the runtime class, so log lines carry the concrete subclass name.
     */
    private final String TAG = getClass().getSimpleName();
    @NonNull
    protected Context mContext;
    private boolean mHasInit = false; // 是否已经初始化了
    @Nullable
    protected UMFPluginNode mPluginNode;
    /**
     * Filled only by registerNode. Holds the services and extensions the caller supplied directly,
     * keyed by node id.
     */
    private Map<String, IUMFService> mCustomService;
    private Map<String, IUMFExtension> mCustomExtension;
    /**
     * Receives every node passed to registerNode, of either kind, keyed by node id.
     */
    private Map<String, IUMFNode> mCustomNodeInstanceMap;
    /**
     * Instances already resolved, keyed by node id rather than by code, so each configured id gets
     * its own instance even when several ids share a code.
     */
    private Map<String, IUMFService> mCacheService;
    private Map<String, IUMFExtension> mCacheExtension;
    @NonNull
    protected UMFGlobalPluginCenter mGlobalPluginCenter = new UMFGlobalPluginCenter();



    private void cacheAbility(@NonNull String key, @NonNull IUMFExtension ability) {
        if (mCacheExtension == null) {
            mCacheExtension = new HashMap<>();
        }
        mCacheExtension.put(key, ability);
    }

    private void cacheService(@NonNull UMFServiceNodeModel serviceModel, @NonNull IUMFService service) {
        if (mCacheService == null) {
            mCacheService = new HashMap<>();
        }
        // Registering extensions at this point means every service resolved through
        // getOrCreateService has its extensions in place before its onCreate runs.
        mCacheService.put(serviceModel.getId(), service);
        registerServiceExtensions(service, serviceModel);
    }

    /**
     * 内部注册pluginCenter
     */
    private void internalRegisterPluginCenter() {
        try {
            // The core plugin center is registered before the Taobao adapter one. Both are loaded
            // by class name and created with their no-argument constructors.
            Class coreCenterClass = Class.forName("com.alibaba.android.umf.UMFCoreUMFServicePluginCenter");
            registerPluginCenter((IUMFPluginCenter) coreCenterClass.newInstance());

            Class taobaoCenterClass = Class.forName("com.alibaba.android.umf.UMFTaobaoAdapterPluginCenter");
            registerPluginCenter((IUMFPluginCenter) taobaoCenterClass.newInstance());
        } catch (ClassNotFoundException e) {
            // Both loads share one try, so a failure on the core center also skips the adapter
            // center. Failures are only printed in debug builds, and init continues.
            AURADebugUtils.printStackTraceWhenDebug(e);
        } catch (IllegalAccessException e) {
            AURADebugUtils.printStackTraceWhenDebug(e);
        } catch (InstantiationException e) {
            AURADebugUtils.printStackTraceWhenDebug(e);
        } catch (ClassCastException e) {
            AURADebugUtils.printStackTraceWhenDebug(e);
        }

    }

    @Override
    @CallSuper
    public void destroy() {
        UMFLogger.get().d(TAG, "destroy#");
        // With the context cleared, withConfig throws until init runs again.
        this.mContext = null;
        if (mGlobalPluginCenter != null) {
            mGlobalPluginCenter.clear();
            mGlobalPluginCenter = null;
        }

        //销毁Service
        if (mCacheService != null) {
            // Created services get onDestroy here unless they came from registerNode. Custom ones
            // are handled in the next loop, so a custom service that was also cached is not
            // destroyed twice.
            for (IUMFService service : mCacheService.values()) {
                // Custom services are destroyed in the loop below.
                if (mCustomService == null || !mCustomService.containsValue(service)) {
                    service.onDestroy();
                }
            }
            mCacheService.clear();
            mCacheService = null;
        }

        //如果是自定义的 Service 也需要销毁
        if (mCustomService != null) {
            for (IUMFService service : mCustomService.values()) {
                service.onDestroy();
            }
            mCustomService.clear();
            mCustomService = null;
        }

        // Resetting the flag lets a later init set up a fresh plugin center and context.
        mHasInit = false;
    }

    /**
     * Looks up the cache by id, then a registered custom extension by id, then creates a new
     * instance of the plugin center class for the code. The first two sources win over the plugin
     * center. For example, two extension ids sharing one code each get their own instance, because
     * the cache key is the id. Returns null and logs when the code is unknown.
     */
    @Nullable
    protected final IUMFExtension getExtensionImpl(@NonNull String extensionImplId, @NonNull String extensionImplCode)
            throws IllegalAccessException, InstantiationException {
        //1.缓存中查找
        IUMFExtension ability = mCacheExtension != null ? mCacheExtension.get(extensionImplId) : null;
        if (ability != null) {
            return ability;
        }

        //2.自定义的查找
        ability = mCustomExtension != null ? mCustomExtension.get(extensionImplId) : null;
        if (ability != null) {
            cacheAbility(extensionImplId, ability);
            return ability;
        }

        //3.从pluginCenter找到，并初始化
        Class extensionImplClass = mGlobalPluginCenter.getExtensionImplClass(extensionImplCode);
        if (extensionImplClass == null) {
            UMFLogger.get().e(TAG, "getExtension#cannot find extension[" + extensionImplCode + "], make sure your config is right");
            return null;
        }
        // Reflection failures from the no-argument constructor propagate to the caller as the
        // declared exceptions.
        ability = (IUMFExtension) extensionImplClass.newInstance();

        cacheAbility(extensionImplId, ability);
        return ability;
    }

    /**
     * Uses the same three-step lookup as getExtensionImpl, keyed by the service model's id and
     * code. A service taken from custom nodes or created from the plugin center is cached, has its
     * extensions registered, and then gets onCreate, in that order. A cached service is returned
     * as is, so onCreate runs once per id until destroy clears the cache. Returns null when the
     * plugin center has no class for the code.
     */
    @Nullable
    protected final IUMFService getOrCreateService(@NonNull UMFServiceNodeModel serviceModel) throws IllegalAccessException, InstantiationException {
        //构建Service并缓存
        IUMFService service;
        String serviceId = serviceModel.getId();
        String serviceCode = serviceModel.getCode();

        //1. 先从缓存中find
        service = mCacheService != null ? mCacheService.get(serviceId) : null;
        if (service != null) {
            return service;
        }

        //2. 找自定义
        service = mCustomService != null ? mCustomService.get(serviceId) : null;
        if (service != null) {
            cacheService(serviceModel, service);
            service.onCreate();
            return service;
        }

        //3. 从pluginCenter找class
        Class serviceClass = mGlobalPluginCenter.getServiceClass(serviceCode);
        if (serviceClass == null) {
            return null;
        }
        service = (IUMFService) serviceClass.newInstance();

        cacheService(serviceModel, service);
        service.onCreate();
        return service;
    }

    /*****************************************
     * Instance Callback
     *****************************************/
    @CallSuper
    @NonNull
    @Override
    public IUMFInstance init(@NonNull Context context) {
        // Repeat calls return at once, so the context and plugin centers from the first call stay
        // in place until destroy resets the flag.
        if (mHasInit) {
            return this;
        }
        mHasInit = true;

        this.mContext = context;
        // destroy nulls the plugin center, so a re-init after destroy needs a new one here.
        if (mGlobalPluginCenter == null) {
            mGlobalPluginCenter = new UMFGlobalPluginCenter();
        }

        //初始化数据
        //HINT 官方pluginCenter优先初始化
        internalRegisterPluginCenter();
        return this;
    }

    @CallSuper
    @NonNull
    @Override
    public final IUMFInstance registerPluginCenter(@NonNull IUMFPluginCenter... pluginCenters) {
        // Centers go into the shared global plugin center, which getOrCreateService and
        // getExtensionImpl later query by code. When called after init, they come after the
        // built-in centers.
        mGlobalPluginCenter.register(pluginCenters);
        return this;
    }

    @CallSuper
    @NonNull
    @Override
    public final IUMFInstance registerNode(@NonNull String nodeId, @NonNull IUMFNode nodeIns) {
        //所有node都作为常规节点进行缓存
        if (mCustomNodeInstanceMap == null) {
            mCustomNodeInstanceMap = new HashMap<>();
        }
        // Every node is first recorded in the general map. Services are checked before extensions,
        // so a node implementing both is treated only as a service, and any other node type throws
        // IllegalArgumentException.
        mCustomNodeInstanceMap.put(nodeId, nodeIns);

        //依据类型归类缓存
        if (nodeIns instanceof IUMFService) {
            if (mCustomService == null) {
                mCustomService = new HashMap<>();
            }
            mCustomService.put(nodeId, (IUMFService) nodeIns);

        } else if (nodeIns instanceof IUMFExtension) {
            if (mCustomExtension == null) {
                mCustomExtension = new HashMap<>();
            }
            mCustomExtension.put(nodeId, (IUMFExtension) nodeIns);

        } else {
            throw new IllegalArgumentException(
                    "do not support register for node[" + nodeIns + "], " +
                            "only support [" + "IUMFExtension" + "] and [" + "IUMFService" + "]"
            );
        }
        return this;
    }

    protected final void registerServiceExtensions(@NonNull IUMFService service, @NonNull UMFServiceNodeModel serviceModel) {
        // Extension models are grouped by ability code. Each entry's list holds the extension
        // nodes to attach to the service under that code.
        Map<String, List<UMFServiceExtensionNodeModel>> extensionModelMap = serviceModel.getExtensionModel();

        if (extensionModelMap == null || extensionModelMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, List<UMFServiceExtensionNodeModel>> entry : extensionModelMap.entrySet()) {
            String abilityCode = entry.getKey();
            List<UMFServiceExtensionNodeModel> extensionNodeModelList = entry.getValue();
            if (extensionNodeModelList != null && !extensionNodeModelList.isEmpty()) {

                for (UMFServiceExtensionNodeModel extensionNodeModel : extensionNodeModelList) {
                    try {
                        String extensionId = extensionNodeModel.getId();
                        // The implementation comes from the node's own id and code, while the
                        // interface class below comes from the map key. Both are handed to the
                        // service together with the node's priority.
                        IUMFExtension ability = getExtensionImpl(extensionId, extensionNodeModel.getCode());

                        if (ability == null) {
                            UMFLogger.get().e(TAG, "registerServiceExtensions#cannot get extension impl,id=" + extensionId + ",code=" + extensionNodeModel.getCode());
                            // A missing implementation or interface class only skips this node;
                            // the rest of the list is still registered.
                            continue;
                        }

                        //从pluginCenter中找到ImplClass，如果找到，就注册
                        Class impl = mGlobalPluginCenter.getExtension(abilityCode);
                        if (impl == null) {
                            UMFLogger.get().e(TAG, "registerServiceExtensions#cannot get extension,code=" + abilityCode);
                            continue;
                        }

                        service.registerExtension(abilityCode, extensionId, extensionNodeModel.priority, ability, impl);
                    } catch (IllegalAccessException e) {
                        // Reflection failures while creating an implementation are printed, and
                        // the loop moves on to the next node.
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @CallSuper
    @NonNull
    @Override
    public IUMFInstance withConfig(@NonNull String filePath) {
        // withConfig needs the Context stored by init to read the asset file.
        if (mContext == null) {
            throw new IllegalStateException("please call init first");
        }

        try {
            UMFLogger.get().d(TAG, "withConfig#before parse config");
            String configStr = UMFFileUtil.getAssetsFileStr(mContext, filePath);
            // The asset text is parsed with fastjson into a container. Its onFinishParse runs
            // before its plugin node is kept for execute implementations.
            UMFPluginContainerNode pluginContainerNode = JSON.parseObject(configStr, UMFPluginContainerNode.class);
            pluginContainerNode.onFinishParse();
            mPluginNode = pluginContainerNode.plugin;
            UMFLogger.get().d(TAG, "withConfig#end parse config");
        } catch (Throwable e) {
            // Any failure while reading or parsing is logged and swallowed, leaving mPluginNode as
            // it was. The instance is still returned for chaining.
            e.printStackTrace();
            UMFLogger.get().e(TAG, "init error,msg=" + e.getMessage());
        }
        return this;
    }


    @CallSuper
    @Override
    public void execute(@NonNull final String id, @NonNull final UMFBaseIO inputIO,
                        @Nullable final UMFRuntimeContext runtimeContext, @Nullable final AbsUMFSimpleCallback<UMFBaseIO> rootCallback) {
    }


    @NonNull
    protected final AbsUMFSimpleCallback<UMFBaseIO> ensureCallback(@Nullable AbsUMFSimpleCallback<UMFBaseIO> ensureCallback) {
        // Callers that pass no callback get one that only logs the outcome at info level, so
        // execution code can call it without null checks.
        return ensureCallback != null ? ensureCallback : new AbsUMFSimpleCallback<UMFBaseIO>() {
            @Override
            public void onFailure(@NonNull UMFError error) {
                UMFLogger.get().i(TAG, "execute#default callback, fail, error=" + error);
            }

            @Override
            public void onSuccess(UMFBaseIO outputIO) {
                UMFLogger.get().i(TAG, "execute#default callback, success, io=" + outputIO);
            }
        };
    }

}
