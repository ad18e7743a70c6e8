/*
 * Wraps one ZyModel for the mtop model support; transferData ignores its string argument and
 * always returns that same ZyModel, which getZyModel also exposes.
 */
package com.taobao.message.zhouyi.container.model;

import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelSupport;

/**
 * 主要用来提供给Fragment 里面提供MVVM rpc等能力
 */
public class ZyDomainModel extends MtopModelSupport {

    private ZyModel zyModel;

    public ZyDomainModel(ZyModel zyModel) {
        this.zyModel = zyModel;
    }

    @Override public Object transferData(String s) {
        return zyModel;
    }

    // 获取当前Model
    public ZyModel getZyModel() {
        return zyModel;
    }
}
