/*
 * Declares the two sides of the expression store list. The view shows the loaded
 * ResponseLoadExpressionPkgs, or shows its empty, error or no-network states, and a progress bar.
 * The presenter loads packages, answers clicks on items and on the title button, opens expression
 * details and receives activity results. onDestroy tells the presenter the screen is going away.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;

/**
 * Contract between the expression store list (View) and its presenter.
 */
public interface ExpressionPkgsContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showExpressionPkgs(ResponseLoadExpressionPkgs response);

        void showNoExpressionPkgs();

        void showLoadingExpressionPkgsError();

        void showNoNetWork();

        /**
         * Takes a progress number, unlike the detail contract's resource id.
         */
        void showProgressBar(int progressNum);

        void dismissProgressBar();

        void setLoadingIndicator(boolean active);

        RecyclerView.Adapter getAdapter();

        /**
         * The adapter registers its broadcast receiver with the fragment's activity.
         */
        Fragment getFragment();

        void onBackPressed();
    }

    interface Presenter {
        void start();

        /**
         * Whether to reload is passed as a flag; hasMore is asked separately.
         */
        void loadExpressionPkgs(boolean reLoad);

        boolean hasMore();

        /**
         * A click on an item is reported by package id, not by position.
         */
        void onItemClick(long pkgId);

        void openExpressionDetails(Expression value);

        void handlerTitleButtonClick();

        void result(int requestCode, int resultCode);

        Account getAccount();

        int getEmptyImageResId();

        void onDestroy();
    }
}
