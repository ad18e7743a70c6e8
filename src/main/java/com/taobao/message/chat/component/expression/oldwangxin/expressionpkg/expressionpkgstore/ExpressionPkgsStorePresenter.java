/*
 * Backs the expression-package store screen. The constructor checks that the use-case handler,
 * view and use case are not null and registers itself as the view's presenter. loadExpressionPkgs
 * pages through packages: a loading flag blocks overlapping requests, the last returned gmtTime is
 * sent as the cursor for the next page, and hasMore is cleared once a response reports no further
 * pages. Title-button and item clicks pass through IMClickManager and then open the manager or
 * detail activity for the account. onDestroy starts a roam-directory sync for the account.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.GetExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.IMClickManager;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;
import com.taobao.message.kit.network.NetworkUtil;
import com.taobao.message.kit.util.Env;

public class ExpressionPkgsStorePresenter implements ExpressionPkgsContract.Presenter{

    /**
     * Request code used when the package detail screen is opened for a result.
     */
    private static final int REQ_CODE = 1000;

    public Account account;

    public final ExpressionPkgsContract.View mView;

    private final GetExpressionPkgs mGetExpressionPkgs;

    private final UseCaseHandler mUseCaseHandler;

    /**
     * Paging cursor: null until the first accepted response, then that response's gmtTime, which
     * the next request sends.
     */
    public String currentGmtTime;

    /**
     * Starts true and is only ever set to false, so once a response reports no more pages it stays
     * false for this presenter.
     */
    public boolean hasMore = true;

    /**
     * True while a request is in flight. It is cleared on success, on error, or when there is no
     * network.
     */
    public boolean loading = false;

    public ExpressionPkgsStorePresenter(UseCaseHandler useCaseHandler,
                                        ExpressionPkgsContract.View mView, GetExpressionPkgs getExpressionPkgs, Account account) {
        this.mUseCaseHandler = ActivityUtils.checkNotNull(useCaseHandler, "usecaseHandler cannot be null");
        this.mView = ActivityUtils.checkNotNull(mView, "mView cannot be null!");
        this.mGetExpressionPkgs = ActivityUtils.checkNotNull(getExpressionPkgs, "mGetExpressionPkgs cannot be null!");
        // Called after the fields are assigned, so the view gets a presenter whose collaborators
        // are already set.
        this.mView.setPresenter(this);
        this.account = account;
    }

    @Override
    public void loadExpressionPkgs(boolean reLoad) {
        // A call made while a request is pending is dropped rather than queued.
        if(loading){
            return;
        }
        loading = true;
        if(!NetworkUtil.isNetworkAvailable(Env.getApplication())){
            mView.showNoNetWork();
            // No request will be made, so the flag is reset here or every later load would be
            // ignored.
            loading = false;
            return;
        }
        GetExpressionPkgs.RequestValues requestValues = new GetExpressionPkgs.RequestValues(true);
        requestValues.setAccount(account);
        requestValues.setGmtTime(currentGmtTime);
        mUseCaseHandler.execute(mGetExpressionPkgs, requestValues, 1, new UseCase.UseCaseCallback<GetExpressionPkgs.ResponseValue>() {
            @Override
            public void onSuccess(GetExpressionPkgs.ResponseValue response) {
                // Cleared before the account check, so a response for another account still ends
                // the pending load.
                loading = false;
                ResponseLoadExpressionPkgs eventLoadExpressionPkgs = response.getEventLoadExpressionPkgs();

                // ignore responses that belong to another account
                if(!account.getLid().equals(eventLoadExpressionPkgs.userId)){
                    return;
                }

                // Advances the cursor: a response with gmtTime X makes the next loadExpressionPkgs
                // request the page after X.
                currentGmtTime = eventLoadExpressionPkgs.gmtTime;
                if(!eventLoadExpressionPkgs.hasMore) {
                    hasMore = false;
                }
                mView.showExpressionPkgs(eventLoadExpressionPkgs);
            }

            @Override
            public void onError(GetExpressionPkgs.ResponseValue error) {
                loading = false;
                mView.showLoadingExpressionPkgsError();
            }

            @Override
            public void onCancel(GetExpressionPkgs.ResponseValue response) {

            }

            @Override
            public void onWaiting(GetExpressionPkgs.ResponseValue response) {

            }

            @Override
            public void onProgress(GetExpressionPkgs.ResponseValue response) {

            }

            @Override
            public void onPaused(GetExpressionPkgs.ResponseValue response) {

            }


        });
    }

    @Override
    public int getEmptyImageResId() {
        // The placeholder image comes from the customizer held by the ExpressionPkgManager
        // singleton.
        return ExpressionPkgManager.getInstance().getExpressionPkgCustomizer().getStoreActivityEmptyImageResId();
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public Account getAccount() {
        return account;
    }

    @Override
    public void handlerTitleButtonClick() {
        // Both click handlers pass the same id to IMClickManager and return early when the check
        // fails.
        if(!IMClickManager.getInstance().isClickable700ms(R.id.bsf)){
            return;
        }
        ActivityUtils.startExpressionPkgsManagerActivity(mView.getFragment().getContext(), this.account);
    }

    @Override
    public void onItemClick(long pkgId) {
        if(!IMClickManager.getInstance().isClickable700ms(R.id.bsf)){
            return;
        }
        // Starts the detail activity from the view's fragment activity with REQ_CODE, the
        // account's lid and the package id.
        ActivityUtils.startExpressionPkgDetailActivityForResult(mView.getFragment().getActivity(), REQ_CODE, getAccount().getLid(), pkgId, this.account);
    }

    @Override
    public void openExpressionDetails(Expression value) {

    }

    @Override
    public void result(int requestCode, int resultCode) {

    }

    @Override
    public void onDestroy() {
        // Sync runs once when the screen is destroyed, for the account this presenter was built
        // with.
        RoamCenter.getInstance().lazySyncRoamDir(account, false, false, true, null);
    }

    @Override
    public void start() {

    }

}
