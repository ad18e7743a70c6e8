/*
 * Fetches a shop expression package's details by shop id and then downloads and unzips that
 * package for the given account, reporting the outcome to an optional RoamCenter.SyncCallback. The
 * two use cases are chained: the download starts only inside the detail request's success
 * callback, and only if the detail's userId equals the account's lid. Every failure path (detail
 * error, owner mismatch, download error) reports code 1006 with LOCAL_SHOP_SYNC_ERROR, and success
 * is reported only once the download use case succeeds. SimpleUseCaseCallback lets both callbacks
 * implement just success and error. The class keeps no mutable state beyond its eagerly created
 * singleton.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam.transfer;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondetail.GetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondownload.DownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.roam.IRoamServer;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.kit.util.Env;

/**
 * insert local shop expression
 */

public class ShopExpressionProxy {
    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static ShopExpressionProxy instance = new ShopExpressionProxy();

    private static final String TAG = "RoamCenter";


    public static ShopExpressionProxy getInstance() {
        return instance;
    }

    private ShopExpressionProxy() {
    }

    public void insert(final Account account, final ExpressionPkg pkg, final RoamCenter.SyncCallback syncCallback) {
        // The shop id, turned into a string, serves as the package id for the detail request and
        // for every log line.
        final String sExpressionPkgId = String.valueOf(pkg.getShopId());
        GetExpressionPkgDetail.RequestValues requestValues = new GetExpressionPkgDetail.RequestValues(false, account, sExpressionPkgId);
        requestValues.setAccount(account);
        requestValues.setExpressionPkgId(sExpressionPkgId);
        WxLog.e(TAG, "ShopExpressionProxy insert pid=" + sExpressionPkgId);
        // Detail lookup runs first; everything else happens in this callback chain, so insert
        // returns before any result is known.
        Injection.provideUseCaseHandler().execute(Injection.provideGetExpressionPkgDetail(Env.getApplication()), requestValues, 3, new SimpleUseCaseCallback<GetExpressionPkgDetail.ResponseValue>() {
            @Override
            public void onSuccess(GetExpressionPkgDetail.ResponseValue response) {
                ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail = response.getExpressionPkgDetail();
                // The detail is only used when it belongs to the current account's lid. On a
                // mismatch the caller is told the sync failed.
                if (!account.getLid().equals(responseGetExpressionPkgDetail.userId)) {
                    WxLog.e(TAG, "ShopExpressionProxy insert fail pid=" + sExpressionPkgId);
                    if (null != syncCallback) {
                        syncCallback.onError(1006, IRoamServer.MESSAGE.LOCAL_SHOP_SYNC_ERROR);
                    }
                    return;
                }

                // The download uses the package object from the detail response, not the pkg
                // passed to insert, which is only read for its shop id.
                DownloadUnzipExpressionPkg.RequestValues requestValues = new DownloadUnzipExpressionPkg.RequestValues(account, responseGetExpressionPkgDetail.expressionPkg);
                DownloadUnzipExpressionPkg useCase = Injection.provideDownloadUnzipExpressionPkg(Env.getApplication());
                // Nested inside the detail success path, so it runs only after the owner check has
                // passed.
                UseCaseHandler.getInstance().execute(useCase, requestValues, 3, new SimpleUseCaseCallback<DownloadUnzipExpressionPkg.ResponseValue>() {
                    @Override
                    public void onSuccess(DownloadUnzipExpressionPkg.ResponseValue response) {
                        WxLog.e(TAG, "ShopExpressionProxy insert success pid=" + sExpressionPkgId);
                        // A null syncCallback is allowed on every path; the result is then only
                        // logged.
                        if (null != syncCallback) {
                            syncCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(DownloadUnzipExpressionPkg.ResponseValue response) {
                        WxLog.e(TAG, "ShopExpressionProxy insert fail pid=" + sExpressionPkgId);
                        if (null != syncCallback) {
                            syncCallback.onError(1006, IRoamServer.MESSAGE.LOCAL_SHOP_SYNC_ERROR);
                        }

                    }
                });
            }

            @Override
            public void onError(GetExpressionPkgDetail.ResponseValue response) {
                // A failed detail request ends the flow here with the same code and message as the
                // other failures, so callers cannot tell which step failed.
                WxLog.e(TAG, "ShopExpressionProxy insert fail pid=" + sExpressionPkgId);
                if (null != syncCallback) {
                    syncCallback.onError(1006, IRoamServer.MESSAGE.LOCAL_SHOP_SYNC_ERROR);
                }
            }
        });
    }

    /**
     * Supplies empty progress, waiting, paused and cancel handlers, leaving subclasses to
     * implement only onSuccess and onError.
     */
    public static abstract class SimpleUseCaseCallback<T> implements UseCase.UseCaseCallback<T> {
        @Override
        public void onProgress(T response) {
        }

        @Override
        public void onWaiting(T response) {
        }

        @Override
        public void onPaused(T response) {
        }

        @Override
        public void onCancel(T response) {
        }
    }
}
