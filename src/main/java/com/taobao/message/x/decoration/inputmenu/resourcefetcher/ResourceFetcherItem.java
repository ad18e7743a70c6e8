package com.taobao.message.x.decoration.inputmenu.resourcefetcher;

import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatigueRule;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of the input menu as the resource service sends it: its text and icon, what a click
 * does (actionType "native" with a named action, else a URL in actionValue), the tip shown above
 * it (with how long it shows, in milliseconds) and the fatigue rules that limit the tip.
 */
public class ResourceFetcherItem implements Serializable {

    private String content;
    private String iconUrl;
    private String actionType;
    private String actionValue;
    private String tipShowTime;
    private String tip;
    private List<FatigueRule> fatigueRuleList;

    public ResourceFetcherItem() {
    }

    public ResourceFetcherItem(String content, String iconUrl, String actionType, String actionValue,
                               String tipShowTime, String tip, List<FatigueRule> fatigueRuleList) {
        this.content = content;
        this.iconUrl = iconUrl;
        this.actionType = actionType;
        this.actionValue = actionValue;
        this.tipShowTime = tipShowTime;
        this.tip = tip;
        this.fatigueRuleList = fatigueRuleList;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public String getTipShowTime() {
        return tipShowTime;
    }

    public void setTipShowTime(String tipShowTime) {
        this.tipShowTime = tipShowTime;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public List<FatigueRule> getFatigueRuleList() {
        return fatigueRuleList;
    }

    public void setFatigueRuleList(List<FatigueRule> fatigueRuleList) {
        this.fatigueRuleList = fatigueRuleList;
    }
}
