/*
 * Hooks the update lifecycle so that, when the shared Config enables foreground requests, each
 * onForeground call starts an update through the UpdateDataSource singleton.
 */
package com.taobao.update.lifecycle;

import com.taobao.update.Config;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.framework.UpdateLifeCycle;

public class DataSourceLifeCycle extends UpdateLifeCycle {
    private Config config;

    public DataSourceLifeCycle(Config config){
        this.config = config;
    }
    
    /**
     * 开启了前台请求时，每次回到前台都拉取最新的配置进行更新
     */
    @Override
    public void onForeground() {
        if(config.foregroundRequest){
            UpdateDataSource.getInstance().startUpdate(true,true);
        }
    }

}
