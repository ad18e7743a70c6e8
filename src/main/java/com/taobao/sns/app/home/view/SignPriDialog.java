/*
 * Shows a dialog that cannot be cancelled, built from a SignPriResult, with a title, a message and
 * one or two buttons. The constructor inflates the layout, binds the annotated view fields through
 * ButterKnife, fills them and keeps each button's URL. A click passes that button's URL to
 * dismissWithUrl, where "back" and "close" are reserved words and any other value is a page route.
 * After that the click sends a tracking event carrying the button's label.
 */
package com.taobao.sns.app.home.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.activity.CallUpActivity;
import com.taobao.sns.activity.ISWebViewActivity;
import com.taobao.sns.activity.SignPriDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.dialog.ISDialog;

public class SignPriDialog extends ISDialog implements View.OnClickListener {
    public static transient volatile IpChange $ipChange;
    /**
     * Reserved URL values: "close" only dismisses, while "back" dismisses and also performs a back
     * press when the current page is a web view activity.
     */
    private static String DAILOG_CLOSE = "close";
    private static String DIALOG_BACK = "back";
    @BindView(R.id.zl)
    public TextView mTitleView;
    @BindView(R.id.z7)
    public TextView mFirst;
    @BindView(R.id.z8)
    public TextView mSecond;
    @BindView(R.id.bck)
    public View mBottomindIndicator;
    @BindView(R.id.zk)
    public TextView mContentView;
    /**
     * Targets for the first and second buttons. initView copies them from the result and onClick
     * reads them.
     */
    private String firstUrl;
    private String secondUrl;

    /**
     * Needs a current activity and skips CallUpActivity by exact class equality, so its subclasses
     * still get the dialog. The dialog is shown as soon as it is built.
     */
    public static void doShow(SignPriDataModel.SignPriResult result) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doShow.(Lcom/taobao/sns/activity/SignPriDataModel$SignPriResult;)V", new Object[]{result});
        } else {
            Activity activity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
            if (activity != null && !activity.getClass().equals(CallUpActivity.class)) {
                new SignPriDialog(activity, result).show();
            }
        }
    }

    public SignPriDialog(Context context, SignPriDataModel.SignPriResult result) {
        super(context, R.style.ix);
        // All setup happens in the constructor, so the dialog is complete before doShow calls
        // show.
        initView(result);
    }

    private void initView(SignPriDataModel.SignPriResult result) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.(Lcom/taobao/sns/activity/SignPriDataModel$SignPriResult;)V", new Object[]{this, result});
            return;
        }
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.km, null);
        // Binding against the inflated view fills the @BindView fields before the lines below use
        // them; any setText call placed before it would hit null fields.
        ButterKnife.bind(this, dialogView);
        setContentView(dialogView);
        // The back key and outside touches do not close the dialog, so it ends only through a
        // button.
        setCancelable(false);
        this.firstUrl = result.firstUrl;
        this.secondUrl = result.secondUrl;
        // An empty second label switches to one-button mode, and the first button's colour
        // differs between the two modes.
        if (TextUtils.isEmpty(result.secondButton)) {
            // In one-button mode mSecond is hidden and its label is not set, though it still gets
            // a listener below.
            this.mFirst.setVisibility(View.VISIBLE);
            this.mSecond.setVisibility(View.GONE);
            this.mBottomindIndicator.setVisibility(View.GONE);
            this.mFirst.setText(result.firstButton);
            this.mFirst.setTextColor(getContext().getResources().getColor(R.color.s4));
        } else {
            this.mFirst.setVisibility(View.VISIBLE);
            this.mSecond.setVisibility(View.VISIBLE);
            this.mBottomindIndicator.setVisibility(View.VISIBLE);
            this.mSecond.setText(result.secondButton);
            this.mFirst.setText(result.firstButton);
            this.mFirst.setTextColor(getContext().getResources().getColor(R.color.sw));
        }
        this.mTitleView.setText(result.title);
        this.mContentView.setText(result.message);
        this.mSecond.setOnClickListener(this);
        this.mFirst.setOnClickListener(this);
    }

    private void dismissWithUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismissWithUrl.(Ljava/lang/String;)V", new Object[]{this, url});
        } else if (TextUtils.equals(url, DIALOG_BACK)) {
            dismiss();
            Activity activity = EtaoComponentManager.getInstance().getPageRouter().getCurrentActivity();
            if (activity != null && TextUtils.equals(url, DIALOG_BACK) && (activity instanceof ISWebViewActivity)) {
                ((ISWebViewActivity) activity).processBackPressed();
            }
        } else if (TextUtils.equals(url, DAILOG_CLOSE)) {
            dismiss();
        } else {
            // Any other value, including null, is handed to the page router after dismissing.
            dismiss();
            EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        } else if (view == this.mSecond) {
            dismissWithUrl(this.secondUrl);
            AutoUserTrack.PopupPage.triggerPrivilegeSecond(this.mSecond.getText() + "");
        } else if (view == this.mFirst) {
            dismissWithUrl(this.firstUrl);
            AutoUserTrack.PopupPage.triggerPrivilegeFirst(this.mFirst.getText() + "");
        }
    }

    // Routes super calls requested by the hot-reload runtime; this class has none to offer.
    public static Object ipc$super(SignPriDialog dialog, String name, Object... args) {
        // No super methods are exposed, so every name ends in InstantReloadException. A null name
        // fails earlier at hashCode with a NullPointerException, which is rethrown the same way.
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/home/view/SignPriDialog"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked cast lets checked throwables escape without being declared; callers write
     * throw rethrow$(...) to satisfy the compiler's flow check.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
