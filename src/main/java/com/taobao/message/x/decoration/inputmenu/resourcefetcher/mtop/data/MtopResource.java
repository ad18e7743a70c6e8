package com.taobao.message.x.decoration.inputmenu.resourcefetcher.mtop.data;

import java.io.Serializable;
import java.util.List;

/**
 * One resource of the dynamic-resource answer: its business data and its own fatigue rules.
 */
public class MtopResource implements Serializable {

    private MtopBizData bizData;
    private List<MtopFatigueRule> fatigueRuleList;

    public MtopBizData getBizData() {
        return bizData;
    }

    public void setBizData(MtopBizData bizData) {
        this.bizData = bizData;
    }

    public List<MtopFatigueRule> getFatigueRuleList() {
        return fatigueRuleList;
    }

    public void setFatigueRuleList(List<MtopFatigueRule> fatigueRuleList) {
        this.fatigueRuleList = fatigueRuleList;
    }
}
