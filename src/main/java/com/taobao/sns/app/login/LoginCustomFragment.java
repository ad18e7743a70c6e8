/*
 * Login screen for account and password sign-in, with an extra check code when the login service
 * asks for one. Input is validated locally in login(), which fills a reused LoginParam, hands it
 * to LoginBusiness and starts a spinning indicator. LoginBusiness is created in onAttach with this
 * fragment as its callback target, so onSuccess, onError and onCheckCodeRefresh drive the rest of
 * the flow. The last successful account is kept in the "key-value" preferences and prefilled on
 * the next visit. Avatar URIs are looked up by account in "history_user_avatar" as the user types.
 */
package com.taobao.sns.app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoTBS;
import com.taobao.sns.usertrack.IUTPage;
import com.taobao.sns.util.UiUtils;
import com.taobao.sns.views.EtaoDraweeView;
import com.taobao.sns.views.text.ISIconFontTextView;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.List;

/**
 *  登录界面的实现
 */
public class LoginCustomFragment extends BaseFragment implements View.OnClickListener, LoginResultFilter, View.OnFocusChangeListener, IUTPage {

	TextView mRegisterTv;
	TextView mFindPwdTv;
	EditText mAccountEditText;
	EditText mPasswordEditText;
	EditText mCheckCodeEt;
	Button mLoginBtn;
	View mLoginView;
	View mLoginLayout;
	LoginBusiness mLoginBusiness;
	View mCheckCodeLayout;
	ImageView mCheckCodeImg;
	View mDividerLoginView;
	View mDividerPasswordView;
	View mDividerCheckCodeView;
	ISIconFontTextView mClearPasswordTextView;

	EtaoDraweeView mAvatarImg;

	private SharedPreferences mSp;
	private SharedPreferences mAppKVSp;

	/**
	 * One instance is reused across attempts, and onActivityResult reads its externParams to
	 * decide whether to retry the login.
	 */
	LoginParam mLoginParam = new LoginParam();
    private String mPageName;

    View mAccountLayout;
    View mPasswordLayout;
	private View mLoginCommitView;

	ISIconFontTextView mClearAccountTextView;

	ISIconFontTextView mRefreshCheckCodeTextView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login_custom_activity, container, false);

		mAvatarImg = (EtaoDraweeView) view.findViewById(R.id.avatar);

		mLoginLayout = view.findViewById(R.id.login_layout);
		mAccountLayout = view.findViewById(R.id.custom_account_layout);
		mPasswordLayout = view.findViewById(R.id.custom_passwd_layout);
		mCheckCodeLayout = view.findViewById(R.id.custom_checkcode_layout);
		mAccountEditText = (EditText) view.findViewById(R.id.custom_account);
		mPasswordEditText = (EditText) view.findViewById(R.id.custom_passwd);
		mCheckCodeEt = (EditText) view.findViewById(R.id.custom_checkcode);
		mLoginBtn = (Button) view.findViewById(R.id.custom_loginBtn);
		mCheckCodeImg = (ImageView) view.findViewById(R.id.custom_checkCodeImg);
		mRegisterTv = (TextView) view.findViewById(R.id.custom_register);
		mFindPwdTv = (TextView) view.findViewById(R.id.custom_findpwd);
		mDividerLoginView = view.findViewById(R.id.divider_login);
		mDividerPasswordView = view.findViewById(R.id.divider_psswd);
		mDividerCheckCodeView = view.findViewById(R.id.divider_check_code);
		mClearAccountTextView = (ISIconFontTextView) view.findViewById(R.id.clear_account);
		mClearPasswordTextView = (ISIconFontTextView) view.findViewById(R.id.clear_passwd);
		mRefreshCheckCodeTextView = (ISIconFontTextView) view.findViewById(R.id.refresh_check_code);
		mLoginView = view.findViewById(R.id.custom_logining);
		view.findViewById(R.id.login_root_layout).setOnClickListener(this);
		view.findViewById(R.id.custom_cancel).setOnClickListener(this);
		mRegisterTv.setOnClickListener(this);
		mFindPwdTv.setOnClickListener(this);
		mLoginCommitView = view.findViewById(R.id.custom_login_btn_layout);
		mLoginCommitView.setOnClickListener(this);
		view.findViewById(R.id.clear_account_layout).setOnClickListener(this);
		view.findViewById(R.id.clear_passwd_layout).setOnClickListener(this);
		view.findViewById(R.id.refresh_check_code_layout).setOnClickListener(this);
		mAccountEditText.setOnFocusChangeListener(this);
		mPasswordEditText.setOnFocusChangeListener(this);
		mCheckCodeEt.setOnFocusChangeListener(this);

		// Pressing the keyboard's done action on the password field submits the form. Returning
		// false leaves the editor's default handling in place.
		mPasswordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
					case EditorInfo.IME_ACTION_DONE:
						login();
						break;
				}
				return false;
			}
		});
		// The done action on the check code field submits the form in the same way.
		mCheckCodeEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				switch (actionId) {
					case EditorInfo.IME_ACTION_DONE:
						login();
						break;
				}
				return false;
			}
		});
		mAccountEditText.addTextChangedListener(mAccountEditTextTextWatcher);
		mPasswordEditText.addTextChangedListener(mPasswordTextWatcher);

		// This reads preferences set in onAttach, which the fragment lifecycle runs before
		// onCreateView. Setting the text fires the account watcher, which updates the login button
		// state and tries to load the avatar for the restored account.
		mAccountEditText.setText(mAppKVSp.getString("last-login-user", null));
		mPasswordEditText.setText(null);
		AutoUserTrack.MyLoginPage.createForActivity(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.login_root_layout:
				// Tapping the background hides the soft keyboard for whichever view currently has
				// focus.
				if (attachedAtcitity != null) {
					InputMethodManager imm =
							(InputMethodManager) attachedAtcitity.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null && attachedAtcitity.getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(attachedAtcitity.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}

				}
				break;
			case R.id.custom_cancel:
				AutoUserTrack.triggerReturn();
				if (attachedAtcitity != null) {
					// When the router reports this as its last page, ws-home is opened before the
					// activity finishes.
					if(PageRouter.getInstance().isLastPage()){
						PageRouter.getInstance().gotoPage("ws-home");
					}
					attachedAtcitity.finish();
				}
				break;

			case R.id.clear_account_layout:
				// Clearing the account also clears the password and returns focus to the account
				// field.
				mAccountEditText.getText().clear();
				mPasswordEditText.getText().clear();
				mAccountEditText.requestFocus();
				break;
			case R.id.clear_passwd_layout:
				mPasswordEditText.getText().clear();
				break;
			case R.id.refresh_check_code_layout:
				// The new image comes back asynchronously through onCheckCodeRefresh.
				mLoginBusiness.reloadCheckCode();
				break;
			case R.id.custom_register:
				mLoginBusiness.toRegist(attachedAtcitity, null);
				AutoUserTrack.MyLoginPage.triggerRegister();
				break;
			case R.id.custom_findpwd:
				mLoginBusiness.toForgetPassword(attachedAtcitity);
				AutoUserTrack.MyLoginPage.triggerForgetPwd();
				break;
			case R.id.custom_login_btn_layout:
				login();
				break;
			default:
				break;
		}
	}

	@Override
	protected void initPageViews() {
		// The account and check code fields share one list passed to RDSWraper, while the password
		// field is passed on its own.
		List<EditText> accountEds = new ArrayList<EditText>();
		accountEds.add(mAccountEditText);
		accountEds.add(mCheckCodeEt);

		List<View> autoBrushView = new ArrayList<View>();
		autoBrushView.add(mCheckCodeImg);
		autoBrushView.add(mLoginBtn);
		autoBrushView.add(mRegisterTv);
		autoBrushView.add(mFindPwdTv);

		List<EditText> passwdEds = new ArrayList<EditText>();
		passwdEds.add(mPasswordEditText);

		List<View> screenView = new ArrayList<View>();
		screenView.add(mLoginBtn);

		RDSWraper.initObserveViews(accountEds, passwdEds, autoBrushView, screenView);
	}

	@Override
	protected void onPage(String userId, String acountType, String lastPage) {
		RDSWraper.initPage(mAttachedActivity, userId, acountType, lastPage);
	}

	@Override
	public void onAttach(Activity activity) {
		// The activity reference is stored before super.onAttach runs. Passing this twice makes
		// the fragment both the fragment argument and the result filter for LoginBusiness.
		attachedAtcitity = activity;
		super.onAttach(activity);
		mLoginBusiness = new LoginBusiness((BaseFragmentActivity) activity, LoginType.TAOBAO_ACCOUNT, this, this);
		mSp = attachedAtcitity.getSharedPreferences("history_user_avatar", Context.MODE_PRIVATE);
		mAppKVSp = attachedAtcitity.getSharedPreferences("key-value", Context.MODE_PRIVATE);
	}

	@Override
	public void onResume() {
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
		if (mLoginBusiness != null) {
			mLoginBusiness.release();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 257 with result 258 or 0 is handled here. A result of 0, or an action of
		// "quit", clears both fields and returns without calling super. Otherwise the login is
		// resubmitted only when the saved param carries _ap_action "continueLogin".
		if (requestCode == 257 && (resultCode == 258 || resultCode == 0)) {
			if (data != null && "quit".equals(data.getStringExtra("action"))
					|| resultCode == 0) {
				mAccountEditText.setText("");
				mPasswordEditText.setText("");
				return;
			}
			if (mLoginParam != null && mLoginParam.externParams != null
					&& "continueLogin".equals(mLoginParam.externParams.get("_ap_action"))) {
				login();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSuccess(UnifyLoginRes unifyLoginRes) {
		mLoginBtn.setText(R.string.login_success);
		// The entered account is saved so that onCreateView can prefill it next time.
		SharedPreferences.Editor editor =
				mAppKVSp.edit().putString("last-login-user", mAccountEditText.getText().toString());
		editor.apply();
		loginSuccess();
	}

	private void loginSuccess() {
		// The spinner is stopped before leaving, and the same home-page rule as the cancel button
		// applies.
		dimissLoginAnim();
		if (attachedAtcitity != null) {
			if(PageRouter.getInstance().isLastPage()){
				PageRouter.getInstance().gotoPage("ws-home");
			}
			attachedAtcitity.finish();
		}
	}

	@Override
	public void onError(UnifyLoginRes unifyLoginRes) {
		loginFailed(unifyLoginRes);

	}

	private void loginFailed(UnifyLoginRes unifyLoginRes) {
		dimissLoginAnim();
		// Code 5008 shakes the check code row, and 5016 shakes both the account and password rows;
		// both return early. Any other code, including one in this list, also falls through to
		// shake the whole login layout, as does a null response.
		String[] accountErrorCodes = {"5018", "5017", "5014", "5019"};
		if (unifyLoginRes != null) {
			if ("5008".equals(unifyLoginRes.code)) {
				UiUtils.shakeView(mCheckCodeLayout);
				mCheckCodeEt.requestFocus();
				return;
			} else if ("5016".equals(unifyLoginRes.code)) {
				UiUtils.shakeView(mAccountEditText);
				UiUtils.shakeView(mPasswordLayout);
				mPasswordEditText.requestFocus();
				return;
			} else {
				for (int i = 0; i < accountErrorCodes.length; i++) {
					if (accountErrorCodes[i].equals(unifyLoginRes.code)) {
						UiUtils.shakeView(mAccountEditText);
						mAccountEditText.requestFocus();
					}
				}
			}
		}
		UiUtils.shakeView(mLoginLayout);
	}

	@Override
	public void onCheckCodeRefresh(Drawable drawable) {
		// A null drawable is ignored. Once the check code row is shown, nothing in this class
		// hides it again, so every later login() requires a check code.
		if (drawable != null) {
			mCheckCodeImg.setImageDrawable(drawable);
			mCheckCodeLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Whenever any field loses focus with a non-empty account, the account is reported to RDS
		// along with "TAOBAO" and the activity's class name.
		if (!hasFocus) {
			if (!TextUtils.isEmpty(mAccountEditText.getText().toString())) {
				onPage(mAccountEditText.getText().toString(), "TAOBAO", mAttachedActivity.getLocalClassName());
			}
		}
		if (hasFocus) {
			if (v == mAccountEditText) {
				// A focused field turns its own divider white.
				mDividerLoginView.setBackgroundResource(R.color.is_white);
			} else if (v == mPasswordEditText) {
				mDividerPasswordView.setBackgroundResource(R.color.is_white);
			} else if (v == mCheckCodeEt) {
				mDividerCheckCodeView.setBackgroundResource(R.color.is_white);
			}
		} else {
			// A field that loses focus resets its own divider to this color. Any other view resets
			// all three dividers.
			int defaultColor = Color.parseColor("#7fffffff");
			if (v == mAccountEditText) {
				mDividerLoginView.setBackgroundColor(defaultColor);
			} else if (v == mPasswordEditText) {
				mDividerPasswordView.setBackgroundColor(defaultColor);
			} else if (v == mCheckCodeEt) {
				mDividerCheckCodeView.setBackgroundColor(defaultColor);
			} else {
				mDividerLoginView.setBackgroundColor(defaultColor);
				mDividerPasswordView.setBackgroundColor(defaultColor);
				mDividerCheckCodeView.setBackgroundColor(defaultColor);
			}

		}

	}

	/**
	 * The checks run in order: account, password, then the check code only if its row is shown.
	 * The first empty field shakes its row and the method returns before any request is sent. For
	 * example, an empty password with a filled account shakes only the password row.
	 */
	private void login() {
		String loginAccount = mAccountEditText.getText().toString();
		if (TextUtils.isEmpty(loginAccount)) {
			UiUtils.shakeView(mAccountLayout);
			return;
		}
		String loginPassword = mPasswordEditText.getText().toString();
		if (TextUtils.isEmpty(loginPassword)) {
			UiUtils.shakeView(mPasswordLayout);
			return;
		}
		String checkCode = null;
		// isShown is true only when the row and all of its ancestors are visible, so a hidden
		// check code row is never validated.
		if (mCheckCodeLayout.isShown()) {
			checkCode = mCheckCodeEt.getText().toString();
			if (TextUtils.isEmpty(checkCode)) {
				UiUtils.shakeView(mCheckCodeLayout);
				return;
			}
		}
		mLoginParam.loginAccount = loginAccount;
		mLoginParam.loginPassword = loginPassword;
		mLoginParam.validateTpye = LoginValidType.WITH_PWD;
		// The check code is copied into the reused param only while its row is shown.
		if (mCheckCodeLayout.isShown()) {
			mLoginParam.checkCode = checkCode;
		}
		// The request is sent first and the spinner is started afterwards. onSuccess and onError
		// both call dimissLoginAnim to bring the button back.
		mLoginBusiness.login(mLoginParam);
		startLoginAnim();
	}

	private void startLoginAnim() {
		mLoginBtn.setVisibility(View.GONE);
		mLoginView.setVisibility(View.VISIBLE);
		// The indicator spins around its own centre, taking 480 ms per turn, and repeats until
		// clearAnimation is called.
		Animation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		anim.setDuration(480);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		mLoginView.startAnimation(anim);
	}

	private void dimissLoginAnim() {
		mLoginView.clearAnimation();
		mLoginBtn.setVisibility(View.VISIBLE);
		mLoginView.setVisibility(View.GONE);
	}

	private TextWatcher mPasswordTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			tryToUpdateLoginButtonStatus();
		}
	};

	/**
	 * Both text watchers call this method, so the commit view is enabled only while both the
	 * account and password are non-empty. login() still repeats the checks, because the keyboard's
	 * done action bypasses this button.
	 */
	private void tryToUpdateLoginButtonStatus() {
		if (!TextUtils.isEmpty(mAccountEditText.getText().toString()) && !TextUtils.isEmpty(
				mPasswordEditText.getText().toString())) {
			mLoginCommitView.setEnabled(true);
		} else {
			mLoginCommitView.setEnabled(false);
		}
	}

	private TextWatcher mAccountEditTextTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Each account edit also tries to show the avatar saved for that exact account string.
			String currentAccount = editable.toString();
			tryToUpdateLoginButtonStatus();
			tryToLoadImageForThisAccount(currentAccount);
		}
	};

	/**
	 * An empty account or an account with no saved entry leaves the current avatar unchanged, so a
	 * previously shown image can remain.
	 */
	private void tryToLoadImageForThisAccount(String userid) {
		if (!TextUtils.isEmpty(userid)) {
			String data = mSp.getString(userid, null);
			if (!TextUtils.isEmpty(data)) {
				Uri uri = Uri.parse(data);
				mAvatarImg.setAnyImageURI(uri);
			}
		}
	}

	@Override
	public void createPage(String pageName) {
        // The stored name is used by the page tracking calls in onResume, onPause and onDestroy.
        this.mPageName = pageName;
	}

	@Override
	public String getPageName() {
		return mPageName;
	}
}
