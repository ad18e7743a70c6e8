/*
 * Hosts the expression package store screen. onCreate reads a serialized Account from the
 * launching intent and closes the screen at once if there is none. Otherwise it reuses or adds the
 * store fragment and wires a presenter to it, using that account and objects from Injection. A
 * page tracker from ConfigManager, or a fallback that does nothing, reports entering the page on
 * resume and leaving it on pause. Back presses are handed to the fragment.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ActivityUtils;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;

import java.util.Map;

public class ExpressionPkgsStoreActivity extends FragmentActivity {

    private Account account;
    private UserTrackProvider userTrackProvider;
    private ExpressionPkgsStorePresenter mExpressionPkgsPresenter;
    private ExpressionPkgStoreFragment expressionPkgStoreFragment;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.alimp_expressionpkgs_container);

        // Runs before the account check so userTrackProvider is set whichever way onCreate exits;
        // onResume and onPause call it without a null check.
        initUserTrackProvider();

        account = (Account) getIntent().getSerializableExtra("EXTRA_USER_CONTEXT_KEY");
        // With no account the presenter cannot be built, so the activity finishes and skips the
        // rest of setup, leaving the fragment and presenter null.
        if (account == null) {
            finish();
            return;
        }
        ActivityUtils.currentPage = "Expression_Shop";

        // After recreation the fragment manager already holds the fragment in this container, so
        // looking it up first avoids adding a second copy.
        expressionPkgStoreFragment =
                (ExpressionPkgStoreFragment) getSupportFragmentManager().findFragmentById(R.id.uk);
        if (expressionPkgStoreFragment == null) {
            expressionPkgStoreFragment = ExpressionPkgStoreFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    expressionPkgStoreFragment, R.id.uk);
        }

        // The presenter is rebuilt on every onCreate, recreations included, and gets whichever
        // fragment instance was found or added above.
        mExpressionPkgsPresenter = new ExpressionPkgsStorePresenter(Injection.provideUseCaseHandler(),
                expressionPkgStoreFragment, Injection.provideGetExpressionPkgs(getApplicationContext()), account);
    }

    /**
     * Falls back to an implementation whose methods do nothing when ConfigManager supplies no
     * tracker, so tracking calls never hit null.
     */
    private void initUserTrackProvider() {
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void enterPage(Activity activity, String pageName) {

                }

                @Override
                public void leavePage(Activity activity) {

                }

                @Override
                public void ctrlClick(String pageName, String actionId) {

                }

                @Override
                public void ctrlClick(String pageName, String actionId, Map<String, String> properties) {

                }
            };
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back handling rests with the fragment; when the
        // fragment is null, pressing back does nothing here.
        if (expressionPkgStoreFragment != null) {
            expressionPkgStoreFragment.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        userTrackProvider.enterPage(this, "Expression_Shop");
    }

    @Override
    public void onPause() {
        super.onPause();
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
