/*
 * Declares the two sides of the package detail screen. The presenter loads a detail for an account
 * and a package id, and the view shows it or shows one of its empty, error or no-network states.
 * The presenter also drives the hint view, the list, a progress bar and the banner through the
 * view. Activity results reach the presenter through result(requestCode, resultCode).
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;

/**
 * Contract between the expression package detail (View) and its presenter.
 */
public interface ExpressionPkgDetailContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showExpressionPkgDetail(ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail);

        void showNoExpressionPkgDetail();

        void showLoadingExpressionPkgDetailError();

        void showNoNetWork();

        void showHintRelaView();

        void hideHintRelaView();

        void showRecycleView();

        void hideRecycleView();

        /**
         * The progress bar takes a resource id here, whereas the store contract passes a progress
         * number.
         */
        void showProgressBar(int resId);

        void dismissProgressBar();

        void setLoadingIndicator(boolean active);

        void refreshBanner(ExpressionPkg expressionPkg);

        RecyclerView.Adapter getAdapter();

        /**
         * The adapter registers its broadcast receiver with the fragment's activity.
         */
        Fragment getFragment();
    }

    interface Presenter {
        void start();

        /**
         * Takes the package id as a long, while the data source's getExpressionPkgDetail takes a
         * String.
         */
        void getExpressionPkgDetail(Account account, long expressionPkgId);

        /**
         * Forwards an activity result's request and result codes to the presenter.
         */
        void result(int requestCode, int resultCode);

        Account getAccount();

        /**
         * Resource id of the image the view shows when there is no detail.
         */
        int getEmptyImageResId();
    }
}
