package com.taobao.sns.init;

import android.content.Context;
import android.text.TextUtils;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.advertise.AdvResult;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.model.DocModel;

/**
 * Process-wide holder for the startup tips config and the latest advert result.
 */
public class InitDataModel implements IShouldInitiate {
    public static transient volatile IpChange $ipChange;
    private static InitDataModel sInstance;
    public boolean isInitFinish;
    private AdvResult mAdvResult;

    private InitDataModel() {
    }

    public static InitDataModel getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (InitDataModel) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/sns/init/InitDataModel;", new Object[0]);
        }
        // Created on the first call and reused after that. There is no locking around the check.
        if (sInstance == null) {
            sInstance = new InitDataModel();
        }
        return sInstance;
    }

    @Override // com.taobao.sns.init.IShouldInitiate
    public void initiate(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String configResult = EtaoConfigCenter.getInstance().getConfigResult("etao_tips");
            // An empty or null config skips DocModel, but the flag and the event below still
            // happen, so listeners are always notified.
            if (!TextUtils.isEmpty(configResult)) {
                DocModel.getInstance().init(configResult);
            }
            // Set before the post so event handlers already read isInitFinish as true.
            this.isInitFinish = true;
            EventCenter.getInstance().post(new InitDataEvent());
            return;
        }
        ipChange.ipc$dispatch("initiate.(Landroid/content/Context;)V", new Object[]{this, context});
    }

    /**
     * Stores the value as given; null is accepted and clears the previous result.
     */
    public void setAdvResult(AdvResult advResult) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mAdvResult = advResult;
        } else {
            ipChange.ipc$dispatch("setAdvResult.(Lcom/taobao/sns/app/advertise/AdvResult;)V", new Object[]{this, advResult});
        }
    }

    public AdvResult getAdvResult() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mAdvResult : (AdvResult) ipChange.ipc$dispatch("getAdvResult.()Lcom/taobao/sns/app/advertise/AdvResult;", new Object[]{this});
    }
}
