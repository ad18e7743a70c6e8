/*
 * Retries login for mtop requests: a session-valid callback asks UserDataModel to try logging in,
 * while network errors, other failures and successes do nothing unless a hook is installed.
 */
package com.taobao.sns.network;

import telnenor.com.unwnetwork.MtopRequestManagerListener;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.model.UserDataModel;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopRequestListener implements MtopRequestManagerListener {
    /**
     * Hook shared by every method: when it holds an IpChange, each callback forwards its arguments
     * to ipc$dispatch under a method-signature string instead of running the local body.
     */
    public static transient volatile IpChange $ipChange;

    @Override
    public void onSessionValid(MtopResponse mtopResponse) {
        // The volatile field is read once into a local, so the check and the dispatch use the same
        // instance.
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
            UserDataModel.getInstance().tryToLogin();
        } else {
            ipChange2.ipc$dispatch("onSessionValid.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, mtopResponse});
        }
    }

    @Override
    public void onNetworkError(MtopResponse mtopResponse) {
        IpChange ipChange2 = $ipChange;
        // With no hook installed this callback has no local body, so network errors are ignored
        // here.
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
        } else {
            ipChange2.ipc$dispatch("onNetworkError.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, mtopResponse});
        }
    }

    @Override
    public void onOtherFailed(MtopResponse mtopResponse) {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
        } else {
            ipChange2.ipc$dispatch("onOtherFailed.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, mtopResponse});
        }
    }

    @Override
    public void onSuccess(MtopResponse mtopResponse) {
        IpChange ipChange2 = $ipChange;
        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
        } else {
            ipChange2.ipc$dispatch("onSuccess.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, mtopResponse});
        }
    }
}
