package com.cyrarex.mobile.cache;

import com.cyrarex.mobile.mtop.EtaoMtopResult;

/**
 * Callbacks for a load that can deliver cached data, network start, network data and errors.
 */
public interface ICacheModuleNotify {

    /**
     * 缓存数据到了
     * @param result
     */
    public void notifyCacheData(Object result);
    
    /**
     * 网络数据到了
     * @param result
     */
    public void notifyNetWorkData(Object result);
    
    /**
     * 网络开始获取数据
     */
    public void notifyNetWorkStart();

    /**
     * 出错了
     * @param result
     */
    public void notifyDataError(EtaoMtopResult result);
}
