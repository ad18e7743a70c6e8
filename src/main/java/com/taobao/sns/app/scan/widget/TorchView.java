/*
 * Torch toggle for the scan screen: a vertical, centred icon-and-label view filled from its
 * layout. It is made visible only when CompatibleConfig accepts the device's manufacturer and
 * model, and resetState hides it. A tap anywhere on the view goes to one listener. The view never
 * changes its own look, so the host must call showTorchState with the real torch state to update
 * the icon, label and content description.
 */
package com.taobao.sns.app.scan.widget;

import telnenor.com.unwqrcode.compatible.CompatibleConfig;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.etao.R;

public class TorchView extends LinearLayout implements View.OnClickListener {

    private TextView torchTv;
    private OnTorchClickListener onTorchClickListener;
    private ImageView torchIv;
    /**
     * Made in init and used only by showTorch, which passes it Build.MANUFACTURER and Build.MODEL.
     */
    private CompatibleConfig compatibleConfig;

    public TorchView(Context context) {
        this(context, null);
    }

    public TorchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The click listener is on the whole layout, so the view as a whole is the torch button.
        setOnClickListener(this);
        setGravity(Gravity.CENTER_HORIZONTAL);
        init();
    }

    private void init() {
        compatibleConfig = new CompatibleConfig();
        LayoutInflater.from(getContext()).inflate(R.layout.me, this, true);
        torchIv = (ImageView) findViewById(R.id.btv);
        torchTv = (TextView) findViewById(R.id.btw);
    }

    /**
     * 当前手机支持闪光灯的时候显示
     */
    public void showTorch() {
        // When the device check fails, visibility is left as it is. A view that is already visible
        // stays visible.
        if (!compatibleConfig.checkSupportTorch(Build.MANUFACTURER, Build.MODEL)) {
            return;
        }
        setVisibility(VISIBLE);
    }

    /**
     * 重置闪光灯状态
     */
    public void resetState() {
        setVisibility(GONE);
    }

    /**
     * 切换闪光灯 按钮状态
     */
    public void showTorchState(boolean torchState) {
        // true picks drawable aeu and string ab_. false picks aet and abe.
        torchIv.setImageDrawable(getResources().getDrawable(torchState ? R.drawable.aeu : R.drawable.aet));
        CharSequence text = getResources().getText(torchState ? R.string.ab_ : R.string.abe);
        torchTv.setText(text);
        // The content description copies the label, so accessibility services read out the current
        // state.
        setContentDescription(text);
    }

    @Override
    public void onClick(View v) {
        switchTorch();
    }

    private void switchTorch() {
        // Taps made before a listener is set are ignored.
        if (onTorchClickListener != null)
            onTorchClickListener.onTorchStateSwitch();
    }


    public void setOnTorchClickListener(OnTorchClickListener lis) {
        this.onTorchClickListener = lis;
    }

    /**
     * 切换闪光灯按钮回调 接口
     */
    public interface OnTorchClickListener {
        /**
         * 闪光灯模式切换回调
         */
        void onTorchStateSwitch();
    }

}
