/*
 * Shows the about screen: onCreate inflates the layout, findViews binds each view and attaches one
 * shared click listener, init fills the version line, and then the page is registered. Choosing an
 * entry loads a string resource and passes its title and text to another panel through
 * PanelManager as a Bundle. The back button records a click and finishes the activity.
 */
package com.cyrarex.mobile.wode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.activity.BaseActivity;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.util.StringUtil;
import com.taobao.etao.R;
import com.taobao.statistic.TBS;
import com.taobao.tao.TaoApplication;

public class AboutActivity extends BaseActivity {
	private ImageView backButton;
	private TextView versionName;

	private LinearLayout disclaimerButton;
	private LinearLayout legalButton;
	private LinearLayout privacyButton;
	private LinearLayout licenseButton;

	private LinearLayout xukexieyiBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_about);
		findViews();
		// init must run after findViews, because initVersion writes into versionName, which stays
		// null until findViews binds it.
		init();
		this.createPage("About");
	}

	private void init() {
		initVersion();
	}

	private void initVersion() {
		StringBuilder sb = new StringBuilder();
		String versionStr = TaoApplication.version;
		String packageTime = null;
		String[] packageTimes = StringUtil.split(getResources().getString(
				R.string.packageTime), ".");
		// Only the first piece that the split returns is kept as the build stamp. A null or empty
		// array leaves packageTime null, so no build suffix is added.
		if (packageTimes != null && packageTimes.length > 0) {
			packageTime = packageTimes[0];
		}
		// The build suffix is added only when a version exists. For version "x" and stamp "p" the
		// text is "Version x build @p". An empty version shows the fixed fallback label, even if a
		// stamp exists.
		if (!TextUtils.isEmpty(versionStr)) {
			sb.append("Version ").append(versionStr);
			if (!TextUtils.isEmpty(packageTime)) {
				sb.append(" build @").append(packageTime);
			}
		} else {
			sb.append("未知版本");
		}
		versionName.setText(sb.toString());
	}

	private void findViews() {
		OnClickListenerImpl listenerImpl = new OnClickListenerImpl();
		backButton = (ImageView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(listenerImpl);
		versionName = (TextView) findViewById(R.id.version_name);

		disclaimerButton = (LinearLayout) findViewById(R.id.disclaimer);
		disclaimerButton.setOnClickListener(listenerImpl);

		legalButton = (LinearLayout) findViewById(R.id.legal);
		legalButton.setOnClickListener(listenerImpl);

		privacyButton = (LinearLayout) findViewById(R.id.privacy);
		privacyButton.setOnClickListener(listenerImpl);

		licenseButton = (LinearLayout) findViewById(R.id.license);
		licenseButton.setOnClickListener(listenerImpl);

		xukexieyiBtn = (LinearLayout) findViewById(R.id.xukexieyi);
		xukexieyiBtn.setOnClickListener(listenerImpl);
	}

	/**
	 * Matches the clicked view's id against each bound view's id in turn, so each entry needs a
	 * distinct id. An id that matches none does nothing.
	 */
	private class OnClickListenerImpl implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getId() == backButton.getId()) {
				TBS.Page.buttonClicked("Fanhui");
				finish();
			} else if (v.getId() == disclaimerButton.getId()) {
				showContent("免责声明", R.string.disclaimer);
			} else if (v.getId() == legalButton.getId()) {
				showContent("法律声明", R.string.legal);
			} else if (v.getId() == privacyButton.getId()) {
				showContent("隐私权政策", R.string.privacy);
			} else if (v.getId() == licenseButton.getId()) {
				showContent("许可信息", R.string.license);
			} else if (v.getId() == xukexieyiBtn.getId()) {
				showContent("许可协议", R.string.agreement);
			}
		}
	}

	@Override
	public int getPanelID() {
		return 5;
	}

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * The text is read from resources at click time, so it follows the current locale and
	 * configuration.
	 */
	private void showContent(String title, int id) {
		String content = this.getResources().getString(id);
		openTextReader(title, content);
	}

	private void openTextReader(String title, String content) {
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("content", content);

		// 36: text reader panel
		PanelManager.getInstance().switchPanel(36, params, null);
	}
}
