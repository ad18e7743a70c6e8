/*
 * Specializes HongbaoRequest for the product-detail stage. It shows a loading dialog, hands the
 * network call to a new TraceDetailDataModel, and opens the detail page through JumpTaoUtil after
 * the dialog. Its stage string STAGE_DETAIL matches the one TraceDetailDataModel puts on its
 * TraceResponseEvent. The failure dialog and the config key "trace" supply this stage's fallback.
 */
package com.taobao.sns.trace;

import android.app.Activity;
import android.os.Bundle;

import com.taobao.etao.common.view.CheckBenefitDialog;
import com.taobao.sns.downgrade.JumpTaoUtil;
import com.taobao.sns.model.DocModel;
import com.taobao.sns.views.dialog.DialogData;

import java.util.ArrayList;
import java.util.List;

public class TraceDetailRequest extends HongbaoRequest {

    public TraceDetailRequest(Activity activity) {
        super(activity);
    }

    @Override
    public void showLoading() {
        // A new dialog is created only when none exists or the previous one is no longer showing,
        // so repeated calls don't stack visible dialogs.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = new CheckBenefitDialog(mActivity, DocModel.getInstance().getString("jump_taobao_detail_loading"));
            mLoadingDialog.show();
        }
    }

    @Override
    public void actuallyRequest(String localUrl, String scenario, String localParams, String bizId, String reportInfo) {
        TraceDetailDataModel detailDataModel = new TraceDetailDataModel();
        detailDataModel.getDialogData(localUrl, scenario);
    }

    public void jumpAfterDialog(String detailUrl, Bundle bundle, String tracelUrl) {
        JumpTaoUtil.jumpDetail(mActivity, detailUrl);
    }

    @Override
    public String getProcessStage() {
        return "STAGE_DETAIL";
    }

    /**
     * 请求失败后返回弹窗数据
     *
     * @param localUrl 跳转链接
     * @return 初始化失败错误弹窗数据
     */
    @Override
    public DialogResult getFailedDialogData(String localUrl) {
        List<DialogData.Button> buttons = new ArrayList<>();
        buttons.add(new DialogData.Button("稍后再试", "etao://close"));
        buttons.add(new DialogData.Button("去购买", localUrl));
        DialogData dialogData = new DialogData("非常抱歉", "人多拥挤，获取返利信息失败，继续购买将无法获得返利！", buttons);
        return new DialogResult(dialogData, 100);
    }

    @Override
    public String getConfigDialogKey() {
        return "trace";
    }
}
