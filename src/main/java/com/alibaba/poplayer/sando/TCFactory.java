/*
 * Maps type strings to ATrackController subclasses and builds instances by type, falling back to a
 * default class. Each class is registered through register(), which reads its TrackControllerInfo
 * annotation; createView() looks up the type, falls back to the default, and instantiates
 * reflectively.
 */
package com.alibaba.poplayer.sando;

import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.HashMap;

/**
 * 工厂类，将需要创建的对象与创建细节 分开
 * 可以将匹配类型与 对应controller绑定
 */
public class TCFactory{

    private final HashMap<String,Class<? extends ATrackController>>  mStore = new HashMap<>();
    /**
     * Holds the class of the most recent registration flagged isDefaultType, so a later default
     * replaces an earlier one.
     */
    private Class<? extends ATrackController> mBaseItem;
    /**
     * The holder class is initialized only on the first instance() call, and the JVM runs that
     * initialization once.
     */
    private static class SingletonHolder {
        private static TCFactory instance = new TCFactory();
    }

    private TCFactory(){}

    public static TCFactory instance(){
        return SingletonHolder.instance;
    }

    public void register(Class<? extends  ATrackController> clazz){
        if (clazz == null){
            throw new RuntimeException("class is null;");
        }
        TrackControllerInfo info = clazz.getAnnotation(TrackControllerInfo.class);
        if (info == null){
            throw new RuntimeException("no annotation "+TrackControllerInfo.class.getName()+" found for " + clazz);
        }

        // Rejects a repeated type before storing anything, so a failed call leaves both the map
        // and the default untouched.
        if (mStore.containsKey(info.type())){
            throw new RuntimeException("type:"+info.type()+ " already registered.");
        }

        mStore.put(info.type(),clazz);


        if(info.isDefaultType()) {
            mBaseItem = clazz;
        }


    }


    /**
     * 根据type类型，创建对应的 ATrackController子类实例，未找到时使用默认类型
     * @param type 具体类型
     * @return ATrackController实例，失败时为null
     */
    public ATrackController createView(String type){

        Class<? extends ATrackController> clazz= mStore.get(type);

        //当通过type未找到对应类，同时基类不为空，则创建基类返回
        if(clazz == null && mBaseItem != null){
            clazz = mBaseItem;
        }
        if(clazz == null){
            PopLayerLog.Logi("%s create newInstance widh type:[%s] cann`t find out!","TCFactory",type);
            return null;
        }
        // newInstance needs an accessible no-argument constructor; any failure is logged and
        // yields null rather than propagating.
        try {
            return  clazz.newInstance();
        } catch (Throwable e) {
            PopLayerLog.dealException("TCFactory.newInstance fail!", e);
        }

        return null;
    }

}
