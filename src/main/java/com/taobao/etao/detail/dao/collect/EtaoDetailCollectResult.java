/*
 * Empty result built by the add and delete collection requests, whose decodeResult ignores the
 * response data.
 */
package com.taobao.etao.detail.dao.collect;

public class EtaoDetailCollectResult {


    public EtaoDetailCollectResult() {
    }
}
