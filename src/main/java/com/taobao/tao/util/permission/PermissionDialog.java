/*
 * A permission prompt shown as a dialog fragment. Builder creates the concrete subclass for a type
 * constant and fills its private fields through the private setters before showing. onCreateView
 * reads those fields once to bind the title, content and confirm text and to apply the cancel
 * flags. onStart then sizes the root view and the two top views from the screen width. Confirm,
 * cancel and dismiss events reach the stored listeners before the base class handles them.
 */
package com.taobao.tao.util.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.taobao.etao.R;

/**
 * 权限弹窗
 *
 */
public abstract class PermissionDialog extends DialogFragment {

  /**
   * Type constants read by the Builder constructor; the type also becomes the fragment tag in
   * show.
   */
  public static final int TYPE_EXPLAIN = 1;
  public static final int TYPE_SETTING = 2;

  /**
   * Set in onAttach and read in onStart to get the screen metrics.
   */
  private Context mContext = null;

  private CharSequence mTitle = null;
  private CharSequence mContent = null;
  private CharSequence mConfirmText = null;

  /**
   * -1 means no resource id is set. Each text is set either as a CharSequence or as a resource id,
   * and each setter clears the other form.
   */
  private int mTitleRes = -1;
  private int mContentRes = -1;
  private int mConfirmTextRes = -1;

  private View.OnClickListener mConfirmListener = null;
  private DialogInterface.OnDismissListener mDismissListener = null;
  private DialogInterface.OnShowListener mShowListener = null;
  private DialogInterface.OnCancelListener mCancelListener = null;
  private boolean cancelAble = false;
  private boolean cancelOutside = false;

  private int mType;

  private ImageView imgTop;
  private View viewImgBg;
  private View rootView;

  /**
   * Layout to inflate. onCreateView needs it to contain txt_confirm, txt_title and txt_content,
   * and onStart needs img_top and view_img_bg.
   */
  public abstract @LayoutRes
  int getRootViewResId();

  /**
   * Ratio of the top image's height to its width, applied in onStart.
   */
  public abstract float getTopScale();

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    mContext = context;
    // The style is set here, before onCreate, so it is in place when the dialog is built.
    setStyle(STYLE_NO_TITLE, R.style.PermissionDialogStyle);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The cancel flags and the show listener are applied here, so they must be set before the view
    // is created.
    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.setOnShowListener(mShowListener);
      dialog.setCancelable(cancelAble);
      dialog.setCanceledOnTouchOutside(cancelOutside);
    }
    // This also records the cancelable flag on the fragment itself, not only on the dialog.
    super.setCancelable(cancelAble);
    int rootViewResId = getRootViewResId();
    rootView = inflater.inflate(rootViewResId, container, false);
    imgTop = rootView.findViewById(R.id.img_top);
    viewImgBg = rootView.findViewById(R.id.view_img_bg);
    TextView txtConfirm = rootView.findViewById(R.id.txt_confirm);
    TextView txtTitle = rootView.findViewById(R.id.txt_title);
    TextView txtContent = rootView.findViewById(R.id.txt_content);

    txtConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onConfirmClick(v);
      }
    });

    // Only one form of each text is non-default because the setters clear the other form. If none
    // is set, the layout's own text stays.
    if (mTitle != null) txtTitle.setText(mTitle);
    if (mTitleRes != -1) txtTitle.setText(mTitleRes);
    if (mContent != null) txtContent.setText(mContent);
    if (mContentRes != -1) txtContent.setText(mContentRes);
    if (mConfirmText != null) txtConfirm.setText(mConfirmText);
    if (mConfirmTextRes != -1) txtConfirm.setText(mConfirmTextRes);
    return rootView;
  }

  @Override
  public void onStart() {
    super.onStart();
    // Sizing is done here, once the view is attached to the dialog. The root becomes 80% of the
    // screen width, the image height is that width times getTopScale, and the background is half
    // the image height. For example, 1080 px gives a root of 864; a scale of 0.5 gives an image
    // height of 432 and a background height of 216. The int casts truncate.
    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
    ViewGroup.LayoutParams rootLayoutParams = rootView.getLayoutParams();
    rootLayoutParams.width = (int) (dm.widthPixels * 0.8);
    rootView.setLayoutParams(rootLayoutParams);
    ViewGroup.LayoutParams imgLayoutParams = imgTop.getLayoutParams();
    imgLayoutParams.width = rootLayoutParams.width;
    imgLayoutParams.height = (int) (rootLayoutParams.width * getTopScale());
    imgTop.setLayoutParams(imgLayoutParams);
    ViewGroup.LayoutParams bgLayoutParams = viewImgBg.getLayoutParams();
    bgLayoutParams.width = rootLayoutParams.width;
    bgLayoutParams.height = imgLayoutParams.height / 2;
    viewImgBg.setLayoutParams(bgLayoutParams);
  }

  /**
   * 确认按钮点击事件
   */
  public void onConfirmClick(View v) {
    // The listener runs before dismissing. dismissAllowingStateLoss does not throw if state is
    // already saved.
    if (mConfirmListener != null) {
      mConfirmListener.onClick(v);
    }
    dismissAllowingStateLoss();
  }

  @Override
  public void onCancel(@NonNull DialogInterface dialog) {
    // The cancel listener is called before the base class handles the cancel.
    if (mCancelListener != null) {
      mCancelListener.onCancel(dialog);
    }
    super.onCancel(dialog);
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    // The dismiss listener is called before the base class handles the dismiss.
    if (mDismissListener != null) {
      mDismissListener.onDismiss(dialog);
    }
    super.onDismiss(dialog);
  }

  private void setType(int type) {
    this.mType = type;
  }

  private void setTitle(@NonNull CharSequence title) {
    this.mTitle = title;
    this.mTitleRes = -1;
  }

  private void setTitle(int title) {
    this.mTitleRes = title;
    this.mTitle = null;
  }

  private void setContent(@NonNull CharSequence content) {
    this.mContent = content;
    this.mContentRes = -1;
  }

  private void setContent(int content) {
    this.mContentRes = content;
    this.mContent = null;
  }

  private void setConfirmText(@NonNull CharSequence text) {
    this.mConfirmText = text;
    this.mConfirmTextRes = -1;
  }

  private void setConfirmText(int text) {
    this.mConfirmTextRes = text;
    this.mConfirmText = null;
  }

  public void setCancelAble(boolean cancelAble) {
    this.cancelAble = cancelAble;
  }

  public void setCancelOutside(boolean cancelOutside) {
    this.cancelOutside = cancelOutside;
  }

  private void setConfirmListener(View.OnClickListener confirmListener) {
    this.mConfirmListener = confirmListener;
  }

  private void setShowListener(DialogInterface.OnShowListener listener) {
    this.mShowListener = listener;
  }

  private void setDismissListener(DialogInterface.OnDismissListener listener) {
    this.mDismissListener = listener;
  }

  private void setCancelListener(DialogInterface.OnCancelListener listener) {
    this.mCancelListener = listener;
  }

  public void show(@NonNull FragmentManager manager) {
    // The tag is the type as text, for example "1" for TYPE_EXPLAIN.
    super.show(manager, String.valueOf(mType));
  }

  /**
   * Wraps a single dialog instance; every setter writes straight into it, and each returns this so
   * calls can be chained.
   */
  public static class Builder {

    private PermissionDialog dialog = null;

    public Builder(int type) {
      // Any type other than the two constants throws UnsupportedOperationException, so no Builder
      // exists without a dialog.
      switch (type) {
        case TYPE_EXPLAIN:
          dialog = new PermissionAlertDialog();
          break;
        case TYPE_SETTING:
          dialog = new PermissionSettingDialog();
          break;
        default:
          throw new UnsupportedOperationException("The dialog type is unsupported!");
      }
      dialog.setType(type);
    }

    public Builder setTitle(@NonNull CharSequence title) {
      dialog.setTitle(title);
      return this;
    }

    public Builder setTitle(int title) {
      dialog.setTitle(title);
      return this;
    }

    public Builder setContent(@NonNull CharSequence content) {
      dialog.setContent(content);
      return this;
    }

    public Builder setContent(int content) {
      dialog.setContent(content);
      return this;
    }

    public Builder setConfirmText(@NonNull CharSequence text) {
      dialog.setConfirmText(text);
      return this;
    }

    public Builder setConfirmText(int text) {
      dialog.setConfirmText(text);
      return this;
    }

    public Builder setConfirmListener(View.OnClickListener listener) {
      dialog.setConfirmListener(listener);
      return this;
    }

    public Builder setShowListener(DialogInterface.OnShowListener listener) {
      dialog.setShowListener(listener);
      return this;
    }

    public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
      dialog.setDismissListener(listener);
      return this;
    }

    public Builder setCancelListener(DialogInterface.OnCancelListener listener) {
      dialog.setCancelListener(listener);
      return this;
    }

    public Builder setCancelable(boolean cancelable) {
      dialog.setCancelAble(cancelable);
      return this;
    }

    public Builder setCancelOutside(boolean cancelOutside) {
      dialog.setCancelOutside(cancelOutside);
      return this;
    }

    /**
     * Returns the same instance on every call, so later setter calls still change an already built
     * dialog.
     */
    public PermissionDialog build() {
      return dialog;
    }

  }


}
