/*
 * Holds an immutable description of one cart dialog, filled in through the nested Builder and read
 * by CartDialogManagerImpl.showDialog. That method picks the dialog from the DialogType and reads
 * only the fields that type uses. Texts come as a string paired with a resource id, and the
 * manager uses the id only when the string is empty and the id is positive. DialogHandle is what
 * showDialog returns and what hideDialog takes back to close the same dialog.
 */
package com.taobao.android.cart.core.ui.dialog;

import android.content.DialogInterface.OnCancelListener;
import android.view.View;
import android.view.View.OnClickListener;

public class DialogConfig {

	/**
	 * The manager stores these values by ordinal in DialogHandle and compares ordinals to hide;
	 * LIST, SINGLE_CHOICE and MULTI_CHOICE produce no dialog there.
	 */
	public static enum DialogType {
		ALERT, LIST, SINGLE_CHOICE, MULTI_CHOICE, PROGRESS, GOODS_EDIT, LIMIT,CUSTOM,
	}
	
	/**
	 * dialogHandle holds the DialogType ordinal that hideDialog matches; for GOODS_EDIT the
	 * manager also sets dialogView to the quantity EditText.
	 */
	public static class DialogHandle {
		public int dialogHandle;
		public Object dialogObject;
        public View dialogView;
	}

	private final DialogType mDialogType;
	private final String mTitle;
	private final int mTitleResId;
	/**
	 * mIsShowNow chooses between an immediate progress dialog and one delayed by 1000 ms;
	 * mCancelAble decides whether the progress dialog can be cancelled.
	 */
	private final boolean mIsShowNow,mCancelAble;
	private final String mMessage;
	private final int mMessageResId;
	private final String mPositiveText;
	private final int mPositiveResId;
	private final String mNegativeText;
	private final int mNegativeResId;
	private final String mNeutralText;
	private final int mNeutralResId;
	private final View mLayout;
	private final int mLayoutId;
	private final OnClickListener mOnPositiveListener;
	private final OnClickListener mOnNegativeListener;
	private final OnClickListener mOnNeutralListener;
	/**
	 * Payload for the dialog; for GOODS_EDIT, an ItemComponent here supplies the starting
	 * quantity.
	 */
	private final Object mObject;
	private final CartDialogInterface.OnOperateListener mOnOperateListener;
	private final OnCancelListener mOnCancelListener;

	// alert对话框的子类型，当类型改变时，强制刷新弹窗
	private int mDialogSubType = 0;

	/**
	 * Copies every Builder field once, so later Builder calls do not change this config;
	 * referenced objects such as listeners, views and the payload are shared, not copied.
	 */
	private DialogConfig(Builder builder) {
		this.mDialogType = builder.dialogType;
        this.mDialogSubType = builder.dialogSubType;
		this.mTitle = builder.title;
		this.mTitleResId = builder.titleResId;
		this.mMessage = builder.message;
		this.mMessageResId = builder.messageResId;
		this.mPositiveText = builder.positiveText;
		this.mPositiveResId = builder.positiveResId;
		this.mNegativeText = builder.negativeText;
		this.mNegativeResId = builder.negativeResId;
		this.mNeutralText = builder.neutralText;
		this.mNeutralResId = builder.neutralResId;
		this.mLayout = builder.layout;
		this.mLayoutId = builder.layoutId;
		this.mOnPositiveListener = builder.positiveListener;
		this.mOnNegativeListener = builder.negativeListener;
		this.mOnNeutralListener = builder.neutralListener;
		this.mObject = builder.object;
        this.mOnOperateListener = builder.onOperateListener;
		this.mOnCancelListener = builder.onCancelListener;
		this.mIsShowNow = builder.isShowNow;
		this.mCancelAble = builder.cancelAble;
	}

	public DialogType getDialogType() {
		return mDialogType;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getTitleResId() {
		return mTitleResId;
	}

	public boolean isShowNow() {
		return mIsShowNow;
	}

	public boolean cancelAble() {
		return mCancelAble;
	}

	public String getMessage() {
		return mMessage;
	}

	public int getMessageResId() {
		return mMessageResId;
	}

	public String getPositiveText() {
		return mPositiveText;
	}

	public int getPositiveResId() {
		return mPositiveResId;
	}

	public String getNegativeText() {
		return mNegativeText;
	}

	public int getNegativeResId() {
		return mNegativeResId;
	}

	public String getNeutralText() {
		return mNeutralText;
	}

	public int getNeutralResId() {
		return mNeutralResId;
	}

	public View getLayout() {
		return mLayout;
	}

	public int getLayoutId() {
		return mLayoutId;
	}

	public int getDialogSubType() {
		return mDialogSubType;
	}

	public OnClickListener getOnPositiveListener() {
		return mOnPositiveListener;
	}

	public OnClickListener getOnNegativeListener() {
		return mOnNegativeListener;
	}

	public OnClickListener getOnNeutralListener() {
		return mOnNeutralListener;
	}

	public OnCancelListener getOnCancelListener() {
		return mOnCancelListener;
	}

	public Object getObject() {
		return mObject;
	}

    public CartDialogInterface.OnOperateListener getOnOperateListener() {
        return mOnOperateListener;
    }

    /**
     * Fields left unset keep Java defaults: null type, strings, listeners and views; zero resource
     * ids and sub-type; false flags.
     */
    public static class Builder {
		private DialogType dialogType;
		private int dialogSubType;
		private String title;
		private int titleResId;
		private boolean isShowNow;
		private boolean cancelAble;
		private String message;
		private int messageResId;
		private String positiveText;
		private int positiveResId;
		private String negativeText;
		private int negativeResId;
		private String neutralText;
		private int neutralResId;
		private View layout;
		private int layoutId;
		private OnClickListener positiveListener;
		private OnClickListener negativeListener;
		private OnClickListener neutralListener;
		private Object object;
        private CartDialogInterface.OnOperateListener onOperateListener;
		private OnCancelListener onCancelListener;

		/**
		 * Passing false makes the manager delay the progress dialog by 1000 ms.
		 */
		public Builder isShowNow(boolean isShowNow) {
			this.isShowNow = isShowNow;
			return this;
		}

        public Builder cancelAble(boolean cancelAble) {
            this.cancelAble = cancelAble;
            return this;
        }

		public Builder dialogType(DialogType dialogType) {
			this.dialogType = dialogType;
			return this;
		}

		/**
		 * Example: ALERT configs that alternate between sub-types 1 and 2 make the manager rebuild
		 * the alert on each show.
		 */
		public Builder dialogSubType(int subType) {
			this.dialogSubType = subType;
			return this;
		}

		public Builder title(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Used only when title is empty and resId is positive; the same pairing holds for the
		 * message, positive and negative ids.
		 */
		public Builder titleResId(int resId) {
			this.titleResId = resId;
			return this;
		}

		public Builder message(String message) {
			this.message = message;
			return this;
		}

		public Builder messageResId(int resId) {
			this.messageResId = resId;
			return this;
		}

		public Builder positiveText(String positiveText) {
			this.positiveText = positiveText;
			return this;
		}

		/**
		 * Stored as positiveResId and read back through getPositiveResId.
		 */
		public Builder positiveTextResId(int positiveResId) {
			this.positiveResId = positiveResId;
			return this;
		}

		public Builder negativeText(String negativeText) {
			this.negativeText = negativeText;
			return this;
		}

		public Builder negativeTextResId(int negativeResId) {
			this.negativeResId = negativeResId;
			return this;
		}

		public Builder neutralText(String neutralText) {
			this.neutralText = neutralText;
			return this;
		}

		public Builder neutralTextResId(int neutralResId) {
			this.neutralResId = neutralResId;
			return this;
		}

		public Builder positiveListener(OnClickListener positiveListener) {
			this.positiveListener = positiveListener;
			return this;
		}

		public Builder negativeListener(OnClickListener negativeListener) {
			this.negativeListener = negativeListener;
			return this;
		}

		public Builder neutralListener(OnClickListener neutralListener) {
			this.neutralListener = neutralListener;
			return this;
		}

		public Builder onCancelListener(OnCancelListener onCancelListener) {
			this.onCancelListener = onCancelListener;
			return this;
		}

		public Builder layout(View layout) {
			this.layout = layout;
			return this;
		}

		public Builder layoutId(int layoutId) {
			this.layoutId = layoutId;
			return this;
		}

		public Builder object(Object object) {
			this.object = object;
			return this;
		}

        public Builder onOperateListener(CartDialogInterface.OnOperateListener onOperateListener) {
            this.onOperateListener = onOperateListener;
            return this;
        }

		/**
		 * Performs no checks, so any combination of fields, including a missing type, is accepted
		 * here.
		 */
		public DialogConfig build() {
			return new DialogConfig(this);
		}

	}

}
