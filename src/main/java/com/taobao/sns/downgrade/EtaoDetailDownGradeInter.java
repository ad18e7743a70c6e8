/*
 * Declares a single no-argument callback for handling a detail-page downgrade.
 */
package com.taobao.sns.downgrade;

public interface EtaoDetailDownGradeInter {
    /**
     * 兜底等淘详情降级处理
     */
    public void nativeDetailDownGrade();
}
