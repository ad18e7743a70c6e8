package com.taobao.sns.app.uc;

import com.taobao.sns.usertrack.AutoUserTrack;

/**
 * The newer pre-login page ("etao-login"), chosen by the login config switch: the same choices as
 * PreLoginActivity, counted under its own page name.
 */
public class EtaoPreLoginActivity extends PreLoginActivity {

    @Override
    public void triggerSuccess() {
        AutoUserTrack.EtaoPreLogin.triggerSuccess();
    }

    @Override
    public void triggerTB() {
        AutoUserTrack.EtaoPreLogin.triggerTB();
    }

    @Override
    public void triggerAlipay() {
        AutoUserTrack.EtaoPreLogin.triggerAlipay();
    }

    @Override
    public void triggerSMS() {
        AutoUserTrack.EtaoPreLogin.triggerSMS();
    }

    @Override
    public void triggerFailed() {
        AutoUserTrack.EtaoPreLogin.triggerFailed();
    }

    @Override
    public void triggerCancel() {
        AutoUserTrack.EtaoPreLogin.triggerCancel();
    }
}
