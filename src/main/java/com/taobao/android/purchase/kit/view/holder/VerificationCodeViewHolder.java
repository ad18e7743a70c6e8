/*
 * Shows a verification-code row with a title, an input box whose text is written back into the
 * VerificationCodeComponent, and a send button that can show a seconds countdown. Each bindData
 * call rebuilds the row from the component and restarts a CountDownTimer from the component's
 * remaining seconds, so the countdown carries over across rebinds. finishCountDown restores the
 * button when the count reaches zero. The view's attach-state listener cancels the timer when the
 * row leaves the window.
 */
package com.taobao.android.purchase.kit.view.holder;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.purchase.protocol.view.holder.PurchaseViewHolder;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.VerificationCodeComponent;

/**
 * 验证码组件的holder，标题、输入框和获得验证码的按钮在一行
 */
@ScanEvent
public class VerificationCodeViewHolder extends PurchaseViewHolder implements View.OnAttachStateChangeListener{

    public EditText et;
    public TextView tvTitle;
    // 会变化
    @BindEvent(1023)
    public Button btnSend;

    /**
     * Holds the running countdown so that bindData, finishCountDown and window detach can cancel
     * it.
     */
    public CountDownTimer timer;

    public VerificationCodeViewHolder(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        View view = View.inflate(context, R.layout.purchase_verification_code, null);
        // 离开窗口时取消计时
        view.addOnAttachStateChangeListener(this);
        et = (EditText) view.findViewById(R.id.a3v);
        tvTitle = view.findViewById(R.id.bzr);
        btnSend = view.findViewById(R.id.ls);
        return view;
    }

    @Override
    public void bindData() {
        VerificationCodeComponent component = (VerificationCodeComponent) this.component;

        // 注意先移除再添加监听
        et.removeTextChangedListener(textWatcher);

        // Because the watcher is detached, the setHint and setText calls below do not reach
        // afterTextChanged. Removing it before the add at the end also keeps at most one copy
        // attached across repeated binds.
        String title = component.getTitle();
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        String hint = component.getPlaceholder();
        if (hint != null && !hint.isEmpty()) {
            et.setHint(hint);
        } else {
            et.setHint("");
        }

        String value = component.getValue();
        if (value != null && !value.isEmpty()) {
            et.setText(value);
        } else {
            et.setText("");
        }

        // Any timer from an earlier bind is cancelled before a new one may be created below, so an
        // old timer cannot keep writing to the button.
        if (timer != null) {
            // 主目的是取消定时器
            timer.cancel();
        }

        String btnTitle = component.getBtnTitle();
        if (!TextUtils.isEmpty(btnTitle)) {
            btnSend.setVisibility(View.VISIBLE);
            // A click count above zero means the countdown phase applies. The component's
            // remaining seconds, not a local clock, decide how much time is left.
            if (component.getBtnClickCount() > 0) {
                if (!component.isBeginCountDown()) {
                    // 若为未开始状态，需要启动
                    component.beginCountDown();
                }
                // 根据剩余秒数决定是否继续计时
                if (component.getRemainBtnCountDownSecond() <= 0) {
                    finishCountDown();
                } else {
                    // 禁用按钮并展示计时
                    btnSend.setEnabled(false);
                    btnSend.setText(String.valueOf(component.getRemainBtnCountDownSecond()));
                    // For 60 remaining seconds this runs for 60000 ms with 1000 ms ticks, and
                    // onTick rounds, so 58990 ms left shows "59".
                    timer = new CountDownTimer(component.getRemainBtnCountDownSecond() * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            btnSend.setText(String.valueOf(Math.round(millisUntilFinished / 1000f)));
                        }

                        @Override
                        public void onFinish() {
                            finishCountDown();
                        }
                    };
                    timer.start();
                }
            } else {
                // 从未点击过
                btnSend.setEnabled(true);
                btnSend.setText(btnTitle);
            }
        } else {
            btnSend.setVisibility(View.GONE);
        }

        this.et.addTextChangedListener(textWatcher);
    }

    /**
     * Cancels any timer, re-enables the button, and shows the component's countdown title rather
     * than the first button title.
     */
    public void finishCountDown() {
        VerificationCodeComponent component = (VerificationCodeComponent) this.component;

        if (timer != null) {
            // 主目的是取消定时器
            timer.cancel();
        }
        btnSend.setEnabled(true);
        btnSend.setText(component.getBtnCountDownTitle());
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit is stored into the component at once, so the component's value follows the
            // box while the watcher is attached.
            String result = s.toString();
            VerificationCodeComponent vc = (VerificationCodeComponent) component;
            vc.setValue(result);
        }
    };

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    /**
     * 停止当前的计时并取消
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        // Attaching again does nothing, so a new timer starts only on the next bindData, from the
        // component's remaining seconds.
        if (timer != null) {
            // 主目的是取消定时器
            timer.cancel();
        }
    }
}
