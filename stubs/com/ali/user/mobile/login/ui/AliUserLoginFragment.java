/* Stand-in for the sign-in SDK's account login fragment (outside SDK, sign-in): a plain form (title bar,
 * account box, password box, hidden check-code box, login button, reset-password, register and switch
 * links) whose login goes to LoginBusiness, and so to the local session of the sign-in stand-in; a
 * successful login closes the screen with RESULT_OK, a failed one shows the answer's message. A subclass
 * may show its own layout and bind these views before afterViews() wires them. */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.ui.widget.AUAutoCompleteTextView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUPwdInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;

public class AliUserLoginFragment extends BaseFragment implements View.OnClickListener, LoginResultFilter {

    protected AUTitleBar mTitleBar;
    protected AUAutoCompleteTextView mAccountCompleteTextView;
    protected AutoCompleteTextView mAccountInputView;
    protected View mArrowDownView;
    protected AUPwdInputBox mPasswordInputBox;
    protected EditText mPasswordInput;
    protected AUCheckCodeGetter mLoginCheckCodeGetter;
    protected Button mLoginButton;
    protected TextView mLoginFindPwd;
    protected TextView mRegistNewTV;
    protected TextView mSwitchUserLogin;

    protected LoginParam mLoginParam;
    protected LoginBusiness mLoginBusiness;
    protected FragmentManager mFragmentManager;
    /** The full name of the history account picked from the list (the box shows it masked). */
    protected String mCurrentSelectedAccount;
    protected boolean isDropdownAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getFragmentManager();
        mLoginBusiness = new LoginBusiness(mAttachedActivity, getLoginType(), this, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new AUTitleBar(context);
        form.addView(mTitleBar);
        mAccountCompleteTextView = new AUAutoCompleteTextView(context);
        form.addView(mAccountCompleteTextView);
        mPasswordInputBox = new AUPwdInputBox(context);
        form.addView(mPasswordInputBox);
        mLoginCheckCodeGetter = new AUCheckCodeGetter(context);
        mLoginCheckCodeGetter.setVisibility(View.GONE);
        form.addView(mLoginCheckCodeGetter);
        mLoginButton = new Button(context);
        mLoginButton.setText("\u767b\u5f55");
        form.addView(mLoginButton);
        mLoginFindPwd = new TextView(context);
        form.addView(mLoginFindPwd);
        mRegistNewTV = new TextView(context);
        form.addView(mRegistNewTV);
        mSwitchUserLogin = new TextView(context);
        form.addView(mSwitchUserLogin);
        return form;
    }

    /**
     * Wires the bound views: the inner input boxes, and the login button and links to onClick.
     */
    protected void afterViews() {
        mAccountInputView = mAccountCompleteTextView.getInputView();
        mArrowDownView = mAccountCompleteTextView.getDownArrowView();
        mPasswordInput = mPasswordInputBox.getEtContent();
        mLoginButton.setOnClickListener(this);
        mLoginFindPwd.setOnClickListener(this);
        mSwitchUserLogin.setOnClickListener(this);
    }

    /** The account to log in with: the account box's text. */
    protected String getAccount() {
        return mAccountInputView.getText().toString();
    }

    public LoginType getLoginType() {
        return LoginType.TAOBAO_ACCOUNT;
    }

    /**
     * Fills loginParam with the account and the password of the form, and the check code (the
     * check-code box's text when none is given and the box is shown). Returns the same object.
     */
    protected LoginParam getLoginParams(LoginParam loginParam, String checkCode) {
        loginParam.loginAccount = getAccount();
        loginParam.loginPassword = mPasswordInput.getText().toString();
        if (checkCode == null && mLoginCheckCodeGetter != null
                && mLoginCheckCodeGetter.getVisibility() == View.VISIBLE) {
            checkCode = mLoginCheckCodeGetter.getInputedText();
        }
        loginParam.checkCode = checkCode;
        return loginParam;
    }

    /** After a registration that passed its account in, logs in with it. */
    protected void loginAfterRegister() {
        if (mLoginParam != null) {
            mLoginBusiness.login(getLoginParams(mLoginParam, null));
        }
    }

    /** The form needs no scrolling here. */
    public void setScrollerHight() {
    }

    @Override
    public void onClick(View view) {
        if (view == mLoginButton) {
            if (mLoginParam == null) {
                mLoginParam = new LoginParam();
            }
            mLoginBusiness.login(getLoginParams(mLoginParam, null));
        }
    }

    protected void alert(String title, String message, String positive, DialogInterface.OnClickListener positiveListener,
                         String negative, DialogInterface.OnClickListener negativeListener) {
        if (attachedAtcitity == null) {
            return;
        }
        new AlertDialog.Builder(attachedAtcitity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .show();
    }

    @Override
    public void onSuccess(UnifyLoginRes result) {
        if (attachedAtcitity != null) {
            attachedAtcitity.setResult(Activity.RESULT_OK);
            attachedAtcitity.finish();
        }
    }

    @Override
    public void onError(UnifyLoginRes result) {
        if (attachedAtcitity != null) {
            String msg = result == null || TextUtils.isEmpty(result.msg) ? "\u767b\u5f55\u5931\u8d25" : result.msg;
            Toast.makeText(attachedAtcitity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        if (mLoginBusiness != null) {
            mLoginBusiness.release();
        }
        super.onDestroy();
    }
}
