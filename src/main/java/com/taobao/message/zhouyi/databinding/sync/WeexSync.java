/*
 * Hosts a Weex page inside a bound container view and keeps it in step with two bound attributes.
 * onCreateView must run first: it stores a WeexModel holding the creation event and bind context,
 * keyed by view id, in the ViewModel. The "weexBundleUrl" sync later reads that model to create
 * and render a WXSDKInstance and posts a LifecycleEvent for each render callback. The "weexUpdata"
 * sync pushes Map data into the instance that is already running. When a patch dispatcher is
 * installed in $ipChange, each method forwards its call there and skips its own body.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.ViewModel;
import com.taobao.message.zhouyi.databinding.view.layout.WeexModel;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class WeexSync extends ViewSync {
    /**
     * Optional dispatcher: when it is non-null, each method below hands its arguments to it and
     * returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "WeexSync";

    @Override
    public void onCreateView(AttributeEvent event, BindContext context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreateView.(Lcom/taobao/message/zhouyi/databinding/event/AttributeEvent;Lcom/taobao/message/zhouyi/databinding/support/BindContext;)V", new Object[]{this, event, context});
            return;
        }
        // A view id of 0 cannot key the lifecycle model, so such views get no WeexModel, and both
        // syncs below then do nothing for them.
        int id = event.getView().getId();
        if (id != 0 && context.iViewModel != null && context.iViewModel instanceof ViewModel) {
            // The stored event and context are reused later to read the weexPage, weexData and
            // weexGlobalEventName attributes and to supply the Android context for the Weex
            // instance.
            WeexModel weexModel = new WeexModel();
            weexModel.attributeEvent = event;
            weexModel.bindContext = context;
            ((ViewModel) context.iViewModel).setLifecycleModel(id, weexModel);
        }
    }

    @Override
    public void buildSyncs() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("buildSyncs.()V", new Object[]{this});
            return;
        }
        // The base class bindings are registered first, and the two Weex attributes are added on
        // top of them.
        super.buildSyncs();
        ISyncToView weexBundleUrl = new ISyncToView() {
            public static transient volatile IpChange $ipChange;

            public void syncToView(final View targetView, String attrName, final IViewModel viewModel, Object data) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("syncToView.(Landroid/view/View;Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/IViewModel;Ljava/lang/Object;)V", new Object[]{this, targetView, attrName, viewModel, data});
                    return;
                }
                // Reads the bound value by attribute name. The data argument is ignored, and a
                // null value skips the update.
                Object attrValue = AttributeUtil.getAttrValue(attrName, viewModel);
                if (attrValue == null) {
                    return;
                }
                final int viewID = targetView.getId();
                if (viewID != 0 && (attrValue instanceof String)) {
                    final String url = String.valueOf(attrValue);
                    if (!TextUtils.isEmpty(url) && viewModel instanceof ViewModel) {
                        final WeexModel weex = (WeexModel) ((ViewModel) viewModel).getLifecycleModel(viewID);
                        if (weex != null) {
                            // If the same URL is already loaded, the method returns so that
                            // repeated syncs do not re-render the page.
                            if (!TextUtils.isEmpty(weex.wxBundleUrl) && weex.wxBundleUrl.equals(url)) {
                                return;
                            }
                            AttributeEvent attributeEvent = weex.attributeEvent;
                            BindContext bindContext = weex.bindContext;
                            // Any live previous instance is destroyed before it is replaced, so
                            // only one instance renders into this container at a time.
                            if (weex.wxSDKInstance != null && !weex.wxSDKInstance.isDestroy()) {
                                weex.wxSDKInstance.destroy();
                                weex.wxSDKInstance = null;
                            }
                            weex.wxSDKInstance = new WXSDKInstance(bindContext.context);
                            weex.wxBundleUrl = url;
                            // The target view must be a ViewGroup, because the rendered Weex view
                            // is added to it as a child. Any other view type throws
                            // ClassCastException here.
                            final ViewGroup viewGroup = (ViewGroup) targetView;
                            final String weexPage = (String) AttributeUtil.getAttrValue("weexPage", attributeEvent, viewModel);
                            weex.wxSDKInstance.registerRenderListener(new IWXRenderListener() {
                                public static transient volatile IpChange $ipChange;
                                // One event object is shared by all four callbacks. Each callback
                                // overwrites the fields it sets and posts the same instance again.
                                public LifecycleEvent event = new LifecycleEvent();

                                public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
                                    if ($ipChange != null && $ipChange instanceof IpChange) {
                                        $ipChange.ipc$dispatch("onViewCreated.(Lcom/taobao/weex/WXSDKInstance;Landroid/view/View;)V", new Object[]{this, wxsdkInstance, view});
                                    } else {
                                        // The rendered view is attached, filling the parent, only
                                        // while the instance is still alive. The created event is
                                        // posted either way.
                                        if (wxsdkInstance != null && !wxsdkInstance.isDestroy()) {
                                            viewGroup.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                                            weex.wxViewCreated = true;
                                        }
                                        event.weexID = viewID;
                                        event.weexPage = weexPage;
                                        event.lifecycleModel = weex;
                                        event.setAction(LifecycleEvent.Action.WEEX_VIEW_CREATED);
                                        viewModel.getEventBus().post(event);
                                    }
                                }

                                public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
                                    if ($ipChange != null && $ipChange instanceof IpChange) {
                                        $ipChange.ipc$dispatch("onRenderSuccess.(Lcom/taobao/weex/WXSDKInstance;II)V", new Object[]{this, wxsdkInstance, new Integer(width), new Integer(height)});
                                    } else {
                                        event.weexID = viewID;
                                        event.weexPage = weexPage;
                                        event.weexWidth = width;
                                        event.weexHeight = height;
                                        event.lifecycleModel = weex;
                                        event.setAction(LifecycleEvent.Action.WEEX_RENDER_SUCCESS);
                                        viewModel.getEventBus().post(event);
                                    }
                                }

                                public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {
                                    if ($ipChange != null && $ipChange instanceof IpChange) {
                                        $ipChange.ipc$dispatch("onRefreshSuccess.(Lcom/taobao/weex/WXSDKInstance;II)V", new Object[]{this, wxsdkInstance, new Integer(width), new Integer(height)});
                                    } else {
                                        event.weexID = viewID;
                                        event.weexPage = weexPage;
                                        event.weexWidth = width;
                                        event.weexHeight = height;
                                        event.lifecycleModel = weex;
                                        event.setAction(LifecycleEvent.Action.WEEX_REFRESH_SUCCESS);
                                        viewModel.getEventBus().post(event);
                                    }
                                }

                                public void onException(WXSDKInstance wxsdkInstance, String errCode, String msg) {
                                    if ($ipChange != null && $ipChange instanceof IpChange) {
                                        $ipChange.ipc$dispatch("onException.(Lcom/taobao/weex/WXSDKInstance;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, wxsdkInstance, errCode, msg});
                                    } else {
                                        event.weexID = viewID;
                                        event.weexPage = weexPage;
                                        event.weexErrCode = errCode;
                                        event.weexMsg = msg;
                                        event.lifecycleModel = weex;
                                        event.setAction(LifecycleEvent.Action.WEEX_EXCEPTION);
                                        viewModel.getEventBus().post(event);
                                    }
                                }
                            });
                            // The URL is passed as both the page name and the bundle URL, and the
                            // page is rendered asynchronously in append mode.
                            Map<String, Object> options = new HashMap<>();
                            options.put("bundleUrl", url);
                            weex.wxData = AttributeUtil.getAttrValue("weexData", attributeEvent, viewModel);
                            // The initial data is chosen by its type. A null value sends an empty
                            // string, a String is passed unchanged, and any other object is first
                            // serialized to JSON with fastjson.
                            if (weex.wxData == null) {
                                weex.wxSDKInstance.renderByUrl(url, url, options, "", WXRenderStrategy.APPEND_ASYNC);
                            } else if (weex.wxData instanceof String) {
                                weex.wxSDKInstance.renderByUrl(url, url, options, (String) weex.wxData, WXRenderStrategy.APPEND_ASYNC);
                            } else {
                                weex.wxSDKInstance.renderByUrl(url, url, options, JSON.toJSONString(weex.wxData), WXRenderStrategy.APPEND_ASYNC);
                            }
                        }
                    }
                }
            }
        };
        bind("weexBundleUrl", weexBundleUrl).bind("weexUpdata", new ISyncToView() {
            public static transient volatile IpChange $ipChange;

            public void syncToView(View view, String attrName, IViewModel viewModel, Object data) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("syncToView.(Landroid/view/View;Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/IViewModel;Ljava/lang/Object;)V", new Object[]{this, view, attrName, viewModel, data});
                    return;
                }
                // Reacts only when the bound value is non-null and a Weex instance already exists
                // for this view id, so the bundle URL must have rendered first.
                Object attrValue = AttributeUtil.getAttrValue(attrName, viewModel);
                if (attrValue == null) {
                    return;
                }
                int viewID = view.getId();
                if (viewID != 0 && (viewModel instanceof ViewModel)) {
                    WeexModel weex = ((WeexModel) ((ViewModel) viewModel).getLifecycleModel(viewID));
                    if (weex != null && weex.wxSDKInstance != null) {
                        // The event name is read again on every update, so a change to that
                        // attribute takes effect on the next data push.
                        weex.wxGlobalEventName = (String) AttributeUtil.getAttrValue("weexGlobalEventName", weex.attributeEvent, viewModel);
                        if (!TextUtils.isEmpty(weex.wxGlobalEventName) && (attrValue instanceof Map)) {
                            // The reserved name "weex_refresh_data" refreshes the whole instance
                            // with the map. Any other non-empty name fires a global event of that
                            // name carrying the map. A value that is not a Map is ignored.
                            if ("weex_refresh_data".equals(weex.wxGlobalEventName)) {
                                weex.wxSDKInstance.refreshInstance((Map) attrValue);
                            } else {
                                weex.wxSDKInstance.fireGlobalEventCallback(weex.wxGlobalEventName, (Map) attrValue);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Accepts exactly one method name, matched by its hash code, and runs the superclass
     * buildSyncs for it. Any other name throws InstantReloadException.
     */
    public static Object ipc$super(WeexSync sync, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != 1941378801) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/zhouyi/databinding/sync/WeexSync"));
            }
            sync.super$buildSyncs();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given throwable unchanged, including checked exceptions, because the cast to T is
     * erased at runtime. The declared return type only lets callers write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$buildSyncs() {
        super.buildSyncs();
    }
}
