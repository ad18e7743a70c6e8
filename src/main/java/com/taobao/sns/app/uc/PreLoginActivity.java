package com.taobao.sns.app.uc;

import android.os.Bundle;
import android.view.View;

import com.taobao.etao.R;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;

/**
 * The page that the login action opens ("pre-login"): the user picks how to sign in (Taobao
 * account, Alipay or SMS code) and the sign-in runs through UserDataModel. A successful sign-in
 * closes the page; leaving it with back or close cancels the login, so the waiting caller gets
 * its cancel callback.
 */
public class PreLoginActivity extends ISBaseActivity implements View.OnClickListener,
        UserDataModel.LoginStateChangeNotifier {

    private boolean mLoginFinished = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_pre_login_activity);
        findViewById(R.id.sns_pre_login_close).setOnClickListener(this);
        findViewById(R.id.sns_pre_login_taobao).setOnClickListener(this);
        findViewById(R.id.sns_pre_login_alipay).setOnClickListener(this);
        findViewById(R.id.sns_pre_login_sms).setOnClickListener(this);
        // UserDataModel holds notifiers weakly, so this page is dropped from its list once gone.
        UserDataModel.getInstance().addLoginStateChangeNotifier(this);
        AutoUserTrack.PreLoginPage.createForActivity(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sns_pre_login_close) {
            onBackPressed();
            return;
        }
        if (id == R.id.sns_pre_login_taobao) {
            triggerTB();
        } else if (id == R.id.sns_pre_login_alipay) {
            triggerAlipay();
        } else if (id == R.id.sns_pre_login_sms) {
            triggerSMS();
        }
        UserDataModel.getInstance().tryToLogin();
    }

    @Override
    public void notifyLoginStateChange(LoginAction loginAction) {
        if (LoginAction.NOTIFY_LOGIN_SUCCESS.equals(loginAction)) {
            triggerSuccess();
            mLoginFinished = true;
            if (!isFinishing()) {
                finish();
            }
        } else if (LoginAction.NOTIFY_LOGIN_FAILED.equals(loginAction)) {
            triggerFailed();
        }
    }

    @Override
    public void onBackPressed() {
        if (!mLoginFinished) {
            triggerCancel();
            UserDataModel.getInstance().cancel();
        }
        finish();
    }

    public void triggerSuccess() {
        AutoUserTrack.PreLogin.triggerSuccess();
    }

    public void triggerTB() {
        AutoUserTrack.PreLogin.triggerTB();
    }

    public void triggerAlipay() {
        AutoUserTrack.PreLogin.triggerAlipay();
    }

    public void triggerSMS() {
        AutoUserTrack.PreLogin.triggerSMS();
    }

    public void triggerFailed() {
        AutoUserTrack.PreLogin.triggerFailed();
    }

    public void triggerCancel() {
        AutoUserTrack.PreLogin.triggerCancel();
    }
}
