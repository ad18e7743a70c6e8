/*
 * Declares the paged question-list request and lazily builds a QAModelImpl on the first
 * getInstance call, returning that same object afterwards; when $ipChange is set, getInstance
 * returns whatever its ipc$dispatch gives instead.
 */
package com.taobao.taolive.qalist.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.qalist.entity.QAEntity;

public abstract class QAModel {
    public static transient volatile IpChange $ipChange;

    public static class InstanceHolder {
        public static transient volatile IpChange $ipChange;
        /**
         * Filled on the first getInstance call and reused from then on; nothing here resets it.
         */
        public static QAModel qaModel;
    }

    public static QAModel getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (QAModel) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/taolive/qalist/model/QAModel;", new Object[0]);
        }
        if (InstanceHolder.qaModel == null) {
            InstanceHolder.qaModel = new QAModelImpl();
        }
        return InstanceHolder.qaModel;
    }

    public abstract QAEntity requestQAList(String liveId, int pageNum);
}
