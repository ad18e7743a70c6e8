/*
 * Base class for a container component. It binds to a RuntimeContext and loads configured
 * extensions and an event-name-to-action table from the ComponentInfo JSON strings, then adds
 * default extensions registered for its class name. A name in the exclusive list filters out both
 * configured and default extensions. Each lifecycle step (willMount, didMount, willUnmount,
 * receiveProps) notifies MDCPlugins where shown, bubbles a frame event and forwards the call to
 * every extension in the order they were added. Bubbling events are routed through intercept and
 * handleEvent: configured actions run first, then extensions, then the EventProcessor superclass.
 * onCreate must run before handleEvent and before addExtension, since both use the runtime
 * context.
 */
package com.taobao.message.container.common.component;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.action.ActionBridge4Component;
import com.taobao.message.container.common.action.ActionInfo;
import com.taobao.message.container.common.action.ActionManager;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.common.custom.exception.ExceptionReporter;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.util.MDCPlugins;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * All component should extends or implements this class.<br/>
 * 单个component的基类，所有component应该继承或实现这个接口
 */
public abstract class AbsComponent<PROPS> extends EventProcessor implements IComponentized<PROPS> {
   /**
    * When non-null, each method below hands its call to ipc$dispatch and returns early instead of
    * running its own body.
    */
   public static transient volatile IpChange $ipChange;

    public static final String TAG = "AbsComponent";
    /**
     * Assigned in componentWillMount and replaced in componentWillReceiveProps, in both cases only
     * after the frame event or extension callbacks have run.
     */
    public PROPS mProps;//current container props
    private String mId;//component unique id
    /**
     * Keyed by event name, from ActionInfo.when in onCreate or from addAcion, so each event name
     * maps to at most one action and a later entry replaces an earlier one.
     */
    private Map<String, ActionInfo> mActions = new HashMap<>();
    /**
     * Each bridge gets onCreate at willMount, or at once if it is added after willMount; all are
     * destroyed and the list is cleared at unmount.
     */
    private List<ActionBridge4Component> mActionBridges = new ArrayList<>();
    /**
     * Insertion order is the order in which extensions see lifecycle calls and events. Nothing
     * removes duplicates, so the same extension added twice gets every callback twice.
     */
    private List<IComponentExtension> mExtensions = new ArrayList<>();
    private IComponentParent mParent;//parent of this component
    private RuntimeContext mRuntimeContext;
    /**
     * Set only in componentWillMount and not reset in the shown code, so it stays true after
     * unmount.
     */
    private boolean willMountFlag;//辅助判断异步bridge创建

    public AbsComponent() {
        mExtensionCatchLifecycle = false;
    }

    /**
     * Stays false in debug builds and when no config provider exists. Otherwise it is true unless
     * the config value is "0"; the default "1" turns catching on.
     */
    private boolean mExtensionCatchLifecycle;


    @CallSuper
    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange) {
                ipChange$zm.ipc$dispatch("onCreate.(Lcom/taobao/message/container/common/component/RuntimeContext;)V", new Object[]{this, runtimeContext});
                return;
            }
        }
        mRuntimeContext = runtimeContext;
        // The context keeps the first component bound to it; a later component sharing the context
        // does not replace it.
        if (mRuntimeContext.getComponent() == null) {
            mRuntimeContext.setComponent(this);
        }
        if(!Env.isDebug()){
            ConfigurableInfoProvider configurableInfoProvider= ConfigManager.getInstance().getConfigurableInfoProvider();
            if(configurableInfoProvider!=null){
                String catchLifecycle = configurableInfoProvider.getConfig("mpm_container_switch", "ext_catchlifecycle", "1");
                mExtensionCatchLifecycle = !"0".equals(catchLifecycle);
            }
        }

        ComponentInfo componentInfo = mRuntimeContext.getComponentInfo();
        // Stays null when componentInfo is null, so default extensions are then added without any
        // exclusion.
        JSONArray exclusiveExtensions = null;
        if (componentInfo != null) {
            JSONArray extensionArray = JSON.parseArray(componentInfo.extensions);
            exclusiveExtensions = JSON.parseArray(componentInfo.exclusiveExtensions);
            if (extensionArray != null) {
                for (int i = 0; i < extensionArray.size(); i++) {
                    String extension = extensionArray.getObject(i, String.class);
                    if (!TextUtils.isEmpty(extension)) {
                        // getExtension may return null for an unknown name; the private
                        // addExtension ignores null.
                        addExtension(ComponentExtensionManager.instance().getExtension(extension), exclusiveExtensions);
                    }
                }
            }
            JSONArray actions = JSON.parseArray(componentInfo.actions);
            if (actions != null) {
                for (int i = 0; i < actions.size(); i++) {
                    ActionInfo info = actions.getObject(i, ActionInfo.class);
                    if (info != null) {
                        MessageLog.d("MDC_TAG", "addAction: " + info.action);
                        // The table is keyed by the triggering event name (when), and the action
                        // name is only logged.
                        mActions.put(info.when, info);
                    }
                }
            }
        }
        // Default extensions are added after the configured ones, so they come later in every
        // callback loop and face the same exclusive filter.
        List<IComponentExtension> defaultExtensions = ComponentExtensionManager.instance()
                .getDefaultExtensions(getClass().getName());
        if (!CollectionUtil.isEmpty(defaultExtensions)) {
            for (IComponentExtension extension : defaultExtensions) {
                addExtension(extension, exclusiveExtensions);
            }
        }
    }

    @CallSuper
    @Override
    public void componentWillMount(PROPS prps) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange) {
                ipChange$zm.ipc$dispatch("componentWillMount.(Ljava/lang/Object;)V", new Object[]{this, prps});
                return;
            }
        }
        MDCPlugins.onWillMount(this);
        // The willMount event is bubbled before mProps is assigned, so its handlers still see the
        // previous props (null on first mount).
        dispatch(new BubbleEvent<>("event.base.frame.willMount", this));
        mProps = prps;
        // Set before the bridge loop, so a bridge added from inside a bridge's onCreate gets its
        // own onCreate straight away in addActionBridge.
        willMountFlag = true;

        for (ActionBridge4Component actionBridge4Component : mActionBridges) {
            actionBridge4Component.onCreate(this);
        }

        for (IComponentExtension extension : mExtensions) {
            // With catching on, a throwing extension is reported and the loop moves on to the next
            // one. With it off, the exception stops the remaining extensions and propagates to the
            // caller.
            if (mExtensionCatchLifecycle) {
                // try-catch for whole action invoking.
                try {
                    extensionWillMountWithDelay(extension);
                } catch (Throwable e) {
                    ExceptionReporter.report("ext_componentWillMount",e,false,this);
                }
            } else {
                extensionWillMountWithDelay(extension);
            }
        }
    }

    private void extensionWillMountWithDelay(IComponentExtension extension) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange) {
                ipChange$zm.ipc$dispatch("extensionWillMountWithDelay.(Lcom/taobao/message/container/common/component/IComponentExtension;)V", new Object[]{this, extension});
                return;
            }
        }
        if (extension != null) {
            // A positive delayInitTime defers willMount through MDCUtil.postDelayed. In that case
            // the try/catch in componentWillMount does not cover the deferred call, and the
            // extension can receive componentDidMount before its componentWillMount.
            if (extension.delayInitTime() > 0) {
                AbsComponent component  = this;
                MDCUtil.postDelayed(() -> extension.componentWillMount(component),
                        extension.delayInitTime());
            } else {
                extension.componentWillMount(this);
            }
        }
    }

    @CallSuper
    @Override
    public void componentDidMount() {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange) {
                ipChange$zm.ipc$dispatch("componentDidMount.()V", new Object[]{this});
                return;
            }
        }
        MDCPlugins.onDidMount(this);
        // Same order as willMount: plugins first, then the bubbled event, then the extensions.
        dispatch(new BubbleEvent<>("event.base.frame.didMount", this));

        for (IComponentExtension extension : mExtensions) {
            if (mExtensionCatchLifecycle) {
                // try-catch for whole action invoking.
                try {
                    extension.componentDidMount();
                } catch (Throwable e) {
                    ExceptionReporter.report("ext_componentDidMount",e,false,this);
                }
            } else {
                extension.componentDidMount();
            }
        }
    }

    @CallSuper
    @Override
    public void componentWillUnmount() {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange) {
                ipChange$zm.ipc$dispatch("componentWillUnmount.()V", new Object[]{this});
                return;
            }
        }
        MDCPlugins.onWillUnMount(this);

        // Bridges are destroyed and cleared before the unMount event is bubbled and before any
        // extension is told; nodeClear runs only after every extension callback.
        for (ActionBridge4Component actionBridge : mActionBridges) {
            actionBridge.onDestroy();
        }
        mActionBridges.clear();
        dispatch(new BubbleEvent<>("event.base.frame.unMount", this));
        for (IComponentExtension extension : mExtensions) {
            if (mExtensionCatchLifecycle) {
                // try-catch for whole action invoking.
                try {
                    extension.componentWillUnmount();
                } catch (Throwable e) {
                    ExceptionReporter.report("ext_componentUnMount", e, false, this);
                }
            } else {
                extension.componentWillUnmount();
            }
        }
        nodeClear();
    }

    @Override
    public void componentWillReceiveProps(PROPS prps) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange) {
                ipChange$zm.ipc$dispatch("componentWillReceiveProps.(Ljava/lang/Object;)V", new Object[]{this, prps});
                return;
            }
        }
        // Extension calls here are never wrapped in try/catch, whatever the switch says. mProps
        // changes only after they return, so getProps still gives the old props during these
        // callbacks.
        dispatch(new BubbleEvent<>("event.base.frame.receiveProps", this));
        for (IComponentExtension extension: mExtensions){
            extension.componentWillReceiveProps();
        }
        //TODO 添加发送通知时机（发送Notify）
        mProps = prps;
    }

    @Override
    public Map<String, Object> getSnapshot() {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return (Map<String, Object>) ipChange$zm.ipc$dispatch("getSnapshot.()Ljava/util/Map;", new Object[]{this});
        }
        // The base returns a fresh empty map on each call.
        return new HashMap<>(0);
    }

    @Override
    public RuntimeContext getRuntimeContext() {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return (RuntimeContext) ipChange$zm.ipc$dispatch("getRuntimeContext.()Lcom/taobao/message/container/common/component/RuntimeContext;", new Object[]{this});
        }
        return mRuntimeContext;
    }

    @Override
    @CallSuper
    public void onReceive(NotifyEvent<?> event) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange) {
                ipChange$zm.ipc$dispatch("onReceive.(Lcom/taobao/message/container/common/event/NotifyEvent;)V", new Object[]{this, event});
                return;
            }
        }

        // Unlike handleEvent, the action receives only event.data without the runtime params, and
        // consume is ignored. Every extension is then notified whether or not an action ran.
        if (mActions.containsKey(event.name)) {
            ActionInfo info = mActions.get(event.name);
            ActionManager.instance().callAction(info.action, event.data);

        }
        for (IComponentExtension extension : mExtensions) {
            extension.onReceive(event);

        }
    }

    @CallSuper
    @Override
    public boolean intercept(BubbleEvent<?> event) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return (Boolean) ipChange$zm.ipc$dispatch("intercept.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event});
        }
        // The sourceId is stamped only when empty, so the innermost component that intercepts an
        // event keeps its id on it.
        if (event != null && TextUtils.isEmpty(event.sourceId)) {
            event.sourceId = this.mId;//has not assigned sourceId or intercept event not passed in.
        }
        boolean eventConsumed = false;
        for (IComponentExtension extension : mExtensions) {
            // The first extension that returns true stops the loop and skips super.intercept.
            if (extension.intercept(event)) {
                eventConsumed = true;
                break;
            }
        }
        return eventConsumed || super.intercept(event);
    }

    @CallSuper
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return (Boolean) ipChange$zm.ipc$dispatch("handleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event});
        }
        boolean result = false;
        if (mActions.containsKey(event.name)) {
            ActionInfo info = mActions.get(event.name);
            // Requires onCreate to have set mRuntimeContext. Event data is laid over the context
            // params and wins on key clashes: params {id=1} plus data {id=2, x=3} gives {id=2,
            // x=3}.
            Map<String,Object> params = MDCUtil.bundle2Map(mRuntimeContext.getParam());
            if(event.data!=null&&event.data.size()>0){
                params.putAll(event.data);
            }
            ActionManager.instance().callAction(info.action,params);
            // When consume is false the action has still run, and the event also goes on to the
            // extensions and the superclass.
            result = info.consume;
        }
        if (result) {
            return true;
        }
        //Extensions
        for (IComponentExtension extension : mExtensions) {
            if (extension.handleEvent(event)) {
                result = true;
                break;
            }
        }
        return result || super.handleEvent(event);
    }


    public void assignParent(IComponentParent parent) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange) {
                ipChange$zm.ipc$dispatch("assignParent.(Lcom/taobao/message/container/common/component/IComponentParent;)V", new Object[]{this, parent});
                return;
            }
        }
        // The first parent is kept; later calls are logged and ignored, and nothing shown clears
        // it.
        if (mParent != null) {
            MessageLog.w(TAG, "!!!! component " + this + " being added, but it already has a parent");
        } else {
            mParent = parent;
        }
    }

    @Nullable
    public IComponentParent getParent() {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return (IComponentParent) ipChange$zm.ipc$dispatch("getParent.()Lcom/taobao/message/container/common/component/IComponentParent;", new Object[]{this});
        }
        return mParent;
    }

    public PROPS getProps() {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return (PROPS) ipChange$zm.ipc$dispatch("getProps.()Ljava/lang/Object;", new Object[]{this});
        }
        return mProps;
    }


    public List<String> getExtensionNames() {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return (List<String>) ipChange$zm.ipc$dispatch("getExtensionNames.()Ljava/util/List;", new Object[]{this});
        }
        List<String> extensionNames = new ArrayList<>();
        for (IComponentExtension extension : mExtensions) {
            // Names come in insertion order, with duplicates kept.
            extensionNames.add(extension.getName());
        }
        return extensionNames;
    }

    public String getId() {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return (String) ipChange$zm.ipc$dispatch("getId.()Ljava/lang/String;", new Object[]{this});
        }
        return mId;
    }

    public void setId(String id) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange) {
                ipChange$zm.ipc$dispatch("setId.(Ljava/lang/String;)V", new Object[]{this, id});
                return;
            }
        }
        // A null or empty id is ignored and the previous id is kept.
        if (!TextUtils.isEmpty(id)) {
            mId = id;
        }

    }

    public void addAcion(String actionName, ActionInfo actionInfo) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange) {
                ipChange$zm.ipc$dispatch("addAcion.(Ljava/lang/String;Lcom/taobao/message/container/common/action/ActionInfo;)V", new Object[]{this, actionName, actionInfo});
                return;
            }
        }
        if (!TextUtils.isEmpty(actionName) && actionInfo != null) {
            // This writes to the same table onCreate fills, replacing any action already mapped to
            // this event name.
            mActions.put(actionName, actionInfo);
        }
    }

    public void addActionBridge(ActionBridge4Component actionBridge4Component) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange) {
                ipChange$zm.ipc$dispatch("addActionBridge.(Lcom/taobao/message/container/common/action/ActionBridge4Component;)V", new Object[]{this, actionBridge4Component});
                return;
            }
        }
        if (actionBridge4Component == null) {
            return;
        }
        mActionBridges.add(actionBridge4Component);
        // A bridge added after willMount has already run gets its onCreate here, because the loop
        // in componentWillMount has passed.
        if (willMountFlag) {
            actionBridge4Component.onCreate(this);
        }
    }

    public void addExtension(IComponentExtension extension) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange) {
                ipChange$zm.ipc$dispatch("addExtension.(Lcom/taobao/message/container/common/component/IComponentExtension;)V", new Object[]{this, extension});
                return;
            }
        }
        if (extension != null) {
            MessageLog.d("MDC_TAG", "addExtension: " + extension.getName());
            mExtensions.add(extension);
            // The extension receives the current runtime context, which is null if this is called
            // before onCreate.
            extension.onCreate(getRuntimeContext());
        }
    }

    /**
     * 扩展点代理扩展通过extensionArr进行配置，这里的extensionArr即为扩展点代理的互斥扩展数组
     */
    private void addExtension(IComponentExtension extension, JSONArray extensionArr) {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange) {
                ipChange$zm.ipc$dispatch("addExtension.(Lcom/taobao/message/container/common/component/IComponentExtension;Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, extension, extensionArr});
                return;
            }
        }
        if (extension != null) {
            if (!CollectionUtil.isEmpty(extensionArr)) {
                // An extension whose name is in the exclusive list is skipped. An extension set
                // that is not excluded instead receives the whole list as a set: with ["a"], an
                // extension named "a" is dropped, while a set named "s" is added and given {"a"}.
                if (extensionArr.contains(extension.getName())) {
                    return;
                } else if (extension instanceof ComponentExtensionSet) {
                    ((ComponentExtensionSet) extension).exclusiveExtensions(
                            new HashSet<>(extensionArr));
                }
            }
            addExtension(extension);
        }
    }

    /**
     * 是否核心扩展
     */
    public boolean isCore() {
        {
            IpChange ipChange$zm = $ipChange;

            if (ipChange$zm != null && ipChange$zm instanceof IpChange)
                return (Boolean) ipChange$zm.ipc$dispatch("isCore.()Z", new Object[]{this});
        }
        // The base returns false, and subclasses override this to report otherwise.
        return false;
    }
}
