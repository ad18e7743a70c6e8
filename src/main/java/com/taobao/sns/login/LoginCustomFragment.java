/*
 * Drives an account-and-password login screen with an optional check code. Authentication goes to
 * LoginBusiness, and the results come back through this fragment's LoginResultFilter callbacks.
 * onAttach must run before onCreateView, because it creates the LoginBusiness, both preference
 * files and the avatar loader that view setup and the text watchers use. While the user types, the
 * watchers enable the submit area and load a cached avatar for the typed account from the
 * "history_user_avatar" preferences that UserInfoUpdateReceiver fills. On success the account is
 * saved as "last-login-user" and the activity finishes. On error, the fields chosen by the error
 * code shake.
 */
package com.taobao.sns.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.user.mobile.base.BaseFragment;
import com.ali.user.mobile.base.BaseFragmentActivity;
import com.ali.user.mobile.login.LoginType;
import com.ali.user.mobile.login.biz.LoginBusiness;
import com.ali.user.mobile.login.data.RDSWraper;
import com.ali.user.mobile.login.filter.LoginResultFilter;
import com.ali.user.mobile.login.param.LoginParam;
import com.ali.user.mobile.login.param.LoginValidType;
import com.alipay.aliusergw.biz.shared.processer.login.UnifyLoginRes;
import com.taobao.etao.R;
import com.taobao.sns.common.widget.RoundedImageView;
import com.taobao.sns.router.PageInfo;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoTBS;
import com.taobao.sns.usertrack.IUTPage;
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.text.ISIconFontTextView;
import com.taobao.statistic.TBS;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageLoaderFactory;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.iface.ImageLoadHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, focus and login-result listener. It is also a tracking page whose name is
 * only set through createPage.
 */
public class LoginCustomFragment extends BaseFragment implements View.OnClickListener, LoginResultFilter,
        View.OnFocusChangeListener, IUTPage {

    Button mLoginBtn;
    RoundedImageView mAvatarImg;
    View mLoginLayout;
    View mAccountLayout;
    View mPasswordLayout;
    View mCheckCodeLayout;
    EditText mAccountEditText;
    EditText mPasswordEditText;
    EditText mCheckCodeEt;
    ImageView mCheckCodeImg;
    TextView mRegisterTv;
    TextView mFindPwdTv;
    /**
     * Reused across attempts and filled in login(). checkCode is only overwritten while the check
     * code row is shown.
     */
    LoginParam mLoginParam = new LoginParam();
    /**
     * Built in onAttach with this fragment passed as both of its listener arguments.
     */
    LoginBusiness mLoginBusiness;

    private View mLoginCommitView;
    View mDividerLoginView;
    View mDividerPasswordView;
    View mDividerCheckCodeView;
    ISIconFontTextView mClearAccountTextView;
    ISIconFontTextView mClearPasswordTextView;
    ISIconFontTextView mRefreshCheckCodeTextView;
    private String mPageName;

    private TextWatcher mPasswordTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes the enabled state of the submit area after every password edit.
            tryToUpdateLoginButtonStatus();
        }
    };

    private TextWatcher mAccountEditTextTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Each account edit re-checks the submit area and looks up a cached avatar for the full
        // current text.
        @Override
        public void afterTextChanged(Editable s) {
            String newText = s.toString();
            tryToUpdateLoginButtonStatus();
            tryToLoadImageForThisAccount(newText);
        }
    };
    /**
     * Shows a placeholder while loading and on error; created in onAttach.
     */
    private ImageLoader mAvatarImageLoader;
    /**
     * Maps an account name to its avatar URL; entries are written by UserInfoUpdateReceiver.
     */
    private SharedPreferences mSp;
    /**
     * Holds "last-login-user", written in onSuccess and read back when the view is created.
     */
    private SharedPreferences mAppKVSp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads mAppKVSp below, so it depends on onAttach having run first.
        View v = inflater.inflate(R.layout.login_custom_activity, container, false);
        mAvatarImg = (RoundedImageView) v.findViewById(R.id.avatar);
        mLoginLayout = v.findViewById(R.id.login_layout);
        mAccountLayout = v.findViewById(R.id.custom_account_layout);
        mPasswordLayout = v.findViewById(R.id.custom_passwd_layout);
        mCheckCodeLayout = v.findViewById(R.id.custom_checkcode_layout);

        mAccountEditText = (EditText) v.findViewById(R.id.custom_account);
        mPasswordEditText = (EditText) v.findViewById(R.id.custom_passwd);
        mCheckCodeEt = (EditText) v.findViewById(R.id.custom_checkcode);

        mLoginBtn = (Button) v.findViewById(R.id.custom_loginBtn);

        mCheckCodeImg = (ImageView) v.findViewById(R.id.custom_checkCodeImg);
        mRegisterTv = (TextView) v.findViewById(R.id.custom_register);
        mFindPwdTv = (TextView) v.findViewById(R.id.custom_findpwd);

        mDividerLoginView = v.findViewById(R.id.divider_login);
        mDividerPasswordView = v.findViewById(R.id.divider_psswd);
        mDividerCheckCodeView = v.findViewById(R.id.divider_check_code);

        mClearAccountTextView = (ISIconFontTextView) v.findViewById(R.id.clear_account);
        mClearPasswordTextView = (ISIconFontTextView) v.findViewById(R.id.clear_passwd);
        mRefreshCheckCodeTextView = (ISIconFontTextView) v.findViewById(R.id.refresh_check_code);
        // The spinner view shown in place of the login button while a request is pending.
        mLoginView = v.findViewById(R.id.custom_logining);

        // Tapping the background hides the soft keyboard; see onClick.
        v.findViewById(R.id.login_root_layout).setOnClickListener(this);
        v.findViewById(R.id.custom_cancel).setOnClickListener(this);
        mRegisterTv.setOnClickListener(this);
        mFindPwdTv.setOnClickListener(this);
        mLoginCommitView = v.findViewById(R.id.custom_login_btn_layout);
        mLoginCommitView.setOnClickListener(this);
        v.findViewById(R.id.clear_account_layout).setOnClickListener(this);
        v.findViewById(R.id.clear_passwd_layout).setOnClickListener(this);
        v.findViewById(R.id.refresh_check_code_layout).setOnClickListener(this);
        mAccountEditText.setOnFocusChangeListener(this);
        mPasswordEditText.setOnFocusChangeListener(this);
        mCheckCodeEt.setOnFocusChangeListener(this);
        // The keyboard's Done action on the password field submits. Returning false leaves the
        // default editor handling in place.
        mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView editTv, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        login();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        mCheckCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView editTv, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        login();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // The watchers are added before the texts are set, so restoring the remembered account
        // runs them. For example, "alice" as the last user triggers an avatar lookup for "alice"
        // and leaves the submit area disabled, because the password is then set empty. A missing
        // preference gives null, which shows as empty text.
        mAccountEditText.addTextChangedListener(mAccountEditTextTextWatcher);
        mPasswordEditText.addTextChangedListener(mPasswordTextWatcher);
        mAccountEditText.setText(mAppKVSp.getString("last-login-user", null));
        mPasswordEditText.setText(null);
        AutoUserTrack.MyLoginPage.createForActivity(this);
        return v;
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id.
        switch (v.getId()) {
            case R.id.login_root_layout: {
                if ( null != attachedAtcitity ) {
                    InputMethodManager inputMethodManager = (InputMethodManager) attachedAtcitity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hiding the keyboard needs the focused view's window token, so nothing
                    // happens when no view has focus.
                    if (null != inputMethodManager && attachedAtcitity.getCurrentFocus() != null) {
                        inputMethodManager.hideSoftInputFromWindow(attachedAtcitity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                break;
            }
            case R.id.custom_cancel: {
                AutoUserTrack.triggerReturn();
                if ( null != attachedAtcitity ) {
                    // Same exit as after a successful login: when PageRouter reports the last
                    // page, the home page is opened before this activity finishes.
                    if ( PageRouter.getInstance().isLastPage() ) {
                        PageRouter.getInstance().gotoPage(PageInfo.PAGE_HOME);
                    }
                    attachedAtcitity.finish();
                }
                break;
            }
            case R.id.clear_account_layout: {
                // Both clears run the watchers, so the submit area ends up disabled.
                mAccountEditText.getText().clear();
                // also clear password
                mPasswordEditText.getText().clear();
                mAccountEditText.requestFocus();
                break;
            }
            case R.id.clear_passwd_layout: {
                mPasswordEditText.getText().clear();
                break;
            }
            case R.id.refresh_check_code_layout: {
                // The new image arrives through onCheckCodeRefresh.
                mLoginBusiness.reloadCheckCode();
                break;
            }
            case R.id.custom_register: {
                mLoginBusiness.toRegist(attachedAtcitity, null);
                AutoUserTrack.MyLoginPage.triggerRegister();
                break;
            }
            case R.id.custom_findpwd: {
                mLoginBusiness.toForgetPassword(attachedAtcitity);
                AutoUserTrack.MyLoginPage.triggerForgetPwd();
                break;
            }
            case R.id.custom_login_btn_layout: {
                login();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void initPageViews() {
        List<EditText> input = new ArrayList<EditText>();
        input.add(mAccountEditText);
        input.add(mCheckCodeEt);
        List<View> obverse = new ArrayList<View>();
        obverse.add(mCheckCodeImg);
        obverse.add(mLoginBtn);
        obverse.add(mRegisterTv);
        obverse.add(mFindPwdTv);
        List<EditText> obInput = new ArrayList<EditText>();
        obInput.add(mPasswordEditText);
        List<View> obverseAlways = new ArrayList<View>();
        obverseAlways.add(mLoginBtn);
        RDSWraper.initObserveViews(input, obInput, obverse, obverseAlways);
    }

    @Override
    protected void onPage(String account, String accountType, String pageName) {
        RDSWraper.initPage(mAttachedActivity, account, accountType, pageName);
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super.onAttach and before the setup below, which all reads
        // attachedAtcitity.
        attachedAtcitity = activity;
        super.onAttach(activity);
        mLoginBusiness = new LoginBusiness((BaseFragmentActivity)activity, LoginType.TAOBAO_ACCOUNT, this, this);
        mSp = attachedAtcitity.getSharedPreferences("history_user_avatar", Context.MODE_PRIVATE);
        mAppKVSp = attachedAtcitity.getSharedPreferences("key-value", Context.MODE_PRIVATE);
        // The loading and error callbacks show the noavatar placeholder. On finish, the loaded
        // drawable is shown, or the image is cleared when none came back.
        mAvatarImageLoader = ImageLoaderFactory.createStableImageLoader(attachedAtcitity, new ImageLoadHandler() {

            @Override
            public void onLoading(ImageTask task, CubeImageView imageView) {
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.noavatar);
                }
            }

            @Override
            public void onLoadFinish(ImageTask task, CubeImageView imageView, BitmapDrawable bd) {
                if (imageView != null) {
                    if (bd == null) {
                        imageView.setImageDrawable(null);
                    } else {
                        imageView.setImageDrawable(bd);
                    }
                }
            }

            @Override
            public void onLoadError(ImageTask task, CubeImageView imageView, int errorCode) {
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.noavatar);
                }
            }
        });
        mAvatarImageLoader.tryToAttachToContainer(getActivity(), false);
    }

    @Override
    public void onResume() {
        // Paired with onPause: PageRouter and page enter/leave tracking use getPageName(), which
        // stays null until createPage is called.
        super.onResume();
        PageRouter.getInstance().onResume(getActivity());
        EtaoTBS.Page.enter(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        PageRouter.getInstance().onPause(getActivity());
        EtaoTBS.Page.leave(getPageName());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PageRouter.getInstance().onDestroy(getActivity());
        TBS.Adv.destroy(getPageName());
        // The null check covers a fragment destroyed without ever being attached.
        if (mLoginBusiness != null) {
            mLoginBusiness.release();
        }
    }

    @Override
    public void onSuccess(UnifyLoginRes result) {
        mLoginBtn.setText(R.string.login_success);
        SharedPreferences.Editor spe = mAppKVSp.edit();
        // Saves the account text exactly as typed, so the next onCreateView pre-fills it; apply
        // writes in the background.
        spe.putString("last-login-user", mAccountEditText.getText().toString());
        spe.apply();
        loginSuccess();
    }

    private void loginSuccess(){
        // Stops the spinner before leaving, using the same page-router exit as cancel.
        dimissLoginAnim();
        if ( null != attachedAtcitity ) {
            if ( PageRouter.getInstance().isLastPage() ) {
                PageRouter.getInstance().gotoPage(PageInfo.PAGE_HOME);
            }
            attachedAtcitity.finish();
        }
    }

    @Override
    public void onError(UnifyLoginRes result) {
        loginFailed(result);
    }

    /**
     * Chooses feedback by result code. "5008" shakes the check code row and focuses it. "5016"
     * shakes the account field and password row and focuses the password. Both of these return
     * before the whole layout shakes. Codes in the array shake and focus the account field, then
     * fall through. For example, "5014" shakes the account field and then mLoginLayout. A null
     * result or any other code only shakes mLoginLayout.
     */
    private void loginFailed(UnifyLoginRes result) {
        dimissLoginAnim();
        String[] userOrPasswordErrorCodeArray = {
                "5018", "5017", "5014", "5019"
        };
        if (result != null) {
            String code = result.code;
            // 您需要输入验证码
            if ("5008".equals(code)) {
                UiUtils.shakeView(mCheckCodeLayout);
                mCheckCodeEt.requestFocus();
                return;
            }
            // 用户或密码错误
            else if ("5016".equals(code)) {
                UiUtils.shakeView(mAccountEditText);
                UiUtils.shakeView(mPasswordLayout);
                mPasswordEditText.requestFocus();
                return;
            }
            // The loop does not break, but the array entries are distinct, so at most one matches.
            for (int i = 0; i < userOrPasswordErrorCodeArray.length; i++) {
                // 用户或密码错误
                if (userOrPasswordErrorCodeArray[i].equals(code)) {
                    UiUtils.shakeView(mAccountEditText);
                    mAccountEditText.requestFocus();
                }
            }
        }
        UiUtils.shakeView(mLoginLayout);
    }

    @Override
    public void onCheckCodeRefresh(Drawable drawable) {
        if (drawable != null) {
            mCheckCodeImg.setImageDrawable(drawable);
            mCheckCodeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     *
     * when an editText loses focus, its bottom divider is drawn half-transparent white
     *
     * when an editText gets focus, its bottom divider is drawn white
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && !TextUtils.isEmpty(mAccountEditText.getText().toString())) {
            onPage(mAccountEditText.getText().toString(), "TAOBAO", mAttachedActivity.getLocalClassName());
        }
        if (hasFocus) {
            if (v == mAccountEditText) {
                mDividerLoginView.setBackgroundResource(R.color.is_white);
            } else if (v == mPasswordEditText) {
                mDividerPasswordView.setBackgroundResource(R.color.is_white);
            } else if (v == mCheckCodeEt) {
                mDividerCheckCodeView.setBackgroundResource(R.color.is_white);
            }
        } else {
            // white with half alpha
            int notSelectedColor = Color.parseColor("#7fffffff");
            if (v == mAccountEditText) {
                mDividerLoginView.setBackgroundColor(notSelectedColor);
            } else if (v == mPasswordEditText) {
                mDividerPasswordView.setBackgroundColor(notSelectedColor);
            } else if (v == mCheckCodeEt) {
                mDividerCheckCodeView.setBackgroundColor(notSelectedColor);
            } else {
                mDividerLoginView.setBackgroundColor(notSelectedColor);
                mDividerPasswordView.setBackgroundColor(notSelectedColor);
                mDividerCheckCodeView.setBackgroundColor(notSelectedColor);
            }
        }
    }

    private void login() {
        // Validates in order: account, then password, then the check code only while its row is
        // shown. The first empty one shakes its row and stops without a request. For example,
        // account "bob" with an empty password shakes only the password row.
        String account = mAccountEditText.getText().toString();
        if (TextUtils.isEmpty(account)) {
            UiUtils.shakeView(mAccountLayout);
            return;
        }
        String passWord = mPasswordEditText.getText().toString();
        if (TextUtils.isEmpty(passWord)) {
            UiUtils.shakeView(mPasswordLayout);
            return;
        }
        String checkCode = null;
        // isShown also needs every ancestor to be visible, so the check code only counts while the
        // whole row is on screen.
        if (mCheckCodeLayout.isShown()) {
            checkCode = mCheckCodeEt.getText().toString();
            if (TextUtils.isEmpty(checkCode)) {
                UiUtils.shakeView(mCheckCodeLayout);
                return;
            }
        }
        /*
         * set the account ,password and check code
         */
        mLoginParam.loginAccount = account;
        mLoginParam.loginPassword = passWord;
        mLoginParam.validateTpye = LoginValidType.WITH_PWD;
        if (mCheckCodeLayout.isShown()) {
            mLoginParam.checkCode = checkCode;
        }

        // The request is sent before the spinner starts; onSuccess and onError both call
        // dimissLoginAnim to restore the button.
        mLoginBusiness.login(mLoginParam);
        startLoginAnim();
    }

    View mLoginView;

    /**
     *
     * when start login, the loginBtn will hide and loginview will show with a rotate animation
     */
    private void startLoginAnim() {
        mLoginBtn.setVisibility(View.GONE);
        mLoginView.setVisibility(View.VISIBLE);
        // One full turn about the view's centre every 480 ms, at constant speed, repeating until
        // clearAnimation is called.
        Animation rotate_anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotate_anim.setDuration(480);
        rotate_anim.setInterpolator(new LinearInterpolator());
        rotate_anim.setRepeatCount(Animation.INFINITE);
        mLoginView.startAnimation(rotate_anim);
    }

    private void dimissLoginAnim() {
        // Cleared first so the infinite rotation does not keep running on the hidden view.
        mLoginView.clearAnimation();
        mLoginBtn.setVisibility(View.VISIBLE);
        mLoginView.setVisibility(View.GONE);
    }

    /**
     * Enables the container that receives clicks, not the button itself. The Done keys still call
     * login(), which checks the fields again.
     */
    private void tryToUpdateLoginButtonStatus() {
        if (!TextUtils.isEmpty(mAccountEditText.getText().toString())
                && !TextUtils.isEmpty(mPasswordEditText.getText().toString())) {
            mLoginCommitView.setEnabled(true);
        } else {
            mLoginCommitView.setEnabled(false);
        }
    }

    private void tryToLoadImageForThisAccount(String account) {
        // Loads only when a URL is stored for this exact text; otherwise the current avatar is
        // left as it is. Typing "al" and then "ali" looks up each string in turn.
        if (!TextUtils.isEmpty(account)) {
            String avatarUrl = mSp.getString(account, null);
            if (!TextUtils.isEmpty(avatarUrl)) {
                mAvatarImg.clearDrawable();
                mAvatarImg.loadImage(mAvatarImageLoader, avatarUrl);
            }
        }
    }

    @Override
    public void createPage(String pageName) {
        mPageName = pageName;
    }

    @Override
    public String getPageName() {
        return mPageName;
    }
}
