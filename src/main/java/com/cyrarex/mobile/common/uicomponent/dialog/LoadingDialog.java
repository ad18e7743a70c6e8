/*
 * Shows a small centered busy dialog with a spinning image and a white tip line. The constructor
 * sizes the window and builds the views once. show restarts the spin on each call, while
 * showMessage stops it, puts in text and closes the dialog after a delay. A back-key cancel is
 * always allowed, and for a dialog created non-cancelable it also steps the panels back through
 * PanelManager.
 */
package com.cyrarex.mobile.common.uicomponent.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.mobile.common.animation.Rotation3DAnimation;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.CommonBaseSafeDialog;
import com.cyrarex.util.DensityUtil;
import com.taobao.etao.R;

public class LoadingDialog extends CommonBaseSafeDialog {
    private final static int CHANGE_TITLE_WHAT = 1;
    private final static int CHNAGE_TITLE_DELAYMILLIS = 300;
    private final static char SUFFIX = '.';
    private final static int MAX_SUFFIX_NUMBER = 3;
    private ImageView iv_route;
    private TextView tv_point;
    private TextView iv_tip;
    private TextView iv_logo;
    private RotateAnimation mAnim;
    /**
     * Set by the setCancelable override, so the constructor's setCancelable(true) leaves it true;
     * the constructor's branch reads the parameter, not this field.
     */
    private boolean cancelable = false;
    public LoadingDialog(Activity activity) {
        this(activity, false);
    }
    public LoadingDialog(Activity activity, boolean cancelable) {
        super(activity, R.style.Etao_LoadingDialog);
        setCanceledOnTouchOutside(false);
        //这里设置cancelable为ture，由具体的cancelable来控制
        setCancelable(true);
        // For a non-cancelable dialog, a back-key cancel closes it and also calls PanelManager
        // back; otherwise the cancel closes only the dialog.
        if (!cancelable) {
            setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    PanelManager.getInstance().back();
                }
            });
        }
        Window window = LoadingDialog.this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height =  DensityUtil.dip2px(60);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        init();
    }
    private void init() {
        // The layout must be set before the lookups below, and it must hold img and tipTextView or
        // later calls on these fields fail.
        setContentView(R.layout.loading_dialog);
        iv_route = (ImageView) this.findViewById(R.id.img);
        iv_tip = (TextView) this.findViewById(R.id.tipTextView);
        iv_tip.setTextColor(getContext().getResources().getColor(R.color.white));
        initAnim();
    }
    private void initAnim() {
        // Turning from 360 to 0 degrees about the centre spins counter-clockwise, one turn per
        // 2000 ms, until the animation is cleared.
        mAnim = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnim.setDuration(2000);
        mAnim.setRepeatCount(Animation.INFINITE);
        mAnim.setRepeatMode(Animation.RESTART);
        mAnim.setStartTime(Animation.START_ON_FIRST_FRAME);
    }
    private Animation getLogoAnim() {
        Animation a = new Rotation3DAnimation(1000, 0, 360, false);
        a.setStartOffset(2100);
        a.setRepeatCount(Animation.INFINITE);
        a.setRepeatMode(Animation.RESTART);
        a.setStartTime(Animation.START_ON_FIRST_FRAME);
        a.setFillAfter(true);
        return a;
    }
    @Override
    public void show() {
        iv_route.setVisibility(View.VISIBLE);
        // The spin starts before the dialog appears and restarts on every show, which also undoes
        // the hiding done by showMessage.
        iv_route.startAnimation(mAnim);
        super.show();
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }
    @Override
    public void setCancelable(boolean flag) {
        this.cancelable = flag;
        super.setCancelable(flag);
    }
    @Override
    public void setTitle(CharSequence title) {
        iv_tip.setText(title);
    }
    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }
    public void showMessage(CharSequence msg,int delayTime){
        iv_route.setVisibility(View.INVISIBLE);
        iv_route.clearAnimation();
        setTitle(msg);
        //等待 delayTime 毫秒，然后关闭
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delayTime);
    }
}
