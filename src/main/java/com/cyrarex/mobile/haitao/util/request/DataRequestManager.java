/*
 * Chooses the request type per call: a DataParam with an apiInfo gets an MtopDataRequest, and any
 * other DataParam gets an HttpDataRequest.
 */
package com.cyrarex.mobile.haitao.util.request;

/**
 * desc:DataRequest的管理类，拿到request的数据如果是标准mtop API的封装数据，创建的是MtopDataRequest
 * 反之创建HttpDataRequest.
 */
public class DataRequestManager {

    /**
     * desc: 根据不同的参数创建不同的DataRequest对象
     */
    public static DataRequest getDataRequest(Request.DataParam dataParam, Request.CacheParams paramUpdater) {
        return dataParam.apiInfo != null ? new MtopDataRequest(dataParam, paramUpdater)
                : new HttpDataRequest(dataParam, paramUpdater);
    }

}
