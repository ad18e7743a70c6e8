/*
 * Drives the overlay controls of the barcode scan screen. The constructor finds views inside the
 * capture fragment, wires the menu button, registers itself for the activity's visibility
 * callbacks and adds a HeaderView to the top bar. The menu popup offers album decoding, manual
 * code entry and history. Manual entry stops camera frames and hides the scan view, and its
 * dismiss listener restores both. Torch and sound state live in mLightOff and mSoundOn: HeaderView
 * toggles and draws them, and needPlayDecodeSuccessSound exposes the sound flag. Both popups close
 * when the page becomes totally invisible, and the torch label resets when it returns.
 */
package com.cyrarex.mobile.saomiao;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrarex.kakalib.CaptureCodeFragment;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.saomiao.data.ScanData;
import com.cyrarex.mobile.saomiao.module.ScanningHandleModule;
import com.cyrarex.mobile.search.util.SearchUserTrack;
import com.taobao.etao.R;

import in.srain.cube.app.lifecycle.LifeCycleComponent;
import in.srain.cube.app.lifecycle.LifeCycleComponentManager;
import in.srain.cube.request.JsonData;
import in.srain.cube.util.LocalDisplay;

/**
 * 扫码界面的View控制器
 * 界面完全不可见时，页面上的弹窗统一关闭。
 */
public class ScanViewController implements LifeCycleComponent {

	private KakaLibScanController mKakaLibScanController;
	private ScanningHandleModule mScanningHandleModule;
	private CaptureCodeFragment mCaptureCodeFragment;
	private ImageButton mTheFuckingTourchButton;
	private RelativeLayout mHeaderRelativeLayout;
	/**
	 * Both flags start true, matching the labels HeaderView sets first. Only HeaderView's click
	 * handlers and reset change them.
	 */
	private boolean mLightOff = true;
	private boolean mSoundOn = true;
	/**
	 * Each popup field is non-null only while its popup is open. The close methods dismiss the
	 * popup and null the field, so a later close does nothing.
	 */
	private PopupWindow mMoreActionPopopWindow;
	private PopupWindow mManualInputPopWindow;
	private View mContentView;
	private HeaderView mHeaderView;

	public ScanViewController(CaptureCodeFragment captureCodeFragment,
			KakaLibScanController kakaLibScanController, ScanningHandleModule scanningHandleModule) {
		mKakaLibScanController = kakaLibScanController;
		mScanningHandleModule = scanningHandleModule;
		mCaptureCodeFragment = captureCodeFragment;
		// The fragment's view must already exist when this controller is built, since getView() is
		// dereferenced directly.
		mHeaderRelativeLayout = (RelativeLayout) captureCodeFragment.getView().findViewById(R.id.scan_ly_top_bar);
		mTheFuckingTourchButton = (ImageButton) captureCodeFragment.getView().findViewById(R.id.imageButtonScanTorch);
		captureCodeFragment.getView().findViewById(R.id.iv_scan_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopup(v);
			}
		});

		mContentView = mCaptureCodeFragment.getView().findViewById(R.id.ly_scan_scanview);
		// Registration lets the activity deliver the onBecomes… callbacks below, which close the
		// popups and reset the header.
		LifeCycleComponentManager.tryAddComponentToContainer(this, captureCodeFragment.getActivity());

		mHeaderView = new HeaderView(mCaptureCodeFragment.getActivity());
		mHeaderRelativeLayout.addView(mHeaderView);
	}

	/**
	 * Inflates a fresh menu on each tap and stores the new popup in mMoreActionPopopWindow.
	 */
	private void showPopup(View v) {
		View contentView = LayoutInflater.from(mCaptureCodeFragment.getActivity()).inflate(R.layout.scan_more_menu, null);
		View scanFromAlbumIconView = contentView.findViewById(R.id.ly_scan_from_album);
		scanFromAlbumIconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchUserTrack.scanClickFromAlbum();
				closeMoreActionMenu();
				mCaptureCodeFragment.decodeQRFromAlbum();
			}
		});

		contentView.findViewById(R.id.ly_scan_input_manual).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchUserTrack.scanClickManualInput();
				closeMoreActionMenu();
				// Camera frames stop and the scan view is hidden before the input popup opens; the
				// dismiss listener undoes both steps.
				mKakaLibScanController.stopCameraFrame();
				mContentView.setVisibility(View.INVISIBLE);
				mManualInputPopWindow = createManualInputPopupWindow();
				mManualInputPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// This listener runs on every dismissal, whether from a back press or from
						// closeManualInputWindow after a successful query. The preview restarts
						// and the scan view reappears in either case.
						closeManualInputWindow();
						mKakaLibScanController.restartPreviewModeAndRequestOneFrame();
						mContentView.setVisibility(View.VISIBLE);
						SearchUserTrack.scanClickManualInputCancel();
					}
				});
			}
		});

		contentView.findViewById(R.id.lv_scan_history).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchUserTrack.scanClickHistory();
				closeMoreActionMenu();
				final Bundle bundle = new Bundle();
				// Switches to panel 65 with an empty bundle.
				PanelManager.getInstance().switchPanel(65, bundle,
						new JumpRefer());
			}
		});

		mMoreActionPopopWindow = createMoreActionPopupWindow(v, contentView);
	}

	private void closeMoreActionMenu() {
		if (null != mMoreActionPopopWindow) {
			mMoreActionPopopWindow.dismiss();
			mMoreActionPopopWindow = null;
		}
	}

	private void closeManualInputWindow() {
		if (null != mManualInputPopWindow) {
			mManualInputPopWindow.dismiss();
			mManualInputPopWindow = null;
			// The keyboard is hidden through whichever view in the activity currently holds focus;
			// nothing happens if no view has focus.
			hideKeyboardForCurrentFocus();
		}
	}

	private PopupWindow createMoreActionPopupWindow(View v, View contentView) {
		final int []loc = new int[2];
		v.getLocationOnScreen(loc);
		final ViewGroup.LayoutParams lyp = contentView.findViewById(R.id.id_scan_content).getLayoutParams();
		// The popup size comes from the layout params declared on id_scan_content in the menu
		// layout.
		final PopupWindow popupWindow = new PopupWindow(contentView, lyp.width,
				lyp.height);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Focusable and outside-touchable, with a background drawable set, so the popup closes on
		// a back press or on a touch outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is shifted up 9dp from the anchor's bottom edge, so it slightly overlaps the
		// menu button.
		popupWindow.showAsDropDown(v, 0, -LocalDisplay.dp2px(9));
		return popupWindow;
	}

	private PopupWindow createManualInputPopupWindow() {
		final int size = (int) mCaptureCodeFragment.getActivity().getResources()
				.getDimension(R.dimen.barscan_preview_decode_size);
		// y places the popup's top at the top of a size-tall box centered on the screen. For
		// example, a screen height of 1920 and a size of 600 give y = (1920 - 600) / 2 = 660.
		final int y = (LocalDisplay.SCREEN_HEIGHT_PIXELS - size) / 2;

		final View contentView = LayoutInflater.from(mCaptureCodeFragment.getActivity()).inflate(R.layout.scan_views_scan_manual_input,
				null);
		final View confirmButton = contentView.findViewById(R.id.scan_manual_input_tv_confirm);
		final ViewGroup.LayoutParams lyp = contentView.findViewById(R.id.ly_scan_manual_input).getLayoutParams();
		final PopupWindow popupWindow = new PopupWindow(contentView, lyp.width,
				lyp.height + LocalDisplay.dp2px(64));
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(mCaptureCodeFragment.getView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);

		final EditText editText = (EditText) contentView.findViewById(R.id.input_manual_input_barcode);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String qrText = s.toString().trim();
				// Confirm is enabled only when the trimmed text is non-empty and the raw text is
				// at least 7 characters long. For example, "1234567" enables it and "123456"
				// disables it.
				if (TextUtils.isEmpty(qrText) || s.length() < 7) {
					confirmButton.setEnabled(false);
				} else {
					confirmButton.setEnabled(true);
				}
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			// The busy flag belongs to this one listener instance. Taps are ignored from the start
			// of a query until afterQuery clears the flag.
			private boolean mIsBusy = false;

			@Override
			public void onClick(View v) {
				SearchUserTrack.scanClickManualInputConfirm();
				if (!mIsBusy) {
					mIsBusy = true;

					final String code = editText.getEditableText().toString();
					ScanData.queryManualInput(code, new ScanData.ManualQueryHandler() {
						@Override
						public void afterQuery(boolean success, JsonData jsonData) {
							// On success the popup closes, which triggers its dismiss listener and
							// restarts the preview. On failure the popup stays open and an alert
							// is shown.
							if (success) {
								closeManualInputWindow();
							} else {
								mScanningHandleModule.showAlertDialog("抱歉，未查询到相关信息。");
							}

							// Any non-null jsonData is passed on to onQueryMailTrace, even when
							// success is false.
							if (null != jsonData) {
								mScanningHandleModule.onQueryMailTrace(code, jsonData);
							}

							mIsBusy = false;
						}
					});
				}
			}
		});
		// The 100ms delay makes the keyboard request run after the popup and EditText have been
		// attached and laid out.
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				showKeyboardAtView(editText);
			}
		}, 100);
		return popupWindow;
	}

	private void hideKeyboardForCurrentFocus() {
		InputMethodManager inputMgr = (InputMethodManager) mCaptureCodeFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != mCaptureCodeFragment.getActivity().getCurrentFocus()) {
			inputMgr.hideSoftInputFromWindow(mCaptureCodeFragment.getActivity().getCurrentFocus().getWindowToken(), 0);
		}
	}

	private void showKeyboardAtView(View view) {
		InputMethodManager inputMgr = (InputMethodManager) mCaptureCodeFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public boolean needPlayDecodeSuccessSound() {
		return mSoundOn;
	}

	@Override
	public void onBecomesPartiallyInvisible() {
	}

	@Override
	public void onBecomesVisible() {
	}

	@Override
	public void onBecomesTotallyInvisible() {
		// Closing the manual-input popup here also fires its dismiss listener, so the camera
		// preview is restarted.
		closeMoreActionMenu();
		closeManualInputWindow();
	}

	@Override
	public void onBecomesVisibleFromTotallyInvisible() {
		if (null != mHeaderView) {
			// Only the torch flag and label are reset; the sound setting is kept across visibility
			// changes.
			mHeaderView.reset();
		}
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * Reads and writes the controller's mLightOff and mSoundOn, and redraws its labels from them
	 * in updateView.
	 */
	private class HeaderView extends RelativeLayout {
		private TextView mLeftView;
		private TextView mRightTextView;
		private ImageView mRightImageView;

		public HeaderView(Context context) {
			super(context);

			// With a non-null root, inflate attaches the layout to this view and returns this
			// view. The layout params set next therefore center the HeaderView itself in the top
			// bar.
			View view = LayoutInflater.from(mCaptureCodeFragment.getActivity()).inflate(R.layout.scan_views_header, this);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			view.setLayoutParams(layoutParams);
			mLeftView = (TextView) view.findViewById(R.id.scan_header_tv_left);
			mLeftView.setText("开灯");
			mRightImageView = (ImageView) view.findViewById(R.id.scan_header_iv_right);
			mRightTextView = (TextView) view.findViewById(R.id.scan_header_tv_right);
			mRightTextView.setText("关闭");
			mRightImageView.setImageResource(R.drawable.icon_scan_sound);

			view.findViewById(R.id.scan_header_ly_left).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag and label flip before the torch call, and flip back if that call
					// throws.
					mLightOff = !mLightOff;
					if (mLightOff) {
						SearchUserTrack.scanClickFlashOff();
					} else {
						SearchUserTrack.scanClickFlashOn();
					}
					updateView();
					try {
						// 控制闪光灯
						mCaptureCodeFragment.torchButtonClick(mTheFuckingTourchButton);
					} catch (Exception e) {
						mLightOff = !mLightOff;
						updateView();
					}
				}
			});
			view.findViewById(R.id.scan_header_ly_right).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SearchUserTrack.scanClickMute();
					// Only the flag and its icon change here; the controller reads the flag
					// through needPlayDecodeSuccessSound.
					mSoundOn = ! mSoundOn;
					updateView();
				}
			});
		}

		private void reset() {
			mLightOff = true;
			updateView();
		}

		/**
		 * Redraws both buttons from the current flags. "开灯" means the torch is off, and the sound
		 * label shows the action that the next tap would take.
		 */
		private void updateView() {
			if (mLightOff) {
				mLeftView.setText("开灯");
			} else {
				mLeftView.setText("关灯");
			}

			if (mSoundOn) {
				mRightImageView.setImageResource(R.drawable.icon_scan_sound);
				mRightTextView.setText("关闭");
			} else {
				mRightImageView.setImageResource(R.drawable.icon_scan_sound_mute);
				mRightTextView.setText("打开");
			}
		}
	}
}
