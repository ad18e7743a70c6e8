/*
 * Shows the detail screen for an expression package and wires it to its presenter. onCreate reads
 * an Account from the launching intent, then reuses or adds the detail fragment in the container.
 * It builds the presenter from a use-case handler, the fragment as its view, a detail-fetching use
 * case and that account. Page tracking runs through one provider: enterPage in onResume and
 * leavePage in onPause.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;

import java.util.Map;

public class ExpressionPkgDetailActivity extends FragmentActivity {

    private ExpressionPkgDetailPresenter mExpressionPkgDetailPresenter;
    private UserTrackProvider userTrackProvider;
    private Account account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alimp_expression_common_container);
        // Must run before onResume, which calls userTrackProvider without a null check.
        initUserTrackProvider();
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when there is no intent or the extra is absent, and the null is passed to
            // the presenter as is.
            account = (Account) intent.getSerializableExtra("EXTRA_USER_CONTEXT_KEY");
        }
        // Writes a static field on ActivityUtils, so the value is shared across the process.
        ActivityUtils.currentPage = "Expression_Detail";
        ExpressionPkgDetailFragment expressionPkgDetailFragment =
                (ExpressionPkgDetailFragment) getSupportFragmentManager().findFragmentById(R.id.uj);
        // After recreation the fragment manager restores the previous fragment, so a new one is
        // added only when none is found; this keeps the container from holding two fragments.
        if (expressionPkgDetailFragment == null) {
            expressionPkgDetailFragment = ExpressionPkgDetailFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    expressionPkgDetailFragment, R.id.uj);
        }
        mExpressionPkgDetailPresenter =
                new ExpressionPkgDetailPresenter(Injection.provideUseCaseHandler(),
                        expressionPkgDetailFragment,
                        Injection.provideGetExpressionPkgDetail(getApplicationContext()), account);
    }

    private void initUserTrackProvider() {
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        // The no-op fallback lets the lifecycle callbacks call enterPage and leavePage without
        // checking whether ConfigManager supplied a provider.
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity activity, String pageName) {

                }

                @Override
                public void ctrlClick(String ctrlName, String pageName) {

                }

                @Override
                public void ctrlClick(String ctrlName, String pageName, Map<String, String> keyValueMap) {

                }

                @Override
                public void leavePage(Activity activity) {

                }
            };
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        userTrackProvider.enterPage(this, "Expression_Detail");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with enterPage in onResume, so each visible period is reported as one enter and
        // one leave.
        userTrackProvider.leavePage(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }
}
