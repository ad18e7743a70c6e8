/*
 * Shows a coupon panel, inflated from a ViewStub and filled from a PurchaseSupportDO, with buttons
 * that copy the card number or card password to the clipboard. showQuanLayout inflates the stub at
 * most once and keeps the root in quanLayout. initQuanLayout then looks up the child views again
 * on every call. The panel is filled, and the caller's trigger text view shown, only when the
 * coupon title is non-empty. showQuanClickk toggles the panel's visibility and does nothing until
 * showQuanLayout has inflated it.
 */
package com.cyrarex.mobile.webview.module;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.auction.data.PurchaseSupportDO;
import com.cyrarex.util.ToastUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

public class QuanDisplayModule {

	private LinearLayout quanLayout; // 抵用券展示
	private TextView quanTitle; // 抵用券标题
	private TextView quanDeadline; // 抵用券有效期
	private TextView quanUseHint; // 抵用券提示
	private LinearLayout quanInfoLayout; // 抵用券信息层
	private LinearLayout quanSeperator; // 抵用券分隔栏
	private LinearLayout quanIdLine; //抵用券卡号 - 行
	private LinearLayout quanPasswordLine;//抵用券密码 - 行
	private TextView quanId; // 抵用券卡号
	private TextView quanPassword; // 抵用券密码
	private TextView quanIdCopyButton; // 抵用券卡号复制
	private TextView quanPasswordButton; // 抵用券密码复制
	
	public QuanDisplayModule(){
		
	}
	
	public void showQuanLayout(ViewStub webviewQuanStub, PurchaseSupportDO purchaseSupport, TextView mQuanTextView) {
		
		// A ViewStub can be inflated only once, because it removes itself from its parent. Caching
		// the root in quanLayout keeps later calls from inflating again.
		if(quanLayout ==null && !webviewQuanStub.isShown()){
			quanLayout = (LinearLayout) webviewQuanStub.inflate();
		}
		// Needs quanLayout to be non-null, so this must run after the inflate above.
		initQuanLayout();
		// Alpha is on a 0–255 scale, so 229 gives about 90% opacity (229 / 255 ≈ 0.898).
		quanLayout.getBackground().setAlpha(229);
		String quanTitle = purchaseSupport.getQuanTitle();
		// With an empty title nothing below runs: no text is set and mQuanTextView keeps its
		// current visibility.
		if (!TextUtils.isEmpty(quanTitle)) {
			this.quanTitle.setText(quanTitle);

			String quanDeadline = purchaseSupport.getDeadLine();
			if (!TextUtils.isEmpty(quanDeadline)) {
				// The deadline is wrapped in full-width brackets with a validity-period label. An
				// empty deadline leaves the view's existing text.
				this.quanDeadline.setText("\uff08有效期：" + quanDeadline + "\uff09");
			}
			final String cardId = purchaseSupport.getCardId();
			final String cardPassword = purchaseSupport.getCardPassword();
			// With neither a card number nor a password, the coupon needs no copying, so only the
			// use-at-checkout hint is shown and the info rows stay as laid out.
			if (TextUtils.isEmpty(cardId) && TextUtils.isEmpty(cardPassword)) {
				quanUseHint.setText("在下单时直接使用");
			} else {
				// Read once here and captured by both click listeners, which choose a clipboard
				// API from it.
				final int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				// This is the legacy text clipboard. It is fetched up front but used only on
				// devices below Honeycomb (API 11).
				final ClipboardManager clipboardManagerLow = (ClipboardManager) TaoApplication
						.context.getSystemService(
								Context.CLIPBOARD_SERVICE);
				if (!TextUtils.isEmpty(cardId)) {
					quanId.setText("卡号：" + cardId);
					quanIdCopyButton.setOnClickListener(new OnClickListener() {

						@Override
						@TargetApi(Build.VERSION_CODES.HONEYCOMB)
						public void onClick(View v) {
							// On API 11 and above, the newer clipboard class takes a plain-text
							// ClipData with a null label.
							if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
								android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) TaoApplication
										.context
										.getSystemService(
												Context.CLIPBOARD_SERVICE);
								clipboardManager
										.setPrimaryClip(ClipData.newPlainText(
												null, cardId));
							} else {
								clipboardManagerLow.setText(cardId);
							}
							// The toast confirms the copy and is passed a duration of 2000.
							ToastUtil.showToast(
									TaoApplication.context,
									"卡号已复制", 2000);

						}
					});
					// The card-number row is made visible only when a card number exists, so a
					// password-only coupon shows just the password row.
					quanIdLine.setVisibility(View.VISIBLE);
				}

				if (!TextUtils.isEmpty(cardPassword)) {
					quanPassword.setText("卡密：" + cardPassword);
					quanPasswordButton.setOnClickListener(new OnClickListener() {

						@Override
						@TargetApi(Build.VERSION_CODES.HONEYCOMB)
						public void onClick(View v) {
							if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
								android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) TaoApplication
										.context
										.getSystemService(
												Context.CLIPBOARD_SERVICE);
								clipboardManager
										.setPrimaryClip(ClipData.newPlainText(
												null, cardPassword));
							} else {
								clipboardManagerLow.setText(cardPassword);
							}
							ToastUtil.showToast(
									TaoApplication.context,
									"卡密已复制", 2000);

						}
					});
					quanPasswordLine.setVisibility(View.VISIBLE);
				}

				// This runs whenever at least one of card number and password is non-empty, and it
				// replaces the hint set for the plain coupon case.
				quanUseHint.setText("在下单时复制卡号/卡密使用");
				quanInfoLayout.setVisibility(View.VISIBLE);
			}

			mQuanTextView.setVisibility(View.VISIBLE);
		}
	
	}
	
	/**
	 * Looks up every child view from quanLayout by id. quanLayout must already be set.
	 */
	private void initQuanLayout(){
		quanTitle = (TextView) quanLayout.findViewById(R.id.quan_title);
		quanDeadline = (TextView) quanLayout.findViewById(R.id.quan_deadline);
		quanUseHint = (TextView) quanLayout.findViewById(R.id.quan_use_hint);
		quanInfoLayout = (LinearLayout) quanLayout.findViewById(R.id.quan_info_layout);
		quanSeperator = (LinearLayout) quanLayout.findViewById(R.id.quan_sep);
		
		quanIdLine = (LinearLayout)quanLayout.findViewById(R.id.quan_cardid_line);
		
		quanId = (TextView) quanLayout.findViewById(R.id.quan_cardid);
		quanIdCopyButton = (TextView) quanLayout.findViewById(R.id.quan_cardid_copy);
		quanPasswordLine = (LinearLayout)quanLayout.findViewById(R.id.quan_cardpassword_line);
		quanPassword = (TextView) quanLayout.findViewById(R.id.quan_cardpassword);
		quanPasswordButton = (TextView) quanLayout.findViewById(R.id.quan_cardpassword_copy);
		
	}

	/**
	 * Anything not VISIBLE, including INVISIBLE, becomes VISIBLE. A VISIBLE panel becomes GONE and
	 * gives up its layout space.
	 */
	public void showQuanClickk() {
		if(quanLayout !=null){
			if(quanLayout.getVisibility() == View.VISIBLE){
				quanLayout.setVisibility(View.GONE);
			}else{
				quanLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
