/*
 * Customises the inherited account login screen. It inflates its own layout, binds the inherited
 * view fields to that layout, and prefills the account box from stored login history. onCreate
 * reads the launch arguments, and onActivityCreated wires the views and calls afterViews, which
 * hops from a background task onto the main thread to build the history dropdown and choose a
 * default account. The isDropdownAccount flag decides whether getAccount and getLoginType use the
 * history selection or the typed text. onClick routes taps to the alternate login fragment, help
 * page, password reset, SSO launch or history dropdown, and a long press deletes a history entry.
 */
package com.taobao.sns.init;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.login.dataprovider.TaobaoAppProvider;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.data.SecurityGuardManagerWraper;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.ali.user.mobile.login.ui.AlipayUserLoginFragment;
import com.ali.user.mobile.login.ui.adapter.LoginHistoryAdapter;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.LoginHistory;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUPwdInputBox;
import com.ali.user.mobile.ui.widget.AUResizeLinearLayout;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.utils.AccountUtil;
import com.ali.user.mobile.utils.BackgroundExecutor;
import com.ali.user.mobile.utils.MainThreadExecutor;
import com.ali.user.mobile.utils.Utils;
import com.ali.user.mobile.webview.WebViewActivity;
import com.taobao.android.sso.v2.launch.SsoLogin;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;
import com.taobao.etao.R;
import com.taobao.statistic.TBS;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.List;

public class LoginFragment extends AliUserLoginFragment implements View.OnLongClickListener {
    /**
     * History entries backing the dropdown adapter. They are set in setUserAccountFromHistory and
     * replaced after a deletion, and they stay null when there is no history or isTaobaoApp() is
     * true.
     */
    private List<HistoryAccount> loginHistoryList;
    private View mTopView;
    private LoginHistoryAdapter<HistoryAccount> mLoginHistoryAdapter;
    /**
     * Login type that getLoginType reports while isDropdownAccount is set; it is taken from the
     * loginType of the chosen history entry.
     */
    private LoginType mLoginType = LoginType.TAOBAO_ACCOUNT;
    /**
     * Snapshot from SecurityGuardManagerWraper.getLoginHistory. Its index picks the default
     * account in both setUserAccountFromHistory and updateRecentList.
     */
    LoginHistory loginHistory;
    private TextView ssoLoginBtn;
    private TextView ssoLoginTV;
    private AUResizeLinearLayout mViewContainers;
    private LinearLayout ssoContainer;


    /**
     * Start point of the render time committed in afterViews. It comes from the startTime
     * argument, or from the moment initParams runs when that argument is absent or not positive.
     */
    public long mRenderStartTime;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The super call is kept so that whatever the parent prepares there still happens. Its
        // returned view is discarded in favour of custom_login, whose root every later
        // findViewById searches.
        super.onCreateView(inflater, container, savedInstanceState);
        mTopView = inflater.inflate(R.layout.custom_login, null);
        return mTopView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // afterViews, called below, reads mRegistNewTV, mLoginFindPwd and mSwitchUserLogin, so
        // these lookups must be done before that call.
        mTitleBar = (AUTitleBar) mTopView.findViewById(R.id.titlebar);
        mLoginFindPwd = (TextView) mTopView.findViewById(R.id.loginFindPwd);
        mAccountCompleteTextView = (AUAutoCompleteTextView) mTopView.findViewById(R.id.userAccountInput);
        mAccountCompleteTextView.getDownArrowView().setOnClickListener(this);
        mRegistNewTV = (TextView) mTopView.findViewById(R.id.registNewUser);
        ssoLoginTV = (TextView) mTopView.findViewById(R.id.user_sso_v2_type_tv);
        mPasswordInputBox = (AUPwdInputBox) mTopView.findViewById(R.id.userPasswordInput);
        mPasswordInputBox.setPasswordVisibleStateChangeListener(new AUPwdInputBox.PasswordVisibleStateChangeListener() {
            @Override
            public void onPasswordVisible(boolean visible) {
                // Only a switch to a visible password is tracked; hiding the password sends
                // nothing.
                if (visible) {
                    UTHitBuilders.UTControlHitBuilder lHitBuilder = new UTHitBuilders.UTControlHitBuilder(
                            "Page_Login1", "Page_Login1_Button-ShowPwd");
                    UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
                }
            }

        });
        mLoginButton = (Button) mTopView.findViewById(R.id.loginButton);
        mLoginButton.setOnClickListener(this);
        mLoginCheckCodeGetter = (AUCheckCodeGetter) mTopView.findViewById(R.id.checkCodeGetter);
        ssoLoginBtn = (TextView) mTopView.findViewById(R.id.user_sso_v2_btn);
        mSwitchUserLogin = (TextView) mTopView.findViewById(R.id.switchLogin);
        mViewContainers = (AUResizeLinearLayout) mTopView.findViewById(R.id.viewContainers);
        afterViews();

        // Runs after afterViews has reset isDropdownAccount to false. It sets the loginHistory and
        // loginHistoryList that setRecentList later reads.
        setUserAccountFromHistory();

        // The SSO button is shown only when the provider asks for SSO and the device supports one
        // of the two SSO variants. The label set here is what onClick later compares to pick the
        // launcher.
        if (DataProviderFactory.getDataProvider().needSsoV2Login()) {
            ssoLoginBtn.setVisibility(View.VISIBLE);
            ssoLoginBtn.setOnClickListener(this);
            if (Utils.isYunOS() && Utils.isSupportYunOSSsoV2(mAttachedActivity.getApplication())) {
                ssoLoginBtn.setText(R.string.aliuser_sso_v2_yunos_login);
            } else if (Utils.isSupportTBSsoV2(mAttachedActivity.getApplication())) {
                ssoLoginBtn.setText(R.string.aliuser_sso_v2_taobao_login);
            } else {
                ssoLoginBtn.setVisibility(View.GONE);
            }

        } else {
            ssoLoginBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 根据登录历史占位填入用户名
     */
    private void setUserAccountFromHistory() {
        loginHistory = SecurityGuardManagerWraper.getLoginHistory();
        if(loginHistory != null &&
                loginHistory.accountHistory != null &&
                loginHistory.accountHistory.size() > 0){
            // When isTaobaoApp() is true this returns before loginHistoryList is set, so the
            // dropdown gets no entries.
            if(DataProviderFactory.getDataProvider().isTaobaoApp()) return;
            int index = loginHistory.index;

            loginHistoryList = loginHistory.accountHistory;
            // An out-of-range stored index falls back to the last entry; for example, index 5 with
            // 3 entries picks entry 2.
            if (index < 0 || index >= loginHistory.accountHistory.size()){
                index = loginHistory.accountHistory.size() - 1;
            }
            // Only an entry with alipayHid 0 prefills the box. For any other entry nothing is
            // shown and isDropdownAccount stays false.
            if (loginHistory.accountHistory.get(index).alipayHid == 0) {
                mCurrentSelectedAccount = loginHistory.accountHistory.get(index).userInputName;
                isDropdownAccount = true;
                // The raw userInputName is kept in mCurrentSelectedAccount for getAccount, while
                // the box shows the value from AccountUtil.hideAccount.
                String userInputName = AccountUtil.hideAccount(mCurrentSelectedAccount);
                if (!TextUtils.isEmpty(userInputName)) {
                    mAccountCompleteTextView.getInputView().setText(userInputName);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    @Override
    public void onResume() {
        super.onResume();
        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity(), "Page_Login1");
    }

    private void initParams() {
        // 初始化参数，主要是从Bundle中拿相应的参数
        Bundle argBundle = getArguments();
        if (argBundle != null) {
            // When no key_loginParam is given, registAccount becomes the empty string rather than
            // null, and isFromRegist keeps its previous value.
            mLoginParam = (LoginParam) argBundle.get("key_loginParam");
            if (mLoginParam != null) {
                mLoginBusiness.isFromRegist = mLoginParam.isFromRegister;
            }
            mLoginBusiness.registAccount = (mLoginParam == null ? "" : mLoginParam.loginAccount);
            mLoginBusiness.utFromRegist = argBundle.getBoolean("ut_from_register");
            mRenderStartTime = argBundle.getLong("startTime");
        }

        // Covers a missing or zero startTime, in which case render time is measured from fragment
        // creation.
        if (mRenderStartTime <= 0) {
            mRenderStartTime = System.currentTimeMillis();
        }

    }

    @Override
    protected void afterViews() {
        mRegistNewTV.setVisibility(View.GONE);
        // Both provider checks use instanceof TaobaoAppProvider, so any other provider keeps the
        // find-password link visible and hides mSwitchUserLogin.
        if (DataProviderFactory.getDataProvider() instanceof TaobaoAppProvider) {
            if (((TaobaoAppProvider) DataProviderFactory.getDataProvider()).isFindPWDDegrade()) {
                // 屏蔽“找回密码”
                mLoginFindPwd.setVisibility(View.GONE);
            }
        }

        if (DataProviderFactory.getDataProvider() instanceof TaobaoAppProvider) {
            if (((TaobaoAppProvider) DataProviderFactory.getDataProvider()).needAlipayLogin()) {
                // 显示支付宝登陆
                mSwitchUserLogin.setVisibility(View.VISIBLE);
            } else {
                mSwitchUserLogin.setVisibility(View.GONE);
            }
        } else {
            mSwitchUserLogin.setVisibility(View.GONE);
        }


        // Reset before history loading. setUserAccountFromHistory, updateRecentList and
        // onItemClick set it to true when they fill the box from history.
        isDropdownAccount = false;
        // History loading is skipped when isTaobaoApp() is true. The background task only posts
        // setRecentList back to the main thread, where the adapter and views are touched.
        if (!DataProviderFactory.getDataProvider().isTaobaoApp()) {
            BackgroundExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    readRecentHistory();
                }
            });
        }
        // The parent's afterViews runs before the render time is committed, so its work is
        // counted. For example, a start of 1000 ms and a commit at 1450 ms give 450.
        super.afterViews();

        /*页面渲染时间*/
        TBS.Ext.commitEvent("Page_Login", 65178, "load", System.currentTimeMillis() - mRenderStartTime, "", new String[]{""});

        // Sends the com.ali.user.sdk.login.OPEN action through LocalBroadcastManager, so only
        // receivers in this app's process get it, once the screen is set up.
        LocalBroadcastManager.getInstance(mAttachedActivity.getApplicationContext()).sendBroadcast(new Intent("com.ali.user.sdk.login.OPEN"));

    }

    private void readRecentHistory() {
        MainThreadExecutor.execute(new Runnable() {

            @Override
            public void run() {
                setRecentList();
            }

        });
    }

    private void setRecentList() {

        // Builds a fresh adapter over loginHistoryList, which may be null, then lets
        // updateRecentList choose what the input shows.
        mLoginHistoryAdapter = new LoginHistoryAdapter<HistoryAccount>(mAttachedActivity, LoginFragment.this,
                LoginFragment.this, loginHistoryList);
        mAccountInputView.setAdapter(mLoginHistoryAdapter);
        updateRecentList();
    }

    private void updateRecentList() {
        // mArrowDownView is inherited. While it is null nothing below runs, including the token
        // login.
        if (mArrowDownView == null) {
            return;
        }
        // The arrow beside the input is shown only when there is at least one history entry.
        mArrowDownView.setVisibility((loginHistoryList != null && loginHistoryList.size() > 0) ? View.VISIBLE
                : View.GONE);

        String inputedAccount = mAccountInputView.getText().toString();
        // An account passed in mLoginParam wins over history. History is used only when the last
        // fill came from history or the box is empty, so text the user typed is not replaced.
        if (mLoginParam != null && !TextUtils.isEmpty(mLoginParam.loginAccount)) {
            // 已经有loginParam的情况
            isDropdownAccount = false;
            mCurrentSelectedAccount = mLoginParam.loginAccount;
            initAccount(mCurrentSelectedAccount);
            // A non-empty token starts a login at once, with no user action. After getLoginParams,
            // the registration flag is cleared if the registered account differs from the account
            // being logged in, and then mLoginBusiness.login runs.
            if (!TextUtils.isEmpty(mLoginParam.token)) {
                //为免登操作，做登陆态校验
                getLoginParams(mLoginParam, null);

                //免登操作后，优先用覆盖注册的场景
                if (mLoginBusiness.isFromRegist && !TextUtils.equals(mLoginBusiness.registAccount, mLoginParam.loginAccount)) {
                    mLoginBusiness.isFromRegist = false;
                }
                mLoginBusiness.login(mLoginParam);
            }
        } else if (isDropdownAccount || TextUtils.isEmpty(inputedAccount)) {
            isDropdownAccount = false;
            //自动显示上次的帐号
            if (loginHistory != null) {
                int index = loginHistory.index;
                if (loginHistoryList != null && loginHistoryList.size() > 0) {
                    HistoryAccount latestLoginAccount;
                    // Unlike setUserAccountFromHistory, an out-of-range index here falls back to
                    // the first entry; for example, index -1 with 3 entries picks entry 0.
                    if (index >= 0 && index < loginHistoryList.size()) {
                        latestLoginAccount = loginHistoryList.get(index);
                    } else {
                        latestLoginAccount = loginHistoryList.get(0);
                    }

                    if (latestLoginAccount != null) {
                        mCurrentSelectedAccount = latestLoginAccount.userInputName;
                        String latestLoginAccountName = AccountUtil.hideAccount(mCurrentSelectedAccount);
                        initAccount(latestLoginAccountName);
                        // While this is true, getAccount returns the raw userInputName instead of
                        // the displayed text, and getLoginType returns mLoginType.
                        isDropdownAccount = true;

                        if (LoginType.ALIPAY_ACCOUNT.getType().equals(latestLoginAccount.loginType)) {
                            mLoginType = LoginType.ALIPAY_ACCOUNT;
                        } else {
                            mLoginType = LoginType.TAOBAO_ACCOUNT;
                        }
                    }
                } else {
                    // An empty history list clears the box, while a null loginHistory leaves it
                    // unchanged.
                    mAccountInputView.setText(null);
                }
            }
        }
    }

    @Override
    protected String getAccount() {
        // While a history entry fills the box, the box holds the hideAccount form. The raw name
        // kept in mCurrentSelectedAccount is returned in that case.
        return isDropdownAccount ? mCurrentSelectedAccount : mAccountInputView.getText().toString();
    }

    private void initAccount(String latestLoginAccount) {

        try {

            // While the text is set, the threshold is raised to Integer.MAX_VALUE, which no text
            // length can reach, so the programmatic text triggers no filtering or dropdown. The
            // old threshold is then restored.
            int oldValue = mAccountInputView.getThreshold();
            mAccountInputView.setThreshold(Integer.MAX_VALUE);
            mAccountInputView.requestFocus();
            if (!TextUtils.isEmpty(latestLoginAccount)) {

                mAccountInputView.setText(latestLoginAccount);
                // Puts the cursor after the last character of the inserted text.
                mAccountInputView.setSelection(latestLoginAccount.length());
            }
            mAccountInputView.setThreshold(oldValue);
        } catch (Exception e) {

        }
    }

    @Override
    protected void loginAfterRegister() {

        // The follow-up login after registration happens only when isTaobaoApp() is true;
        // otherwise the call does nothing.
        if (DataProviderFactory.getDataProvider().isTaobaoApp()) {
            super.loginAfterRegister();
        }
    }

    @Override
    public void onClick(View view) {
        // The parent sees every click first. The branches below add handling for this screen's own
        // ids, and any other id gets only the parent's handling.
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.switchLogin) {
            UTHitBuilders.UTControlHitBuilder lHitBuilder = new UTHitBuilders.UTControlHitBuilder(
                    "Page_Login1", "Page_Login1_Button-ChooseAlipayLogin");
            UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
            // If a hidden fragment already exists under the tag, it is shown again. Otherwise a
            // new AlipayUserLoginFragment is added into loginContainer with
            // commitAllowingStateLoss, which is not refused after state has been saved.
            Fragment lAlipayFragment = mFragmentManager.findFragmentByTag("aliuser_alipay_login");
            if (lAlipayFragment != null && lAlipayFragment.isHidden()) {
                mFragmentManager.beginTransaction()
                        .show(lAlipayFragment)
                        .commit();
            } else {
                lAlipayFragment = new AlipayUserLoginFragment();
                mFragmentManager.beginTransaction()
                        .add(R.id.loginContainer, lAlipayFragment, "aliuser_alipay_login")
                        .commitAllowingStateLoss();
            }
            // The fragment tagged aliuser_taobao_login is hidden only if it is currently visible,
            // which leaves the alternate login in view.
            Fragment lTaobaoFragment = mFragmentManager.findFragmentByTag("aliuser_taobao_login");
            if (lTaobaoFragment != null && lTaobaoFragment.isVisible()) {
                mFragmentManager.beginTransaction()
                        .hide(lTaobaoFragment)
                        .commit();
            }
        } else if (i == R.id.title_bar_right_button) {
            UTHitBuilders.UTControlHitBuilder lHitBuilder = new UTHitBuilders.UTControlHitBuilder(
                    "Page_Login1", "Page_Login1_Button-Help");
            UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
            String url = "https://ihelp.taobao.com/pocket/visitorServicePortal.htm?from=n_signin_taobao";
            // Opens the help page inside WebViewActivity, passing the address under the UrlKey
            // extra.
            Intent intent = new Intent(mAttachedActivity, WebViewActivity.class);
            intent.putExtra("UrlKey", url);
            this.startActivity(intent);
        } else if (i == R.id.loginFindPwd) {
            UTHitBuilders.UTControlHitBuilder lHitBuilder = new UTHitBuilders.UTControlHitBuilder(
                    "Page_Login1", "Page_Login1_Button-ResetPwd");
            UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
            // getAccount passes the raw history name when one is selected, so the reset flow gets
            // the stored account rather than the displayed text.
            mLoginBusiness.toForgetPassword(mAttachedActivity, getAccount());
        } else if (i == R.id.user_sso_v2_btn) {
            // The launcher is chosen by comparing the button's current label with the two SSO
            // strings set in onActivityCreated, so the label doubles as the mode flag.
            if (TextUtils.equals(ssoLoginBtn.getText(), getText(R.string.aliuser_sso_v2_taobao_login))) {
                SsoLogin.launchTao(mAttachedActivity, getSsoRemoteParam());
            } else if (TextUtils.equals(ssoLoginBtn.getText(), getText(R.string.aliuser_sso_v2_yunos_login))) {
                SsoLogin.launchYunOS(mAttachedActivity, getSsoRemoteParam());
            }
        } else if (i == R.id.accountSwithArrow) {
            try {
                // Threshold 0 and a null filter constraint ask the adapter for its full list. If
                // mLoginHistoryAdapter was never built because history loading was skipped, the
                // resulting exception is caught and ignored.
                mAccountInputView.setDropDownAnchor(R.id.userAccountInput);
                mAccountInputView.showDropDown();
                mAccountInputView.setThreshold(0);
                Filter filter = mLoginHistoryAdapter.getFilter();
                if (filter != null) {
                    filter.filter(null);
                }
            } catch (Exception e) {

            }
        } else if (i == R.id.name) {
            // History rows with id name are routed here; each carries its HistoryAccount in the
            // view tag.
            onItemClick(view);
        }
    }

    private ISsoRemoteParam getSsoRemoteParam() {
        // Each getter reads the provider or AppInfo when it is called, not when this object is
        // built. getServerTime returns null, and getAtlas returns "daily" only when getEnvType()
        // is 1.
        return new ISsoRemoteParam() {

            @Override
            public String getTtid() {
                return DataProviderFactory.getDataProvider().getTTID();
            }

            @Override
            public String getImei() {
                return DataProviderFactory.getDataProvider().getImei();
            }

            @Override
            public String getImsi() {
                return DataProviderFactory.getDataProvider().getImsi();
            }

            @Override
            public String getServerTime() {
                return null;
            }

            @Override
            public String getDeviceId() {
                return DataProviderFactory.getDataProvider().getDeviceId();
            }

            @Override
            public String getAppKey() {
                return DataProviderFactory.getDataProvider().getAppkey();
            }

            @Override
            public String getApdid() {
                return AppInfo.getInstance().getApdid();
            }

            @Override
            public String getUmidToken() {
                return AppInfo.getInstance().getUmidToken();
            }

            @Override
            public String getAtlas() {
                return DataProviderFactory.getDataProvider().getEnvType() == 1 ? "daily" : null;
            }
        };
    }

    @Override
    public LoginType getLoginType() {
        // A typed account always logs in as TAOBAO_ACCOUNT; only a history selection can carry
        // ALIPAY_ACCOUNT.
        return isDropdownAccount ? mLoginType : LoginType.TAOBAO_ACCOUNT;
    }

    @Override
    public void setScrollerHight() {
    }

    @Override
    public void onDestroy() {
        // Removes the anonymous visibility listener, which as an inner class holds a reference to
        // this fragment, before the parent tears down.
        if (mPasswordInputBox != null) {
            mPasswordInputBox.setPasswordVisibleStateChangeListener(null);
            mPasswordInputBox = null;
        }
        super.onDestroy();
    }

    // 当用户选中某一个账号
    public void onItemClick(View view) {
        // Sets the threshold back from the 0 used when the arrow opened the list, so typing one
        // character brings up suggestions again.
        mAccountInputView.setThreshold(1);
        // The row tag must be a HistoryAccount. This local variable shadows the loginHistory
        // field.
        HistoryAccount loginHistory = (HistoryAccount) view.getTag();
        String selectedUserName = AccountUtil.hideAccount(loginHistory.userInputName);
        if (LoginType.ALIPAY_ACCOUNT.getType().equals(loginHistory.loginType)) {
            // 切换到支付宝帐号
            mLoginType = LoginType.ALIPAY_ACCOUNT;
        } else {
            mLoginType = LoginType.TAOBAO_ACCOUNT;
        }
        // 从历史记录中选中的账号与之前不一致，清除密码
        if (TextUtils.isEmpty(mCurrentSelectedAccount) || !mCurrentSelectedAccount.equals(loginHistory.userInputName)) {
            mCurrentSelectedAccount = loginHistory.userInputName;
            mPasswordInput.setText(null);
        }
        // The flag is false while setText runs and true afterwards. Anything reacting to the text
        // change during the update sees a non-history state, while getAccount then returns
        // mCurrentSelectedAccount.
        isDropdownAccount = false;
        if (!TextUtils.isEmpty(selectedUserName)) {
            mAccountInputView.setText(selectedUserName);
            mAccountInputView.setSelection(selectedUserName.length());
        }
        mAccountInputView.requestFocus();
        isDropdownAccount = true;
        mAccountInputView.dismissDropDown();
    }

    // 当用户长按某一个账号，提示删除该条用户记录
    @Override
    public boolean onLongClick(final View view) {
        // Returns true in every case, so the long press is consumed. Without an attached activity,
        // no dialog is shown.
        if (mAttachedActivity != null) {
            alert(mAttachedActivity.getResources().getString(R.string.aliuser_account_remove_title), mAttachedActivity
                            .getResources().getString(R.string.aliuser_account_remove_info),
                    mAttachedActivity.getResources().getString(R.string.aliuser_account_remove_delete),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The tag is read when the delete button is pressed, not when the long
                            // press happens.
                            final HistoryAccount loginHistory = (HistoryAccount) view.getTag();
                            // Tracking and deletion run off the main thread; deleteAccount posts
                            // the UI refresh back through MainThreadExecutor.
                            BackgroundExecutor.execute(new Runnable() {
                                @Override
                                public void run() {

                                    UTHitBuilders.UTControlHitBuilder lHitBuilder = new UTHitBuilders.UTControlHitBuilder(
                                            "Page_Login1", "Page_Login1_Button-DeleteUser");
                                    UTAnalytics.getInstance().getDefaultTracker().send(lHitBuilder.build());
                                    deleteAccount(loginHistory);

                                }
                            });

                            AliUserLog.e("delete", "loginAccountSelectView", null);
                        }
                    }, mAttachedActivity.getResources().getString(R.string.aliuser_account_remove_cancel), null);

        }
        return true;
    }

    private void deleteAccount(final HistoryAccount loginHistory){
        // loginHistoryList must be non-null here. The stored entry is removed even when it was not
        // in the local list, but the reload and the UI refresh happen only when the local removal
        // succeeded.
        boolean removed = loginHistoryList.remove(loginHistory);
        SecurityGuardManagerWraper.removeHistoryAccount(loginHistory);
        if(removed){
            // Reloads from storage rather than keeping the locally edited list, so the dropdown
            // shows what is actually persisted.
            loginHistoryList = SecurityGuardManagerWraper.getHistoryAccounts();
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    notifyChange(loginHistory);
                }
            });
        }
    }

    private void notifyChange(final HistoryAccount loginHistory) {
        // Hands the reloaded list to the adapter before notifying it. updateRecentList then
        // re-evaluates the arrow visibility and the default account shown.
        mLoginHistoryAdapter.afterDeleteHistory(loginHistoryList);
        mLoginHistoryAdapter.notifyDataSetChanged();
        updateRecentList();
    }

}
