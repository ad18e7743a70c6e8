/*
 * Empty result type that the add-collect and delete-collect requests decode into.
 */
package com.taobao.etao.collect;

public class EtaoDetailCollectResult {
    // 处理结构为eventcenter event，不需要解析数据
}
