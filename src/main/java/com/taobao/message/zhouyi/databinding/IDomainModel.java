package com.taobao.message.zhouyi.databinding;

import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopModelLoadDataCallBack;

/**
 * The data behind a screen: loads it (from the server or a local copy) into its view model and
 * follows the screen's lifecycle.
 */
public interface IDomainModel {

    IViewModel getViewModel();

    void load(MtopModelLoadDataCallBack callBack);

    void loadLocal(MtopModelLoadDataCallBack callBack, String key);

    void onViewCreated();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestory();
}
