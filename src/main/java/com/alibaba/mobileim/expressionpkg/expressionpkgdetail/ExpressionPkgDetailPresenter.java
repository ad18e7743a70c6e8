/*
 * Fetches one expression package's detail for the detail view and shows either the package or an
 * error. getExpressionPkgDetail checks the network, then runs the GetExpressionPkgDetail use case
 * through the handler. The callback clears the loading flag and hands an answer for the right user
 * to showExpressionPkgDetail, which fills the banner and the adapter. The loading flag is the only
 * state a request and its callback share.
 */
package com.alibaba.mobileim.expressionpkg.expressionpkgdetail;

import com.alibaba.mobileim.lib.presenter.account.Account;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondetail.GetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.Env;

/**
 * Loads one expression package for the detail fragment and shows it there. At most one request runs at a time;
 * an answer for another user than the page's is dropped.
 */
public class ExpressionPkgDetailPresenter implements ExpressionPkgDetailContract.Presenter {

    /**
     * True from the start of a request until its success or error callback; while it is true,
     * further calls to getExpressionPkgDetail return at once.
     */
    private boolean loading = false;

    private final ExpressionPkgDetailContract.View mView;

    private final GetExpressionPkgDetail mGetExpressionPkgDetail;

    private final UseCaseHandler mUseCaseHandler;

    private final UserContext mUserContext;

    public ExpressionPkgDetailPresenter(UseCaseHandler useCaseHandler, ExpressionPkgDetailContract.View view,
                                        GetExpressionPkgDetail getExpressionPkgDetail, UserContext userContext) {
        mUseCaseHandler = ActivityUtils.checkNotNull(useCaseHandler, "useCaseHandler cannot be null");
        mView = ActivityUtils.checkNotNull(view, "view cannot be null!");
        mGetExpressionPkgDetail = ActivityUtils.checkNotNull(getExpressionPkgDetail, "getExpressionPkgDetail cannot be null!");
        mUserContext = userContext;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void getExpressionPkgDetail(final Account account, long kspi) {
        if (loading) {
            return;
        }
        loading = true;
        // Without a network the flag is reset right away, so a later call can try again.
        if (!NetworkUtil.isNetworkAvailable(Env.getApplication())) {
            mView.showNoNetWork();
            loading = false;
            return;
        }
        final com.taobao.message.chat.component.expression.oldwangxin.Account kitAccount =
                new com.taobao.message.chat.component.expression.oldwangxin.Account(account.getLid(), account.getLid(), null);
        // The package id goes to the use case as text, e.g. 12345 becomes "12345".
        String id = String.valueOf(kspi);
        mUseCaseHandler.execute(mGetExpressionPkgDetail, new GetExpressionPkgDetail.RequestValues(false, kitAccount, id), 1,
                new UseCase.UseCaseCallback<GetExpressionPkgDetail.ResponseValue>() {
                    @Override
                    public void onSuccess(GetExpressionPkgDetail.ResponseValue responseValue) {
                        // The flag is cleared before the user check, so a dropped answer still
                        // lets the next request start.
                        loading = false;
                        ResponseGetExpressionPkgDetail response = responseValue.getExpressionPkgDetail();
                        // An answer whose userId differs from the lid of the requesting account is
                        // ignored, and nothing on the view changes.
                        if (!account.getLid().equals(response.userId)) {
                            return;
                        }
                        showExpressionPkgDetail(response);
                    }

                    @Override
                    public void onError(GetExpressionPkgDetail.ResponseValue responseValue) {
                        loading = false;
                        mView.showLoadingExpressionPkgDetailError();
                    }

                    // Only success and error end a request; the waiting, progress, paused and
                    // cancel callbacks leave the flag as it is.
                    @Override
                    public void onWaiting(GetExpressionPkgDetail.ResponseValue responseValue) {
                    }

                    @Override
                    public void onProgress(GetExpressionPkgDetail.ResponseValue responseValue) {
                    }

                    @Override
                    public void onPaused(GetExpressionPkgDetail.ResponseValue responseValue) {
                    }

                    @Override
                    public void onCancel(GetExpressionPkgDetail.ResponseValue responseValue) {
                    }
                });
    }

    /**
     * An answer with suc false shows the load error. Otherwise the list is shown, the hint is
     * hidden, and the banner and adapter are filled from the package and its item list. The
     * progress bar is dismissed in both cases.
     */
    private void showExpressionPkgDetail(ResponseGetExpressionPkgDetail response) {
        if (!response.suc) {
            mView.showLoadingExpressionPkgDetailError();
        } else {
            mView.showRecycleView();
            mView.hideHintRelaView();
            // The view's adapter must be an ExpressionPkgDetailAdapter, or the cast that follows
            // throws.
            mView.refreshBanner(response.expressionPkg);
            ((ExpressionPkgDetailAdapter) mView.getAdapter()).setData(response.expressionPkg, response.list);
        }
        mView.dismissProgressBar();
    }

    @Override
    public void result(int resultCode, int position) {
    }

    @Override
    public Account getAccount() {
        // Null when the presenter was built without a user context; otherwise the IM core's
        // current account.
        return mUserContext == null ? null : mUserContext.getIMCore().getWxAccount();
    }

    @Override
    public int getEmptyImageResId() {
        // The empty-state image comes from the customizer set on the shared ExpressionPkgManager.
        return ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getStoreActivityEmptyImageResId();
    }
}
