/*
 * Declares the two sides of the detail screen. View is implemented by ExpressionPkgDetailFragment
 * and takes display commands. Presenter loads a package's detail for an account and a kspi value,
 * and supplies the account and the empty-state image. View also exposes its fragment and
 * RecyclerView adapter so that collaborators can reach the host activity and the list.
 */
package com.alibaba.mobileim.expressionpkg.expressionpkgdetail;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mobileim.expressionpkg.BasePresenter;
import com.alibaba.mobileim.expressionpkg.BaseView;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.alibaba.mobileim.lib.presenter.account.Account;

public interface ExpressionPkgDetailContract {
    interface View extends BaseView<ExpressionPkgDetailContract.Presenter> {
        void showExpressionPkgDetail(ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail);
        void showNoExpressionPkgDetail();
        void showLoadingExpressionPkgDetailError();
        void showHintRelaView();
        void hideHintRelaView();

        /**
         * The fragment's implementation ignores the delay and shows the progress area at once.
         */
        void showProgressBar(int delay);
        void dismissProgressBar();
        void showRecycleView();
        void hideRecycleView();
        RecyclerView.Adapter getAdapter();
        Fragment getFragment();
        void setLoadingIndicator(boolean active);
        void refreshBanner(ExpressionPkg expressionPkg);
        void showNoNetWork();
    }

    interface Presenter extends BasePresenter {
        void getExpressionPkgDetail(Account account, long kspi);
        void result(int resultCode, int position);
        Account getAccount();
        int getEmptyImageResId();
    }
}
