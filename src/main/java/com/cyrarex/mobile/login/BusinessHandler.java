/*
 * Runs the business setup that follows a login. Auto login runs only the shared steps. Manual
 * login first calls the feed channel's after-login hook and then runs the same shared steps.
 * prepareBusiness does nothing.
 */
package com.cyrarex.mobile.login;

import com.cyrarex.mobile.favorite.util.CollectRegisterUtil;
import com.cyrarex.mobile.feedchannel.model.FeedChannelModel;
import com.cyrarex.mobile.msgcenter.module.MsgCenterDataModule;
import com.cyrarex.mobile.wanke.model.WankeModel;
import com.cyrarex.mobile.wanke.model.WankePublishRuleModel;

public class BusinessHandler {
    private static BusinessHandler instance = null;

    private BusinessHandler() {

    }

    public static BusinessHandler getInstance() {
        if (instance == null) {
            instance = new BusinessHandler();
        }
        return instance;
    }

    public void prepareBusiness() {

    }

    public void prepareBusinessForAutoLogin() {
        prepareBusinessForLogin();
    }

    /**
     * The shared steps are favorites registration, the message center's top categories, the
     * publish rule and the check rule, run in that order on the calling thread.
     */
    private void prepareBusinessForLogin() {
        CollectRegisterUtil.getInstance().forceRegister();
        MsgCenterDataModule.getInstance().getTopCategoryList(true);
        WankePublishRuleModel.getInstance().updateWankePublishRule();
        WankeModel.getCheckRule();
    }

    public void prepareBusinessForManuLogin() {
        FeedChannelModel.getInstance().afterLogin();
        prepareBusinessForLogin();
    }

}
