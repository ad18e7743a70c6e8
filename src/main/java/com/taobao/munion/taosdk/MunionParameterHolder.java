package com.taobao.munion.taosdk;

/**
 * Holds the parameters of the last ad click URL (e, type, cna, unid, referer, ext, eurl).
 */
public interface MunionParameterHolder {

    void holdParameter(String eurl);

    String getParameter(String key);
}
