/*
 * Custom AlertDialog that sets its own SDK layout and fills it from values stored beforehand,
 * either directly or through the nested TaoAppDialogBuilder. The setters only store values.
 * onCreate sets the content view and calls init, which chooses the button layout, binds click
 * handlers, and fills the title, the message and an optional checkbox. The views are filled only
 * in onCreate, so all settings must be made before the dialog is first created or shown. Every
 * view and layout id is looked up by name through MResource against AppCenterSdk's context.
 */
package com.taobao.appcenter.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taobao.appcenter.sdk.AppCenterSdk;
import com.taobao.appcenter.sdk.utils.MResource;

/**
 * Taoapp Dialog
 * 
 * 
 */
public class TaoappDialog extends AlertDialog {

	private CharSequence mTitle;
	private CharSequence mMessage;
	private CharSequence mPositiveText;
	private CharSequence mNegativeText;
	private CharSequence mNeutralText;
	private OnClickListener mPositiveListener;
	private OnClickListener mNegativeListener;
	private OnClickListener mNeutralListener;
	private boolean isShowDialogButton = true;
	private boolean isShowTitle = true;
	private boolean mHaveCheckBox = false;
	private CharSequence mCheckBoxText = null;
	private CheckBox mCheckBox = null;
	private TextView mCheckBoxTextView = null;
	private CompoundButton.OnCheckedChangeListener mCheckedChangListener = null;

	public TaoappDialog(Context context) {
		super(context);
	}

	public void setShowDialogButton(boolean isShowDialogButton) {
		this.isShowDialogButton = isShowDialogButton;
	}

	/**
	 * Container "taoapp_dialog_one" holds the single neutral button and "taoapp_dialog_two" holds
	 * the positive/negative pair, and only one of them is made visible. Example: neutral text "OK"
	 * plus positive text "Yes" shows only the neutral button, because neutral text takes
	 * precedence and the pair is then ignored.
	 */
	protected void init() {
		View one = findViewById(MResource.getIdByName(AppCenterSdk.getContext(), "id", "taoapp_dialog_one"));
		View two = findViewById(MResource.getIdByName(AppCenterSdk.getContext(), "id", "taoapp_dialog_two"));
		View buttons = findViewById(MResource.getIdByName(AppCenterSdk.getContext(), "id", "taoapp_dialog_buttons"));
		// With buttons turned off, both containers and the button bar are hidden and no click
		// handlers are bound.
		if (!isShowDialogButton) {
			one.setVisibility(View.GONE);
			two.setVisibility(View.GONE);
			buttons.setVisibility(View.GONE);
		} else {
			if (mNeutralText != null) {
				one.setVisibility(View.VISIBLE);
				two.setVisibility(View.GONE);
				TextView neutral = (TextView) findViewById(MResource.getIdByName(AppCenterSdk.getContext(), "id",
						"taoapp_dialog_neutral"));
				neutral.setText(Html.fromHtml(mNeutralText.toString()));
				neutral.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (mNeutralListener != null) {
							mNeutralListener.onClick(TaoappDialog.this, DialogInterface.BUTTON_NEUTRAL);
						}
						// The dialog closes after the listener runs, and also when no listener was
						// set.
						dismiss();
					}
				});
			} else {
				one.setVisibility(View.GONE);
				two.setVisibility(View.VISIBLE);
				if (mPositiveText != null) {
					TextView positive = (TextView) findViewById(MResource.getIdByName(AppCenterSdk.getContext(), "id",
							"taoapp_dialog_positive"));
					positive.setText(Html.fromHtml(mPositiveText.toString()));
					positive.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (mPositiveListener != null) {
								mPositiveListener.onClick(TaoappDialog.this, DialogInterface.BUTTON_POSITIVE);
							}
							dismiss();
						}
					});
				}

				if (mNegativeText != null) {
					TextView negative = (TextView) findViewById(MResource.getIdByName(AppCenterSdk.getContext(), "id",
							"taoapp_dialog_negative"));
					negative.setText(Html.fromHtml(mNegativeText.toString()));
					// This handler only calls the listener and does not call dismiss, so the
					// dialog stays open unless the listener closes it.
					negative.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (mNegativeListener != null) {
								mNegativeListener.onClick(TaoappDialog.this, DialogInterface.BUTTON_NEGATIVE);
							}
						}
					});
				}
			}
		}

		if (isShowTitle) {
			// A shown title falls back to the fixed default text when none was set.
			if (mTitle == null) {
				mTitle = "提示";
			}
			TextView title = (TextView) findViewById(MResource.getIdByName(AppCenterSdk.getContext(), "id",
					"taoapp_dialog_title"));
			// Title, message, button and checkbox texts all pass through Html.fromHtml, so HTML
			// tags in them are interpreted rather than shown as text.
			title.setText(Html.fromHtml(mTitle.toString()));
			title.setVisibility(View.VISIBLE);
		}

		if (mMessage != null) {
			TextView message = (TextView) findViewById(MResource.getIdByName(AppCenterSdk.getContext(), "id",
					"taoapp_dialog_message"));
			message.setText(Html.fromHtml(mMessage.toString()));
			// Scrolling lets a long message be read inside the layout; any exception from setting
			// it is ignored and the text stays set.
			try {
				message.setMovementMethod(ScrollingMovementMethod.getInstance());
			} catch (Exception e) {
			}
		}

		if (mHaveCheckBox) {
			initCheckbox();
		}
	}

	/**
	 * 设置button
	 */
	public void setNegativeText(CharSequence negativeText) {
		mNegativeText = negativeText;
	}

	public void setPositiveText(CharSequence positiveText) {
		mPositiveText = positiveText;
	}

	// 设置中间按钮字符串
	public void setNeutralText(CharSequence neutralText) {
		mNeutralText = neutralText;
	}

	/**
	 * Overrides AlertDialog.setTitle to store the value only; it takes effect when init runs in
	 * onCreate, and setMessage works the same way.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
	}

	public void setIsShowTitle(boolean isShowTitle) {
		this.isShowTitle = isShowTitle;
	}

	@Override
	public void setMessage(CharSequence message) {
		mMessage = message;
	}

	public void setPositiveOnClickListener(OnClickListener listener) {
		mPositiveListener = listener;
	}

	public void setNegativeOnClickListener(OnClickListener listener) {
		mNegativeListener = listener;
	}

	public void setNeutralOnClickListener(OnClickListener listener) {
		mNeutralListener = listener;
	}

	/********** 个性化 checkbox **************/
	/**
	 * 设置是否需要checkbox
	 */
	public void setIsHaveCheckbox(boolean isHaveCheckbox) {
		mHaveCheckBox = isHaveCheckbox;
	}

	/**
	 * 设置checkbox显示的内容
	 */
	public void setCheckBoxText(CharSequence checkBoxText) {
		mCheckBoxText = checkBoxText;
	}

	/**
	 * 返回Checkbox是否选中
	 */
	public boolean isCheck() {
		// Returns false until initCheckbox has found the checkbox view, which means before
		// onCreate or when no checkbox was requested.
		return mCheckBox != null ? mCheckBox.isChecked() : false;
	}

	/**
	 * This method is private, but the nested builder can still reach it, and the builder is its
	 * only caller.
	 */
	private void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		mCheckedChangListener = listener;
	}

	/**
	 * Shows the checkbox and attaches the change listener. The label appears only when both the
	 * text and its view exist, and nothing happens if the checkbox view is missing.
	 */
	private void initCheckbox() {
		mCheckBox = (CheckBox) findViewById(MResource.getIdByName(AppCenterSdk.getContext(), "id",
				"taoapp_dialog_checkbox"));
		mCheckBoxTextView = (TextView) findViewById(MResource.getIdByName(AppCenterSdk.getContext(), "id",
				"taoapp_dialog_checkbox_text"));
		if (mCheckBox != null) {
			mCheckBox.setVisibility(View.VISIBLE);
			if (mCheckedChangListener != null) {
				mCheckBox.setOnCheckedChangeListener(mCheckedChangListener);
			}
			if (mCheckBoxText != null && mCheckBoxTextView != null) {
				mCheckBoxTextView.setVisibility(View.VISIBLE);
				mCheckBoxTextView.setText(Html.fromHtml(mCheckBoxText.toString()));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init finds every view by id inside it.
		setContentView(MResource.getIdByName(AppCenterSdk.getContext(), "layout", "taoappsdk_taoapp_dialog_main"));
		init();
	}

	/**
	 * Dialog 建造器
	 * 
	 * 
	 */
	public static class TaoAppDialogBuilder {

		/**
		 * Collects settings in its own fields and copies them into a new TaoappDialog only when
		 * create is called. Button and checkbox texts are loaded from resource ids through this
		 * context.
		 */
		private Context _mContext;
		private CharSequence _mTitle = null;
		private CharSequence _mMessage = null;
		private CharSequence _mPositiveText = null;
		private CharSequence _mNegativeText = null;
		private CharSequence _mNeutralText = null;
		private CharSequence _mCheckBoxText = null;
		/**
		 * Set by setCheckBox, this flag means a checkbox was requested, not that it starts
		 * checked.
		 */
		private boolean _mIsChecked = false;
		private DialogInterface.OnClickListener _mPositiveListener = null;
		private DialogInterface.OnClickListener _mNegativeListener = null;
		private DialogInterface.OnClickListener _mNeutralListener = null;
		private CompoundButton.OnCheckedChangeListener _mCheckedChangedListener = null;
		private boolean _mCancelable = true;

		public TaoAppDialogBuilder(Context context) {
			_mContext = context;
		}

		/**
		 * Loads the text at once with Context.getText; a later setMessage call replaces it.
		 */
		public TaoAppDialogBuilder setMessage(int strId) {
			_mMessage = _mContext.getText(strId);
			return this;
		}

		public TaoAppDialogBuilder setTitle(CharSequence title) {
			_mTitle = title;
			return this;
		}

		public TaoAppDialogBuilder setMessage(CharSequence message) {
			_mMessage = message;
			return this;
		}

		public TaoAppDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			_mPositiveText = _mContext.getText(textId);
			_mPositiveListener = listener;
			return this;
		}

		public TaoAppDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			_mNegativeText = _mContext.getText(textId);
			_mNegativeListener = listener;
			return this;
		}

		public TaoAppDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
			_mNeutralText = _mContext.getText(textId);
			_mNeutralListener = listener;
			return this;
		}

		public TaoAppDialogBuilder setCheckBox(int textId, CompoundButton.OnCheckedChangeListener listener) {
			_mIsChecked = true;
			_mCheckBoxText = _mContext.getText(textId);
			_mCheckedChangedListener = listener;
			return this;
		}

		public TaoAppDialogBuilder setCancelable(boolean cancelable) {
			_mCancelable = cancelable;
			return this;
		}

		/**
		 * Each call builds a fresh dialog from the current builder state. Unset texts are passed
		 * as null, so a missing title becomes the default in init and a missing neutral text keeps
		 * the positive/negative pair.
		 */
		public TaoappDialog create() {
			TaoappDialog taoappDialog = new TaoappDialog(_mContext);
			taoappDialog.setTitle(_mTitle);
			taoappDialog.setMessage(_mMessage);
			taoappDialog.setPositiveText(_mPositiveText);
			taoappDialog.setNegativeText(_mNegativeText);
			taoappDialog.setNeutralText(_mNeutralText);
			taoappDialog.setPositiveOnClickListener(_mPositiveListener);
			taoappDialog.setNegativeOnClickListener(_mNegativeListener);
			taoappDialog.setNeutralOnClickListener(_mNeutralListener);
			taoappDialog.setCancelable(_mCancelable);
			// Checkbox settings are copied only after setCheckBox was called, and its listener
			// only when it is not null.
			if (_mIsChecked) {
				taoappDialog.setIsHaveCheckbox(true);
				if (_mCheckedChangedListener != null)
					taoappDialog.setCheckedChangeListener(_mCheckedChangedListener);
				taoappDialog.setCheckBoxText(_mCheckBoxText);
			}
			return taoappDialog;
		}
	}
}
