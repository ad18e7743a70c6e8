/*
 * Holds process-wide setup for the binding code: a static Application reference, one eagerly
 * created shared instance carrying an optional image adapter, and overloads that forward sync
 * handlers to SyncManager.REGISTER. Attribute and animation handlers are keyed by class alone,
 * view and model handlers by class plus a type string, and event handlers by a type string alone.
 */
package com.taobao.message.zhouyi.databinding;

import android.app.Application;

import com.taobao.message.zhouyi.databinding.binding.IAnimateSync;
import com.taobao.message.zhouyi.databinding.binding.IAttributesSync;
import com.taobao.message.zhouyi.databinding.binding.IEventSync;
import com.taobao.message.zhouyi.databinding.binding.ISyncToModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;
import com.taobao.message.zhouyi.databinding.binding.SyncManager;
import com.taobao.message.zhouyi.databinding.image.DataBindingImageAdapter;

public class MVVM {
    /**
     * Static and separate from the singleton, so it can be set before or after instance() is first
     * used; it stays null until setApplication runs.
     */
    private static Application application;

    /**
     * Null until setImageAdapter is called; getImageAdapter returns whatever was last set.
     */
    private DataBindingImageAdapter mImageAdapter;

    public static void setApplication(Application application) {
        MVVM.application = application;
    }

    public void setImageAdapter(DataBindingImageAdapter mImageAdapter) {
        this.mImageAdapter = mImageAdapter;
    }

    public static Application getApplication() {
        return application;
    }

    public DataBindingImageAdapter getImageAdapter() {
        return mImageAdapter;
    }

    private static  MVVM instance = new MVVM();

    public static MVVM instance(){
        return instance;
    }

    private MVVM(){

    }

    public void register(Class clazz,IAttributesSync sync){
        SyncManager.REGISTER.register(clazz,sync);
    }

    public void register(Class clazz, IAnimateSync sync){
        SyncManager.REGISTER.register(clazz,sync);
    }

    public void register(Class clazz, String type, ISyncToView sync){
        SyncManager.REGISTER.on(clazz).bind(type,sync);
    }

    public void register(Class clazz,String type, ISyncToModel sync){
        SyncManager.REGISTER.on(clazz).bind(type,sync);
    }

    public void register(String type, IEventSync sync){
        SyncManager.REGISTER.register(type,sync);
    }
}
