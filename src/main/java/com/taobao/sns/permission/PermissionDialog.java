/*
 * Builds and shows the permission prompt described by a PermissionConfig. onCreate inflates a
 * fixed layout and shows a close icon wired to the config's close callback when one exists. Only
 * when exactly one permission is listed does it add a title, a description and a button that runs
 * that permission's callback and dismisses. Icon visibility, rows and cancelability are fixed from
 * the config as it stands at creation. When $ipChange is set, onCreate and both click handlers
 * forward to ipc$dispatch, and ipc$super with super$onCreate lets that path reach Dialog.onCreate.
 */
package com.taobao.sns.permission;

import telnenor.com.unwviewbase.tool.DensityUtil;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

/**
 * Full-window dialog that outside taps cannot close. It closes through the close icon or the
 * single-permission button, or by back press when it shows neither.
 */
public class PermissionDialog extends Dialog {
    public static transient volatile IpChange $ipChange;
    /**
     * Public, and read again by the close handler at click time. Replacing the close callback
     * after onCreate changes what the icon runs, but not whether the icon is shown.
     */
    public PermissionConfig config;

    public PermissionDialog(@NonNull Context context, PermissionConfig permissionConfig) {
        super(context);
        this.config = permissionConfig;
    }

    @Override
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(bundle);
            // With a null config only Dialog.onCreate runs and no content view is set.
            if (this.config != null) {
                View inflate = View.inflate(getContext(), R.layout.kj, null);
                // Receives the single-permission rows. With zero or several names nothing is added
                // here, so only what the inflated layout holds is shown.
                LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.b0m);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.b0l);
                // The close icon is shown only if a close callback exists when the dialog is
                // created.
                if (this.config.getCloseCallback() != null) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View view) {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                // Checked again at click time because the callback may have been
                                // cleared since onCreate; the dialog is dismissed either way.
                                if (PermissionDialog.this.config.getCloseCallback() != null) {
                                    PermissionDialog.this.config.getCloseCallback().callback();
                                }
                                PermissionDialog.this.dismiss();
                                return;
                            }
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        }
                    });
                } else {
                    imageView.setVisibility(View.GONE);
                }
                if (this.config.isSingle()) {
                    // Captured once as final for the button handler, so later changes to the
                    // config do not reach it.
                    final PermissionConfig.PermissionInfo singleCallBack = this.config.getSingleCallBack();
                    TextView textView = new TextView(getContext());
                    textView.setTextColor(Color.parseColor("#FF0033"));
                    // Text sizes are in dip, so they follow display density. Gravity 17 is center.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = DensityUtil.dip2px(getContext(), 20.0f);
                    layoutParams.gravity = 17;
                    textView.setText(singleCallBack.title);
                    textView.setGravity(Gravity.CENTER);
                    textView.getPaint().setFakeBoldText(true);
                    linearLayout.addView(textView, layoutParams);
                    TextView textView2 = new TextView(getContext());
                    textView2.setTextColor(Color.parseColor("#333333"));
                    textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
                    textView2.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.gravity = 17;
                    layoutParams2.topMargin = DensityUtil.dip2px(getContext(), 20.0f);
                    layoutParams2.leftMargin = DensityUtil.dip2px(getContext(), 20.0f);
                    layoutParams2.rightMargin = DensityUtil.dip2px(getContext(), 20.0f);
                    textView2.setText(singleCallBack.content);
                    layoutParams2.topMargin = DensityUtil.dip2px(getContext(), 20.0f);
                    linearLayout.addView(textView2, layoutParams2);
                    Button button = new Button(getContext());
                    button.setBackgroundResource(R.drawable.f_);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
                    button.setText("开启");
                    // As an ARGB int, -1 is opaque white.
                    button.setTextColor(-1);
                    // Fixed 265 by 38 dip button with 20 dip above and below, each converted to
                    // pixels through DensityUtil.dip2px.
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 265.0f), DensityUtil.dip2px(getContext(), 38.0f));
                    layoutParams3.topMargin = DensityUtil.dip2px(getContext(), 20.0f);
                    layoutParams3.bottomMargin = DensityUtil.dip2px(getContext(), 20.0f);
                    layoutParams3.gravity = 17;
                    button.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View view) {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                // The callback may be null, for example on an info that never got
                                // one through addName; the dialog still dismisses.
                                if (singleCallBack.callback != null) {
                                    singleCallBack.callback.callback();
                                }
                                PermissionDialog.this.dismiss();
                                return;
                            }
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        }
                    });
                    linearLayout.addView(button, layoutParams3);
                }
                setContentView(inflate);
                // Outside taps leave the dialog open. Back presses close it only when it shows
                // neither the close icon nor the button.
                setCanceledOnTouchOutside(false);
                setCancelable(!this.config.isSingle() && this.config.getCloseCallback() == null);
                if (getWindow() != null) {
                    // A ColorDrawable of 0 is fully transparent, and -1 for both sizes is
                    // MATCH_PARENT, so the window takes the full available width and height and
                    // only the inflated layout is drawn.
                    getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    getWindow().setLayout(-1, -1);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    // Hotfix entry that lets a patch reach Dialog.onCreate.
    public static Object ipc$super(PermissionDialog dialog, String methodSignature, Object... args) {
        try {
            // Only one signature hash is accepted; it routes to super$onCreate with args[0] cast
            // to Bundle. Any other signature throws InstantReloadException.
            if (methodSignature.hashCode() != -641568046) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/sns/permission/PermissionDialog"));
            }
            dialog.super$onCreate((Bundle) args[0]);
            return null;
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Throws the argument unchecked through the cast to T. The return type exists only so
        // callers can write throw rethrow$(...).
        throw (T) thrown;
    }

    /**
     * A static method cannot call super, so this instance method gives ipc$super a way to run
     * Dialog.onCreate without going through this class's override.
     */
    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
