/*
 * An activity laid out from "set_pay_password" where the user enters a payment password. Once the
 * views are bound, afterViews reads the token and mobile number from the launching intent and
 * pulls the EditText out of the password input box. It then registers the confirm button and that
 * field with a checker, which runs on every text change. Finally it opens the soft keyboard on the
 * field.
 */
package com.ali.user.mobile.password;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ali.user.mobile.base.BaseActivity;
import com.ali.user.mobile.register.service.UserRegisterService;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

@EActivity(resName = "set_pay_password")
public class PayPasswordImplementActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(resName = "comfirmSetting")
    protected Button            mConfirmSettingBtn;

    // 完善密码框
    @ViewById(resName = "payPasswordInput")
    protected AUInputBox        mPaymentPasswordInputBox;

    // 完善密码输入框
    protected EditText          mPaymentPasswordInput;

    // 完善支付密码视图
    @ViewById(resName = "set_layout")
    protected LinearLayout      mSetPWView;

    protected UserRegisterService mService;

    /**
     * Taken from the "token" intent extra; null if the launching intent did not supply it.
     */
    protected String mToken;

    protected String mobileNo;

    @AfterViews
    protected void afterViews() {
        //初始化控件
        mToken = getIntent().getStringExtra("token");
        mobileNo = getIntent().getStringExtra("mobileno");
        // The plain EditText is pulled out here because initViewChains attaches its listener to
        // it. This must come first, or initViewChains would work on a null field.
        mPaymentPasswordInput = mPaymentPasswordInputBox.getEtContent();
        mConfirmSettingBtn.setOnClickListener(this);

        initViewChains();

        showInputMethodPannel(mPaymentPasswordInput);
    }

    /**
     * The checker is added as a TextWatcher on the password field, so it is run on every text
     * change. The button it is given is the one tied to that check.
     */
    private void initViewChains() {
        EditTextHasNullChecker hasNullChecker = new EditTextHasNullChecker();
        hasNullChecker.addNeedEnabledButton(mConfirmSettingBtn);
        hasNullChecker.addNeedCheckView(mPaymentPasswordInput);
        mPaymentPasswordInput.addTextChangedListener(hasNullChecker);
    }

    @Override
    public void onClick(View v) {
    }

}
