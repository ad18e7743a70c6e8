/*
 * Base for updaters that refresh experiment config, holding the context, store and notifier that
 * subclasses work with.
 */
package com.tmall.wireless.ant.internal.fetcher;

import android.content.Context;

import com.tmall.wireless.ant.internal.store.AbsAntStore;
import com.tmall.wireless.ant.notifier.AntNotifier;

public abstract class AbsAntUpdate {

    /**
     * Source names passed to updateAntData. PullAntUpdate forces an update only for hybrid and
     * checks the config version only for orange.
     */
    public static final String SOURCE_ORANGE = "orange";
    public static final String SOURCE_FOREGROUND = "foreground";
    public static final String SOURCE_HYBRID = "hybrid";


    protected Context mContext;
    protected AbsAntStore mAntStore;
    protected AntNotifier mAntNotifier;

    public AbsAntUpdate(Context context, AbsAntStore antStore, AntNotifier antNotifier) {
        this.mContext = context;
        this.mAntStore = antStore;
        this.mAntNotifier = antNotifier;
    }

    /**
     * 拉取ABtest的服务端配置数据
     */
    public abstract void updateAntData(String sourceName);

}
