/*
 * Declares what an Ultron instance must provide: its business context and name, the component data
 * container, event dispatching, a message manager, and UT statistics hooks. It also declares
 * callbacks for linkage responses, activity results, loading display and component refreshes. Only
 * signatures are declared, so call order and threading are left to each implementation.
 */
package com.alibaba.android.ultron.vfw.instance;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.event.base.UltronEventHandler;
import com.alibaba.android.ultron.listener.OnUTCommitListener;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.message.MessageManager;

import java.util.List;
import java.util.Map;

/**
 * Ultron 实例
 */
public interface IUltronInstance {

    /**
     * 获取业务Context
     */
    Context getContext();

    /**
     * 获取业务Name
     */
    String getBizName();

    /**
     * 获取数据容器，用来管理{@link com.taobao.android.ultron.common.model.IDMComponent}
     */
    IDMContext getDataContext();

    /**
     * 获取Event分发机制
     */
    UltronEventHandler getEventHandler();

    /**
     * 刷新当前Container
     */
    void refreshCurrentContainer();


    /**
     * 消息管理器
     */
    MessageManager getMessageManager();

    /**
     * 设置UT统计监听器
     */
    void setUTCommitListener(OnUTCommitListener listener);

    /**
     * 获取UT统计监听器
     */
    OnUTCommitListener getUTCommitListener();

    /**
     * UT parameters are plain string key/value pairs that are set here and read back through
     * getUtParams.
     */
    void setUtParams(Map<String, String> utParams);

    Map<String, String> getUtParams();


    /**
     * 响应下发的Linkage事件
     */
    void respondToLinkage(IDMComponent component);

    /**
     * 响应下发的Linkage事件
     * linkage事件是{@link UltronEvent}下发
     */
    void respondToLinkage(IDMComponent component, UltronEvent event);

    /**
     * Receives the three standard values of an Android activity result, passed through unchanged.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void showLoading(String content);

    void hideLoading();

    /**
     * Takes an explicit list of components, a narrower counterpart to refreshCurrentContainer.
     */
    void refreshComponents(List<IDMComponent> dmComponentList);

    Map<String, Object> getExtraMap();
}
