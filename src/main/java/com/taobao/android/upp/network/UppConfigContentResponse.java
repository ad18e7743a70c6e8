/*
 * Typed response body for the plan request; UppMTopRequest passes this class to startRequest and
 * reads the parsed plan configuration from data.
 */
package com.taobao.android.upp.network;

import com.taobao.android.upp.syncconfig.configcontent.PlanConfigContent;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class UppConfigContentResponse extends BaseOutDo implements Serializable {
    public PlanConfigContent data;

    @Override
    public PlanConfigContent getData() {
        return data;
    }

    public void setData(PlanConfigContent data) {
        this.data = data;
    }
}
