/*
 * Routes one action request to a pipeline executor, either inline or on a background thread. Each
 * instance owns its own executor, built around an action bridge that wraps the rule manager shared
 * statically by all instances. callAction first initialises the InitUIService registered in
 * GlobalContainer, if there is one. It then runs doAction directly or on a new CMThread. doAction
 * records the request context, drops an empty uri and hands the uri, callback and param to the
 * executor.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.message.kit.InitUIService;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMThread;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;

/**
 *
 * 对业务URL跳转功能的统一封装
 *
 */
public class ActionProxy {

    private static final String TAG = "ActionProxy";
    /**
     * Shared by every proxy, so each executor's bridge reads rules from this one manager.
     */
    private static ActionRuleManager ruleManager = ActionRuleManager.getInstance();

    private PipelineActionExecutor pipelineExecutor = new PipelineActionExecutor(new ActionBridge(
        ruleManager));

    /**
     *
     * Sets the context used by the action bridge.
     */
    public void setContext(Context context) {
        pipelineExecutor.getActionBridge().setContext(context);
    }

    private ActionProxy() {
    }

    /**
     * Returns a new proxy on each call, so a context set through setContext on one returned
     * instance does not reach another.
     */
    public static synchronized ActionProxy getInstance() {
        return new ActionProxy();
    }

    /**
     *
     * @param param
     *            调转参数，不可用于回调intent结果
     */
    public void callAction(ActionParam param) {
        callAction(param, null);
    }

    /**
     *
     * @param param
     *            调转参数，请封装intent回调处理，尤其对页面资源销毁需要具备对应能力
     * @param callback
     *            回调intent
     */
    public void callAction(final ActionParam param, final IWXActionService.IActionCallback callback) {
        InitUIService initUIService = GlobalContainer.getInstance().get(InitUIService.class);
        if (initUIService != null) {
            initUIService.initWangx();
        }
        // On the async path this method returns before doAction runs, so the empty-uri check and
        // the executor call both happen on the named thread.
        if (param.isAsync()) {
            // 异步执行跳转动作
            new CMThread(new Runnable() {

                @Override
                public void run() {
                    doAction(param, callback);
                }
            }, "wangx_async", "wangx_async").start();
        } else {
            doAction(param, callback);
        }
    }

    public void doAction(ActionParam param, final IWXActionService.IActionCallback callback) {
        // 存储代理上下文
        Context context = param.getContext();
        if (context != null) {
            pipelineExecutor.setContext(context);

        }

        String uri = param.getUri();
        // A null or empty uri ends here with only a log line, and callback is never called.
        if (TextUtils.isEmpty(uri)) {
            MessageLog.e(TAG, "doAction with an empty uri!");
            return;
        }
        // 没有回调时不返回intent
        if (callback == null) {
            param.setReturnIntent(false);
        }

        pipelineExecutor.pipelineCallAction(uri, callback, param);
    }
}
