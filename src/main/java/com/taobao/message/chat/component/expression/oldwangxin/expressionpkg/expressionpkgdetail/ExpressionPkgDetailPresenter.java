/*
 * Loads the detail of one expression package for an account and shows it in a detail view. The
 * constructor registers the presenter with the view through setPresenter. getExpressionPkgDetail
 * checks the network, builds a request and runs GetExpressionPkgDetail through the UseCaseHandler.
 * Its callback passes a successful response to showExpressionPkgDetail, which fills the banner and
 * the view's ExpressionPkgDetailAdapter. The loading flag is shared between the request method and
 * its callback so that only one request is in flight. Every method first hands its call to
 * $ipChange when that field is set, and returns without running its own body.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondetail.GetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.Env;

public class ExpressionPkgDetailPresenter implements ExpressionPkgDetailContract.Presenter {

    /**
     * IPC.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Set while a detail request is outstanding, and getExpressionPkgDetail ignores calls while it
     * is true. It is cleared on success, on error and when no network is found.
     */
    public boolean loading = false;

    public ExpressionPkgDetailContract.View mView;

    private GetExpressionPkgDetail mGetExpressionPkgDetail;

    private UseCaseHandler mUseCaseHandler;

    /**
     * A response is rendered by showExpressionPkgDetail only when its userId equals this account's
     * lid.
     */
    private Account account;

    public ExpressionPkgDetailPresenter(UseCaseHandler usecaseHandler, ExpressionPkgDetailContract.View view,
                                        GetExpressionPkgDetail getExpressionPkgDetail, Account account) {
        mUseCaseHandler = ActivityUtils.checkNotNull(usecaseHandler, "usecaseHandler cannot be null");
        mView = ActivityUtils.checkNotNull(view, "mView cannot be null!");
        mGetExpressionPkgDetail = ActivityUtils.checkNotNull(getExpressionPkgDetail, "mGetExpressionPkgs cannot be null!");
        // Runs after the three required fields are assigned, so a view that calls back during
        // setPresenter finds them set. The account field is still unset at that point.
        mView.setPresenter(this);
        this.account = account;
    }

    @Override
    public void start() {
        /* IPC */
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("start.()V", new Object[]{this});
            return;
        }
    }

    @Override
    public void result(int requestCode, int resultCode) {
        /* IPC */
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("result.(II)V", new Object[]{this, new Integer(requestCode), new Integer(resultCode)});
            return;
        }
    }

    @Override
    public int getEmptyImageResId() {
        /* IPC */
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getEmptyImageResId.()I", new Object[]{this})).intValue();
        }
        // The image resource comes from the customizer held by the ExpressionPkgManager singleton,
        // so every presenter returns the same value.
        return ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getStoreActivityEmptyImageResId();
    }

    @Override
    public void getExpressionPkgDetail(final Account account, long expressionPkgId) {
        /* IPC */
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getExpressionPkgDetail.(Lcom/taobao/message/chat/component/expression/oldwangxin/Account;J)V", new Object[]{this, account, new Long(expressionPkgId)});
            return;
        }
        // A second call while a request is outstanding is dropped, even for a different package
        // id, and the caller gets no callback for it.
        if (loading) {
            return;
        }
        loading = true;
        // Without a network the view shows its no-network state and loading is reset, so a later
        // call can retry. No request is made.
        if (!NetworkUtil.isNetworkAvailable(Env.getApplication())) {
            mView.showNoNetWork();
            loading = false;
            return;
        }
        // The use case takes the id as text, so 1024L becomes "1024".
        String id = String.valueOf(expressionPkgId);
        GetExpressionPkgDetail.RequestValues requestValues = new GetExpressionPkgDetail.RequestValues(false,account, id);
        requestValues.setAccount(account);
        requestValues.setExpressionPkgId(id);
        // The result arrives through the anonymous callback below. Only onSuccess and onError act
        // on it; the other four callbacks just dispatch and leave loading unchanged.
        mUseCaseHandler.execute(mGetExpressionPkgDetail, requestValues,
            1,
            new UseCase.UseCaseCallback<GetExpressionPkgDetail.ResponseValue>() {
                /**
                 * IPC.
                 */
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(GetExpressionPkgDetail.ResponseValue responseValue) {
                    /* IPC */
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onSuccess.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressiondetail/GetExpressionPkgDetail$ResponseValue;)V", new Object[]{this, responseValue});
                        return;
                    }
                    // loading is cleared before the user check, so a response that is dropped for
                    // another account still frees the presenter for the next request.
                    loading = false;
                    ResponseGetExpressionPkgDetail  response = responseValue.getExpressionPkgDetail();
                    // This check uses the account passed to this call, not the field. A response
                    // whose userId differs is dropped without touching the view, so the progress
                    // bar stays as it is.
                    if (!account.getLid().equals(response.userId)) return;
                    showExpressionPkgDetail(response);
                }

                @Override
                public void onWaiting(GetExpressionPkgDetail.ResponseValue responseValue) {
                    /* IPC */
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onWaiting.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressiondetail/GetExpressionPkgDetail$ResponseValue;)V", new Object[]{this, responseValue});
                        return;
                    }
                }

                @Override
                public void onProgress(GetExpressionPkgDetail.ResponseValue responseValue) {
                    /* IPC */
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onProgress.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressiondetail/GetExpressionPkgDetail$ResponseValue;)V", new Object[]{this, responseValue});
                        return;
                    }
                }

                @Override
                public void onPaused(GetExpressionPkgDetail.ResponseValue responseValue) {
                    /* IPC */
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onPaused.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressiondetail/GetExpressionPkgDetail$ResponseValue;)V", new Object[]{this, responseValue});
                        return;
                    }
                }

                @Override
                public void onError(GetExpressionPkgDetail.ResponseValue responseValue) {
                    /* IPC */
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onError.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressiondetail/GetExpressionPkgDetail$ResponseValue;)V", new Object[]{this, responseValue});
                        return;
                    }
                    // On failure the view shows its error state, and no retry is scheduled here.
                    loading = false;
                    mView.showLoadingExpressionPkgDetailError();
                }

                @Override
                public void onCancel(GetExpressionPkgDetail.ResponseValue responseValue) {
                    /* IPC */
                    if (null != $ipChange && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onCancel.(Lcom/taobao/message/chat/component/expression/oldwangxin/expressionpkg/base/domain/usecase/expressiondetail/GetExpressionPkgDetail$ResponseValue;)V", new Object[]{this, responseValue});
                        return;
                    }
                }
            }
        );
    }

    private void doPrepare(ExpressionPkg expressionPkg) {
        /* IPC */
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("doPrepare.(Lcom/taobao/message/chat/component/expression/oldwangxin/" +
                    "expressionpkg/base/domain/model/ExpressionPkg;)V", new Object[]{this, expressionPkg});
            return;
        }
        ((ExpressionPkgDetailAdapter) mView.getAdapter()).updateActionBtn();
    }

    public void showExpressionPkgDetail(ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail) {
        /* IPC */
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showExpressionPkgDetail.(Lcom/taobao/message/chat/component/expression/oldwangxin/" +
                    "expressionpkg/base/domain/model/response/ResponseGetExpressionPkgDetail;)V", new Object[]{this, responseGetExpressionPkgDetail});
            return;
        }
        // This second user check compares against the presenter's own account. On a mismatch it
        // returns before dismissProgressBar, so the progress bar keeps showing.
        if (!responseGetExpressionPkgDetail.userId.equals(account.getLid())) return;
        // When suc is false, the view shows the same error state as a failed request.
        if (!responseGetExpressionPkgDetail.suc) {
            mView.showLoadingExpressionPkgDetailError();
        } else {
            // Switches from the hint layout to the list, then gives the package to the banner and
            // both the package and its list to the adapter. The adapter must be an
            // ExpressionPkgDetailAdapter, or the cast throws ClassCastException.
            mView.showRecycleView();
            mView.hideHintRelaView();
            mView.refreshBanner(responseGetExpressionPkgDetail.expressionPkg);
            ((ExpressionPkgDetailAdapter) mView.getAdapter()).
                        setData(responseGetExpressionPkgDetail.expressionPkg, responseGetExpressionPkgDetail.list);
        }
        // Reached on both the success and failure branches, so the progress bar closes once a
        // matching response is handled.
        mView.dismissProgressBar();
    }

    @Override
    public Account getAccount() {
        /* IPC */
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Account) $ipChange.ipc$dispatch("getAccount.()Lcom/taobao/message/" +
                    "chat/component/expression/oldwangxin/Account;", new Object[]{this});
        }
        return null;
    }
}
