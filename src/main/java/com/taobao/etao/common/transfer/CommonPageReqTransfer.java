package com.taobao.etao.common.transfer;

import java.util.Map;

/**
 * 业务中通用的一套分页请求方式
 *
 */
public interface CommonPageReqTransfer{

    /**
     * 分页中重要点，请求第一页参数准备
     * @param params
     */
    void prepareFirstParams(Map<String, String> params);

    /**
     * 分页中重要点，请求后面页码参数准备
     * @param params
     */
    void prepareNextParams(Map<String, String> params);


    /**
     * 不同的业务，是否正在请求第一页的标识
     * @param params
     * @return
     */
    boolean isReqFirstPage(Map<String, String> params);
}
