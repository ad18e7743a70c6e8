/*
 * Acts as a domain model that owns one ViewModel and forwards data, load results and lifecycle
 * events to it. The loadData, load(MtopModelLoadDataCallBack) and loadLocal methods each pass an
 * anonymous callback to load(IDataLoadCallback). The base form of that method reports SUCCESS at
 * once, so the callback calls notifySyncManager on the view model. Errors are instead posted as a
 * DataErrorEvent on the view model's event bus. setData runs incoming data through the
 * transferData hook before storing it and pushing it to the view model, and lifecycle events from
 * onEventMainThread are routed to hooks that each forward to the view model.
 */
package com.taobao.message.zhouyi.databinding.support.model;

import com.taobao.message.zhouyi.databinding.IDomainModel;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.event.DataErrorEvent;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.model.DataLoadEvent;
import com.taobao.message.zhouyi.databinding.model.IDataLoadCallback;
import com.taobao.message.zhouyi.databinding.support.ViewModel;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack;

public class BaseModelSupport implements IDomainModel {


    /**
     * Holds the value returned by transferData, so getData gives the transformed form rather than
     * the object passed to setData.
     */
    public Object data;
    private ViewModel viewModel;

    public BaseModelSupport(){

        // Created once per model and never replaced, so every load, data and lifecycle call works
        // on this same instance.
        viewModel = new ViewModel();
    }

    /**
     * 加载数据
     */
    public void load(final IDataLoadCallback dataLoadCallback){
        // The base behaviour completes synchronously with SUCCESS and never calls onError; an
        // override decides when and how each callback fires.
        dataLoadCallback.onLoadEvent(DataLoadEvent.SUCCESS);
    }

    /**
     * 加载数据
     */
    public void loadData(){

        // Success carries no payload here; the view model only gets notifySyncManager, so data
        // reaches it through setData instead.
        load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent loadEvent) {
                if(loadEvent == DataLoadEvent.SUCCESS){//加载数据成功
                    getViewModel().notifySyncManager();
                }
            }

            @Override
            public void onError(String code, String message, Object extra) {

                getViewModel().getEventBus().post(new DataErrorEvent(code,message));//发送加载数据失败的事件
            }
        });

    }

    /**
     * 通过事件机制，和View通信
     */
    @Override
    public IViewModel getViewModel(){
        return viewModel;
    }

    @Override
    public void load(final MtopModelLoadDataCallBack mtopModelLoadDataCallBack) {
        // Handles success and error the same way as loadData, through the same overridable load.
        load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent loadEvent) {
                if(loadEvent == DataLoadEvent.SUCCESS){//加载数据成功
                    getViewModel().notifySyncManager();
                }
            }

            @Override
            public void onError(String code, String message, Object extra) {

                getViewModel().getEventBus().post(new DataErrorEvent(code,message));//发送加载数据失败的事件
            }
        });
    }

    /**
     * 加载缓存数据
     */
    @Override
    public void loadLocal(MtopModelLoadDataCallBack mtopModelLoadDataCallBack, String key) {
        // Uses the same success and error handling as loadData.
        load(new IDataLoadCallback() {
            @Override
            public void onLoadEvent(DataLoadEvent loadEvent) {

                if(loadEvent == DataLoadEvent.SUCCESS){//加载数据成功
                    getViewModel().notifySyncManager();
                }
            }

            @Override
            public void onError(String code, String message, Object extra) {

                getViewModel().getEventBus().post(new DataErrorEvent(code,message));//发送加载数据失败的事件
            }
        });
    }

    public void setData(Object data){
        // transferData runs first so the view model receives the converted value; with the default
        // hook the object is stored as is.
        this.data = transferData(data);
        viewModel.updateData(this.data);
    }

    public Object getData(){
        return data;
    }


    /**
     * Actions are compared by identity, and an action that matches none of the five branches is
     * ignored.
     */
    public void onEventMainThread(LifecycleEvent lifecycleEvent){
        if(LifecycleEvent.Action.ON_CREATE_VIEW == lifecycleEvent.getAction()){
            onViewCreated();
        }else if(LifecycleEvent.Action.ON_RESUME == lifecycleEvent.getAction()){
            onActivityResume();
        }else if(LifecycleEvent.Action.ON_PAUSE == lifecycleEvent.getAction()){
            onActivityPause();
        }else if(LifecycleEvent.Action.ON_STOP == lifecycleEvent.getAction()){
            onActivityStop();
        }else if(LifecycleEvent.Action.ON_DESOTRY == lifecycleEvent.getAction()){
            onActivityDestory();
        }
    }

    @Override
    public void onViewCreated() {

        viewModel.onViewCreated();
    }

    @Override
    public void onActivityResume() {

        viewModel.onActivityResume();
    }

    @Override
    public void onActivityPause() {

        viewModel.onActivityPause();
    }

    @Override
    public void onActivityStop() {

        viewModel.onActivityStop();
    }

    @Override
    public void onActivityDestory() {

        viewModel.onActivityDestory();
    }

    /**
     * 编辑数据
     */
    public Object transferData(Object data){

        return data;
    }

}
