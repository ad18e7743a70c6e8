/*
 * Shows a full-screen, focusable popup with a transparent window background that inflates a menu
 * of camera, album and cancel buttons over a backdrop view. Callers attach their own listeners
 * through getBtnCamara and getBtnAlbum and open the popup with showMenu, which replays the entry
 * animations each time. Tapping the backdrop dismisses with no exit animation. Cancel goes through
 * closeMenu(true), which starts the exit animations and then dismisses.
 */
package com.cyrarex.mobile.haitao.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import com.taobao.etao.R;

public class IDCardPopupMenu extends PopupWindow {
	private View menuLayout;
	private View bgWankeShaidan;
	private View mainMenu;
	private Button btnCamara;
	private Button btnAlbum;
	private Button btnCancel;
	/**
	 * The four animations are loaded once in the constructor, and the same instances are restarted
	 * on every show and close.
	 */
	private Animation maskIn = null;
	private Animation maskOut = null;
	private Animation menuIn = null;
	private Animation menuOut = null;

	public IDCardPopupMenu(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuLayout = inflater.inflate(R.layout.id_card_popup_menu, null);

		btnCamara = (Button) menuLayout.findViewById(R.id.btn_wanke_shaidan_menu_to_camera);
		btnAlbum = (Button) menuLayout.findViewById(R.id.btn_wanke_shaidan_menu_to_album);
		btnCancel = (Button) menuLayout.findViewById(R.id.btn_wanke_shaidan_menu_cancel);
		bgWankeShaidan = menuLayout.findViewById(R.id.bg_wanke_shaidan_menu);
		mainMenu = menuLayout.findViewById(R.id.main_wanke_shaidan_menu);
		//为背景设置监听器，用于退出
		bgWankeShaidan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Plain dismiss() skips the exit animations that the cancel button gets through
				// closeMenu.
				dismiss();
			}
		});
		// The entry animations come from app resources, while the exits use the platform fade_out
		// and slide_out_right.
		maskIn = AnimationUtils.loadAnimation(context, R.anim.wanke_shaidan_popup_menu_mask_in);
		maskOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
		menuIn = AnimationUtils.loadAnimation(context, R.anim.wanke_shaidan_popup_menu_in);
		menuOut = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
		bgWankeShaidan.setAnimation(maskIn);
		mainMenu.setAnimation(menuIn);

		// 设置弹出窗体的View
		this.setContentView(menuLayout);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);

		// Cancel is the only path here that requests the exit animations.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				closeMenu(true);
			}
		});
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	/**
	 * 退出
	 * @param userAnim 是否使用退出动画，true为使用
	 */
	public void closeMenu(boolean userAnim) {
		if (userAnim) {
			bgWankeShaidan.startAnimation(maskOut);
			mainMenu.startAnimation(menuOut);
		}
		// Dismissal runs whether or not userAnim is set, straight after the animations are
		// started.
		super.dismiss();
	}

	public Button getBtnCamara() {
		return btnCamara;
	}
	public Button getBtnAlbum() {
		return btnAlbum;
	}

	public void showMenu(View layout) {
		// A null anchor shows nothing and starts no animation, with no exception.
		if (layout != null) {
			bgWankeShaidan.startAnimation(maskIn);
			mainMenu.startAnimation(menuIn);
			// The anchor view serves only to find its window; Gravity.CENTER with zero offsets
			// centers the full-screen popup in it.
			this.showAtLocation(layout, Gravity.CENTER, 0, 0);
		}
	}
}
