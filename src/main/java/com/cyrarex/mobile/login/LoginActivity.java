/*
 * Runs the account login screen: it collects a nick, a password and, when the server asks for one,
 * a check code, validates them and sends them through a background LoginTask while a progress
 * dialog is shown. A submit starts only if more than LOGIN_INTERVAL ms have passed since the last
 * accepted one. On success the returned session data goes to LoginHandler, the screen closes and
 * LoginComponent's success callback runs. On failure a filtered message is shown and the
 * check-code module is either shown or re-initialised. LoginInfo's logging-in flag is set in
 * onPreExecute and cleared when the result arrives or a cancel succeeds.
 */
package com.cyrarex.mobile.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.dialog.SafeProgressDialog;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.login.data.LoginData;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.login.data.UserDO;
import com.cyrarex.mobile.login.database.HistoryAccountDB;
import com.cyrarex.mobile.login.module.CheckCodeModule;
import com.cyrarex.mobile.login.module.HistoryAccountsModule;
import com.cyrarex.mobile.login.util.LoginBizUtil;
import com.cyrarex.mobile.login.util.SoftInputUtil;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.search.TitleBaseActivity;
import com.cyrarex.util.NetWorkUtil;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;
import com.taobao.statistic.TBS;

import java.util.List;

public class LoginActivity extends TitleBaseActivity {

    /**
     * Milliseconds; checkTimeInterval needs the gap to be strictly greater, so a second submit
     * exactly 3000 ms after the last accepted one is still rejected.
     */
    private static final long LOGIN_INTERVAL = 3000;

    private View mNickLine;
    private EditText mNickEdit;
    private ImageView mNickIcon;
    private View mNickSelect;
    private View mNickDelete;

    private EditText mPasswordEdit;
    private ImageView mPasswordIcon;
    private View mCheckCodeLine;

    private View mForgetPassword;
    private View mRegister;
    private ImageView mPasswordSwitch;
    /**
     * Starts false, so the first tap on mPasswordSwitch switches the field to a visible password.
     */
    private boolean mPasswordVisible;

    private EditText mCheckCodeEdit;
    private Button mLoginButton;

    private ProgressDialog mLoginProgressDialog;
    /**
     * Kept so cancelLoginTask can stop the request from the dialog or from onDestroy; each
     * accepted submit replaces it.
     */
    private AsyncTask mLoginTask;

    /**
     * Stays null when no saved accounts exist; displayHistoryAccountsModule checks for that.
     */
    private HistoryAccountsModule mHistoryAccountsModule;

    @Override
    protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
        // Any key reaching this handler reports a cancel to LoginComponent; the activity is not
        // finished here.
        LoginComponent.getInstance().onLoginCancel();
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createPage("MyLogin");

        setContentView(R.layout.login_activity);

        initTitleView();
        // findViews must run before the module setup, since initHistoryAccountsModule changes
        // mNickSelect's visibility.
        findViews();

        initCheckCodeModule();
        initHistoryAccountsModule();
        showSoftInput();
    }

    private void initTitleView() {
        setHeaderTitle("账号登录");
        setLeftText("取消");
        mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes first, then fires the cancel callback, which runs at most once because
                // LoginComponent clears it after the call.
                finish();
                LoginComponent.getInstance().onLoginCancel();
            }
        });
    }

    /**
     * Looks up the views and attaches listeners; the delete and select buttons start hidden, and
     * the select button is revealed later only if saved accounts exist.
     */
    private void findViews() {
        mNickLine = findViewById(R.id.nick_line);
        mNickIcon = (ImageView) findViewById(R.id.nick_icon);
        mNickEdit = (EditText) findViewById(R.id.nick_edit);
        mNickEdit.addTextChangedListener(new NickEditWatcher());
        mNickDelete = findViewById(R.id.nick_delete);
        mNickDelete.setOnClickListener(onClickListener);
        mNickDelete.setVisibility(View.GONE);
        mNickSelect = findViewById(R.id.nick_select);
        mNickSelect.setVisibility(View.GONE);
        mNickSelect.setOnClickListener(onClickListener);

        mPasswordIcon = (ImageView) findViewById(R.id.password_icon);
        mPasswordEdit = (EditText) findViewById(R.id.password_edit);
        mPasswordEdit.addTextChangedListener(new PasswordEditWatcher());
        mPasswordEdit.setOnEditorActionListener(inputCompleteListener);
        mPasswordSwitch = (ImageView) findViewById(R.id.password_visible);
        mPasswordSwitch.setOnClickListener(onClickListener);

        mCheckCodeLine = findViewById(R.id.checkcode_line);
        mCheckCodeEdit = (EditText) findViewById(R.id.checkcode_edit);
        mCheckCodeEdit.setOnEditorActionListener(inputCompleteListener);

        mLoginButton = (Button) findViewById(R.id.login_button);
        mLoginButton.setOnClickListener(onClickListener);

        mForgetPassword = findViewById(R.id.forget_password_btn);
        mForgetPassword.setOnClickListener(onClickListener);
        mRegister = findViewById(R.id.register_btn);
        mRegister.setOnClickListener(onClickListener);
    }

    /**
     * 打开找回密码页面
     */
    private void openFindPasswordPage() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://u.m.taobao.com/reg/retrieve_pwd_index.htm");
        bundle.putString("title", "找回密码");
        PanelManager.getInstance().switchPanel(15, bundle, null);
    }

    /**
     * One listener serves every clickable view and dispatches by comparing the clicked view with
     * the stored fields, so a view not listed here does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mLoginButton) {
                submitLogin();
            } else if (v == mPasswordSwitch) {
                displayPassword();
            } else if (v == mNickSelect) {
                displayHistoryAccountsModule();
            } else if (v == mNickDelete) {
                // Clearing the text triggers NickEditWatcher, which resets the icon and hides this
                // delete button again.
                mNickEdit.setText("");
                mNickEdit.requestFocus();
            } else if (v == mRegister) {
                TBS.Page.buttonClicked("Register");
                JumpModule.jumpToPageByEtaoSchema(
                        "etao://webview?url=http%3a%2f%2freg.taobao.com%2fmember%2fnew_register.jhtml%3f_devenv%3dMobileDeviceWebView%26", null);
            } else if (v == mForgetPassword) {
                TBS.Page.buttonClicked("ForgetPwd");
                openFindPasswordPage();
            }
        }
    };

    private TextView.OnEditorActionListener inputCompleteListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean inputDone = false;
            // Only the IME Done action submits; returning true consumes it, while any other action
            // returns false and keeps the default behaviour.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitLogin();
                inputDone = true;
            }
            return inputDone;
        }
    };

    private void initHistoryAccountsModule() {
        List<UserDO> historyAccounts = HistoryAccountDB.getInstance().queryAccounts();
        // A null or empty list leaves mHistoryAccountsModule null and the selector hidden.
        if (historyAccounts != null && historyAccounts.size() > 0) {
            mHistoryAccountsModule = new HistoryAccountsModule(this, historyAccounts);
            mNickSelect.setVisibility(View.VISIBLE);
        }
    }

    private void initCheckCodeModule() {
        mCheckCodeModule = new CheckCodeModule(this);
        mCheckCodeModule.init();
    }

    private void displayHistoryAccountsModule() {
        if (mHistoryAccountsModule != null) {
            mHistoryAccountsModule.showHistoryAccounts();
        }
    }

    private void displayPassword() {
        if (mPasswordVisible) {
            mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mPasswordVisible = false;
            mPasswordSwitch.setImageResource(R.drawable.icon_scode);
        } else {
            mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mPasswordVisible = true;
            mPasswordSwitch.setImageResource(R.drawable.icon_pcode);
        }
        // Changing the input type can move the cursor, so it is put back after the last character.
        Editable content = mPasswordEdit.getText();
        if (content != null) {
            mPasswordEdit.setSelection(content.length());
        }
    }

    /**
     * Validation runs before the throttle because && short-circuits, so rejected input never
     * touches mLastLoginTime. Example: a submit accepted at 10000 ms, a tap at 12000 ms fails (gap
     * 2000) and a tap at 13001 ms passes.
     */
    private void submitLogin() {
        TBS.Page.buttonClicked("Login");
        String nick = mNickEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();
        String checkCode = mCheckCodeModule.getCheckCodeInput();
        if (checkUserInput(nick, password, checkCode) && checkTimeInterval()) {
            // The three strings reach doInBackground in this order, which doLoginBiz relies on.
            mLoginTask = new LoginTask().execute(nick, password, checkCode);
        }
    }

    private CheckCodeModule mCheckCodeModule;

    /**
     * Checks stop at the first failure, so only one toast shows; whether a check code is required
     * and filled is decided by mCheckCodeModule, not by the checkCode argument.
     */
    private boolean checkUserInput(String nick, String password, String checkCode) {
        boolean checkPass = false;
        if (TextUtils.isEmpty(nick)) {
            ToastUtil.showToastInTheCenter("请填写用户名", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.showToastInTheCenter("请填写密码", Toast.LENGTH_SHORT);
        } else if (!mCheckCodeModule.checkUserInput()) {
            ToastUtil.showToastInTheCenter("请填写验证码", Toast.LENGTH_SHORT);
        } else {
            checkPass = true;
        }
        return checkPass;
    }

    /**
     * Runs on the AsyncTask worker thread. Unless exactly three params arrive and nick and
     * password are both non-empty, no request is made and a freshly constructed EtaoMtopResult is
     * returned.
     */
    private EtaoMtopResult<LoginData> doLoginBiz(String... params) {
        EtaoMtopResult<LoginData> result = new EtaoMtopResult<LoginData>();
        String nick = null;
        String password = null;
        String checkCode = null;
        if (params != null && params.length == 3) {
            nick = params[0];
            password = params[1];
            checkCode = params[2];
        }

        if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(password)) {
            result = LoginBizUtil.login(nick, password, checkCode, mCheckCodeModule.getCheckCodeId());
        }
        return result;
    }

    /**
     * Called from onPostExecute on the UI thread. The dialog is dismissed and the logging-in flag
     * cleared before branching, so both outcomes leave them reset.
     */
    private void handleLoginResult(EtaoMtopResult<LoginData> result) {
        if (mLoginProgressDialog != null && mLoginProgressDialog.isShowing()) {
            mLoginProgressDialog.dismiss();
        }
        LoginInfo.getInstance().setLoginning(false);
        if (result.isSuccess()) {
            LoginData loginData = result.getData();
            if (loginData != null) {
                // Session data is stored only when present, yet the screen still closes and the
                // success callback still fires when getData() is null.
                LoginHandler.getInstance().login(String.valueOf(loginData.getUserId()), loginData.getNick(),
                        loginData.getSid(), loginData.getEcode(), loginData.getCookies(),
                        loginData.getToken(),loginData.getSsoToken());
            }
            finish();// 登录成功，关闭登录页面
            LoginComponent.getInstance().onLoginSuccess();
        } else {
            String message = filterError(result);
            ToastUtil.showToastInTheCenter(message, Toast.LENGTH_SHORT);
            displayCheckCode(result);
        }
    }

    private void displayCheckCode(EtaoMtopResult<LoginData> result) {
        // The listed codes make the module show a check code taken from this result; any other
        // failure calls init() again, as onCreate did.
        String eCode = result.getCode(1);
        if ("ERROR_NEED_CHECK_CODE".equals(eCode) || "1003".equals(eCode)
                || "1004".equals(eCode)) {
            mCheckCodeModule.displayCheckCode(result);
        } else {
            mCheckCodeModule.init();
        }
    }

    private class LoginTask extends AsyncTask<String, Void, EtaoMtopResult<LoginData>> {

        @Override
        protected void onPreExecute() {
            LoginInfo.getInstance().setLoginning(true);
            // The cancel listener is attached right after the dialog is shown, so cancelling the
            // dialog stops the task through cancelLoginTask.
            mLoginProgressDialog = SafeProgressDialog.show(LoginActivity.this, null, "正在登录，请稍候", false, true);
            mLoginProgressDialog.setOnCancelListener(new LoginCancelListener());
        }

        @Override
        protected EtaoMtopResult<LoginData> doInBackground(String... params) {
            return doLoginBiz(params);
        }

        @Override
        protected void onPostExecute(EtaoMtopResult<LoginData> result) {
            handleLoginResult(result);
        }
    }

    private class LoginCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            cancelLoginTask();
        }
    }

    /**
     * Picks the message in priority order: a null result, then no network, then a missing code or
     * reason all give fixed texts; codes 4001 and 4002 and one specific FAIL reason map to fixed
     * texts too. Anything else returns the server's own reason, e.g. code "1000" with reason R
     * yields R.
     */
    private String filterError(EtaoMtopResult<LoginData> result) {
        String msg = "登录失败，请稍后重试";

        if (result == null) {
            return msg;
        }

        // Checked before the server code, so an offline device always sees the network message
        // even when the result carries a reason.
        if (!NetWorkUtil.isNetworkAvailable(this)) {
            msg = "您的网络断了，请恢复后重试";
            return msg;
        }

        String code = result.getCode(1);
        String reason = result.getMessage(1);
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(reason)) {
            return msg;
        }

        if ("4001".equals(code) || "4002".equals(code)) {
            msg = "系统异常，请稍后重试";
            return msg;
        }

        if ("FAIL".equals(code) && "token为空，请查询是否请求了token函数".equals(reason)) {
            msg = "系统错误，请稍后重试";
            return msg;
        }
        return reason;
    }

    /**
     * Created while the activity is constructed on the main thread, so the runnable posted by
     * showSoftInput runs there.
     */
    private Handler softInputHandler = new Handler();

    private void showSoftInput() {
       // After 500 ms the keyboard opens for the first empty field, nick before password; if both
       // already hold text it is not shown.
       softInputHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mNickEdit.getText().length() == 0) {
                    SoftInputUtil.showSoftInput(mNickEdit);
                } else if (mPasswordEdit.getText().length() == 0) {
                    SoftInputUtil.showSoftInput(mPasswordEdit);
                }
            }
        }, 500);
    }

    private class NickEditWatcher implements TextWatcher {

        /**
         * Length seen after the previous change; starts at 0, matching an empty field.
         */
        private int lastCount;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int count = s.length();
            // Only transitions between empty and non-empty change the UI. Example: "" to "a" (0 to
            // 1) highlights the icon and shows delete; "a" to "ab" (1 to 2) does nothing; "ab" to
            // "" (2 to 0) restores the icon and hides delete.
            if (lastCount > 0) {
                if (count == 0) {
                    mNickIcon.setImageResource(R.drawable.icon_account);
                    mNickDelete.setVisibility(View.GONE);
                }
            } else {
                if (count > 0) {
                    mNickIcon.setImageResource(R.drawable.icon_account_highlight);
                    mNickDelete.setVisibility(View.VISIBLE);
                }
            }
            lastCount = count;
        }

    }

    private class PasswordEditWatcher implements TextWatcher {

        private int lastCount;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int count = s.length();
            // Same empty/non-empty transition logic as NickEditWatcher, changing only the password
            // icon.
            if (lastCount > 0) {
                if (count == 0) {
                    mPasswordIcon.setImageResource(R.drawable.icon_code);
                }
            } else {
                if (count > 0) {
                    mPasswordIcon.setImageResource(R.drawable.icon_code_highlight);
                }
            }
            lastCount = count;
        }
    }

    private void cancelLoginTask() {
        // Skips a task that is absent or already cancelled. cancel(true) returns false once the
        // task has completed, and then handleLoginResult clears the flag; a successfully cancelled
        // task skips onPostExecute, so the flag is cleared here instead.
        if (mLoginTask != null && !mLoginTask.isCancelled()) {
            if (mLoginTask.cancel(true)) {
                LoginInfo.getInstance().setLoginning(false);
            }
        }
    }

    /**
     * Starts at 0, so the first submit after creation always passes the interval check.
     */
    private long mLastLoginTime;

    private boolean checkTimeInterval() {
        long now = System.currentTimeMillis();
        boolean be = false;
        if (now - mLastLoginTime > LOGIN_INTERVAL) {
            mLastLoginTime = now;
            be = true;
        } else {
            EtaoLog.e("LoginActivity", "登录时间间隔过短");
        }
        return be;
    }

    @Override
    public int getPanelID() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a pending result from reaching handleLoginResult after the
        // activity is gone.
        cancelLoginTask();
    }

}
