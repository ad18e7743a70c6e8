/*
 * Phone registration screen whose confirm step returns the entered number and country code to the
 * caller through setResult. init wires the widgets: the code getter's send button triggers
 * doPreSms, and a text checker links the confirm button to both inputs. getCountryCode and
 * doPreSms pass null straight to their after-methods. As a result the country code stays 86, and
 * each SMS request ends in a notice with the countdown stopped.
 */
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAbsTableView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUCheckboxWithLinkText;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.ali.user.mobile.ui.widget.validator.EditTextHasNullChecker;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegMixRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegPreVerifyRes;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 手机号注册页：选择国家/地区、输入手机号、获取短信校验码，同意协议后确认。
 * 视图由 AliUserRegisterActivity_ 绑定；带 UI 的回调在主线程、请求类方法在后台线程执行（见 AliUserRegisterActivity_）。
 * 本应用不提供注册网关：国家/地区取默认值，短信预校验没有结果时提示暂不可注册；确认时把手机号交回调用方。
 */
public class AliUserRegisterActivity extends Activity implements View.OnClickListener {

    /**
     * Keys for the result Intent; the country code is sent without a plus sign, e.g. "86".
     */
    public static final String EXTRA_MOBILE_NO = "mobileno";
    public static final String EXTRA_COUNTRY_CODE = "countryCode";

    protected View mRegisterView;
    protected TextView mTaobaoProtocol;
    protected AUCheckCodeGetter mCheckCode;
    protected AUCheckboxWithLinkText mCheckBox;
    protected AUAbsTableView mChoiceRegion;
    protected AUInputBox mInputBox;
    protected AUTitleBar mRegisterTitle;
    protected Button mBindConfirm;

    /**
     * Holds digits only; the plus sign is added only for display.
     */
    protected String mCountryCode = "86";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 视图绑定后调用
     */
    protected void init() {
        mRegisterTitle.setTitleText(getString(R.string.aliuser_register_title));
        mChoiceRegion.setLeftText(getString(R.string.aliuser_register_region));
        mChoiceRegion.setRightText(getString(R.string.aliuser_register_region_default));
        mInputBox.getEtContent().setHint(R.string.aliuser_register_phone_hint);
        mCheckBox.setLinkText(getString(R.string.aliuser_register_agree));
        mTaobaoProtocol.setText(R.string.aliuser_register_protocol);

        mCheckCode.setOnSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or blank number stops the countdown and moves focus to the phone field,
                // and no code is requested.
                if (TextUtils.isEmpty(getMobileNo())) {
                    mCheckCode.cancelCountDown();
                    mInputBox.getEtContent().requestFocus();
                    return;
                }
                doPreSms();
            }
        });

        // Both fields report their text changes to the checker, which controls the confirm button.
        EditTextHasNullChecker hasNullChecker = new EditTextHasNullChecker();
        hasNullChecker.addNeedEnabledButton(mBindConfirm);
        EditText phone = mInputBox.getEtContent();
        EditText code = mCheckCode.getInputView();
        hasNullChecker.addNeedCheckView(phone);
        hasNullChecker.addNeedCheckView(code);
        phone.addTextChangedListener(hasNullChecker);
        code.addTextChangedListener(hasNullChecker);

        mBindConfirm.setOnClickListener(this);
        getCountryCode();
    }

    @Override
    public void onClick(View v) {
        if (v == mBindConfirm) {
            // Until the terms are agreed to, confirm only focuses the checkbox and no result is
            // set.
            if (!mCheckBox.isChecked()) {
                mCheckBox.getCheckBox().requestFocus();
                return;
            }
            Intent data = new Intent();
            data.putExtra(EXTRA_MOBILE_NO, getMobileNo());
            data.putExtra(EXTRA_COUNTRY_CODE, mCountryCode);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    protected String getMobileNo() {
        // The value is trimmed, so a field holding only spaces counts as empty.
        return mInputBox.getEtContent().getText().toString().trim();
    }

    /**
     * 后台：取国家/地区列表。没有注册网关，交回 null，保留默认的 +86。
     */
    public void getCountryCode() {
        afterCountryCode(null);
    }

    /**
     * 主线程：显示国家/地区
     */
    public void afterCountryCode(RegMixRes codeRes) {
        // A result with empty data keeps the current code; e.g. data "852" stores 852 and shows
        // +852.
        if (codeRes != null && !TextUtils.isEmpty(codeRes.data)) {
            mCountryCode = codeRes.data;
            mChoiceRegion.setRightText("+" + codeRes.data);
        }
    }

    /**
     * 后台：短信预校验。没有注册网关，交回 null。
     */
    public void doPreSms() {
        afterDoPreSms(null);
    }

    /**
     * 主线程：预校验结果。需要图片校验码时去取图片；没有结果时提示并停止倒计时。
     */
    public void afterDoPreSms(RegPreVerifyRes tRes) {
        if (tRes == null) {
            Toast.makeText(this, R.string.aliuser_register_unavailable, Toast.LENGTH_SHORT).show();
            stopAnimation();
            // After a failed pre-check, confirm is disabled whatever has been typed.
            changeButtonStatus(false);
            return;
        }
        if (!TextUtils.isEmpty(tRes.checkCodeUrl)) {
            getCheckCodeImage(tRes.checkCodeUrl);
        }
        // With a result, confirm is enabled only when a code has been typed and the number is
        // non-empty.
        changeButtonStatus(!TextUtils.isEmpty(mCheckCode.getInputedText()));
    }

    /**
     * 后台：刷新图片校验码地址。没有注册网关时无地址可取。
     */
    public void getCheckCodeUrlThread() {
    }

    /**
     * 后台：下载图片校验码
     */
    public void getCheckCodeImage(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            // Fetches with 10 s connect and read timeouts and decodes the body straight into a
            // bitmap; data that is not an image gives null, so nothing is shown. Any exception is
            // printed and ignored, and the connection is disconnected in every case.
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap != null) {
                afterSetImage(new BitmapDrawable(getResources(), bitmap));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 主线程：把图片校验码显示在校验码输入框右侧
     */
    public void afterSetImage(Drawable illusDrawable) {
        // setCompoundDrawables draws with the drawable's own bounds, which start empty, so they
        // are set to its intrinsic size first; without this the image would not appear.
        illusDrawable.setBounds(0, 0, illusDrawable.getIntrinsicWidth(), illusDrawable.getIntrinsicHeight());
        mCheckCode.getInputView().setCompoundDrawables(null, null, illusDrawable, null);
    }

    /**
     * 主线程：校验码就绪时才允许确认
     */
    public void changeButtonStatus(boolean hasCheckcode) {
        mBindConfirm.setEnabled(hasCheckcode && !TextUtils.isEmpty(getMobileNo()));
    }

    /**
     * 主线程：停止获取校验码的倒计时
     */
    public void stopAnimation() {
        mCheckCode.cancelCountDown();
    }
}
