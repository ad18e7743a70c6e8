/*
 * Pairs a patch identifier with its expected md5 string.
 */
package com.taobao.sns.dynamic;

/**
 *  补丁的信息
 */
public class DynamicPatchInfo {
    public String patch;    // 补丁标识
    public String md5;      // 补丁对应的md5

    public DynamicPatchInfo(String patch, String md5) {
        this.patch = patch;
        this.md5 = md5;
    }
}
