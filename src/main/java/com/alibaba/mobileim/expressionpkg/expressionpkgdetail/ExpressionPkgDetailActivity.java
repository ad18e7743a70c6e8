/*
 * Hosts the expression package detail screen. It places a single ExpressionPkgDetailFragment in
 * the R.id.tr container and builds the presenter that joins that fragment to the detail use case
 * and the inherited user context. The page name stored in ActivityUtils.currentPage in onCreate is
 * read back in onResume for UTWrapper.enterPage, and onDestroy pairs it with leavePage.
 */
package com.alibaba.mobileim.expressionpkg.expressionpkgdetail;

import android.os.Bundle;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.alibaba.wxlib.util.ut.UTWrapper;
import com.taobao.etao.R;

public class ExpressionPkgDetailActivity extends IMBaseActivity {
    private ExpressionPkgDetailPresenter mExpressionPkgDetailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e3);
        ActivityUtils.currentPage = "Expression_Detail";
        ExpressionPkgDetailFragment expressionPkgDetailFragment =
                (ExpressionPkgDetailFragment) getSupportFragmentManager().findFragmentById(R.id.tr);
        // After a configuration change the fragment manager restores the earlier fragment into
        // R.id.tr. A new fragment is created and added only when none is found, so two detail
        // fragments never stack in the container.
        if (expressionPkgDetailFragment == null) {
            // Create the fragment
            expressionPkgDetailFragment = ExpressionPkgDetailFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), expressionPkgDetailFragment, R.id.tr);
        }

        // Create the presenter
        mExpressionPkgDetailPresenter = new ExpressionPkgDetailPresenter(
                Injection.provideUseCaseHandler(),
                expressionPkgDetailFragment,
                Injection.provideGetExpressionPkgDetail(getApplicationContext()), mUserContext);
    }
    @Override
    protected void onResume() {
        super.onResume();
        UTWrapper.enterPage(this,ActivityUtils.currentPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UTWrapper.leavePage(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
