/*
 * Combines an input row, restricted to numeric input, with a resend button that counts down.
 * startCountDown builds a linear ValueAnimator running from 0 to countDown over countDown seconds.
 * Its update listener writes the remaining seconds into the button through countDownTemplate, its
 * start callback disables the button, and its end callback restores it through resetResendButton.
 * setCountDown and enableResend stop a running countdown, and detaching from the window cancels
 * it.
 */
package com.alipay.mobile.verifyidentity.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alipay.mobile.verifyidentity.utils.ReflectUtils;

/**
 * 验证码输入框前端VI组件
 */
public class VISmsCheckCodeInputBox extends RelativeLayout {
    /**
     * Default length in seconds; countDown starts with this value, which is also the animator's
     * end value.
     */
    public static final int DEFAULT_COUNT_DOWN = 60;

    /**
     * 输入框视图
     */
    private            APInputBox      inputBox;
    /**
     * 重新发送按钮
     */
    public             Button          resendButton;
    /**
     * 重新发送按钮倒计时文本模板（用于根据参数{@link #countDown}生成），参数：倒计时数字
     */
    public             String         countDownTemplate;
    /**
     * 重新发送按钮倒计时总秒数
     */
    public             int            countDown      = DEFAULT_COUNT_DOWN;

    /**
     * Replaced by each startCountDown call and null until the first one.
     */
    private ValueAnimator     countDownAnimator;
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

        /**
         * 数值未变化时不重复刷新按钮文本
         */
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // The animated value is the whole seconds elapsed, and the button shows countDown
            // minus it: with countDown 60 and a value of 15 it reads 45, and that remaining count
            // is also stored as the button's tag.
            Integer value = (Integer) valueAnimator.getAnimatedValue();
            Integer tag = (Integer)resendButton.getTag();
            if (tag == null || !tag.equals(value)) {
                int countDownShow = countDown - value;
                resendButton.setTag(countDownShow);
                resendButton.setText(String.format(countDownTemplate, countDownShow));
            }
        }

    };
    /**
     * Shared by every animator that startCountDown builds.
     */
    private Animator.AnimatorListener  animatorListener    = new Animator.AnimatorListener() {

        /**
         * 开始倒计时
         */
        @Override
        public void onAnimationStart(Animator animator) {
            // Shows the full count before the first update arrives and disables the button so it
            // cannot be pressed during the countdown.
            resendButton.setText(String.format(countDownTemplate, countDown));
            resendButton.setTextColor(getResources().getColor(2131100114));
            resendButton.setEnabled(false);
        }

        /**
         * 倒计时结束
         */
        @Override
        public void onAnimationEnd(Animator animator) {
            // Also reached when a running animator is cancelled, because cancel notifies
            // onAnimationEnd.
            resetResendButton();
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    public VISmsCheckCodeInputBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated before the lookups; the inner box is made transparent so
        // this view's own background shows through.
        LayoutInflater.from(context).inflate(2131559751, this, true);
        inputBox = (APInputBox) findViewById(R.id.vi_sms_code_item);
        inputBox.setBackgroundColor(Color.TRANSPARENT);
        resendButton = (Button) findViewById(R.id.vi_resend);
        countDownTemplate = getResources().getString(2131821175);

        setBackgroundResource(2131232147);

        inputBox.setInputType(InputType.TYPE_CLASS_NUMBER);

        // 动画时长缩放为0时重置为1，保证倒计时动画正常执行
        String animatorClassName = ValueAnimator.class.getName();
        // The duration scale is static on ValueAnimator, so the value written back applies to
        // every animator in the process; a non-zero scale is written back unchanged, and a missing
        // or zero result becomes 1.0.
        Float currentDurationScale = (Float) ReflectUtils.invokeStaticMethod(animatorClassName,
                "getDurationScale");
        Float durationScale = null;
        if (null == currentDurationScale || 0 == currentDurationScale) {
            durationScale = 1.0f;
        } else {
            durationScale = currentDurationScale;
        }
        ReflectUtils.invokeStaticMethod(animatorClassName, "setDurationScale",
                new Class[] { float.class }, new Object[] { durationScale });
    }

    public VISmsCheckCodeInputBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VISmsCheckCodeInputBox(Context context) {
        this(context, null);
    }

    /**
     * 设置输入框名字
     * @param resId
     */
    public void setName(int resId) {
        setName(getResources().getString(resId));
    }

    /**
     * 设置输入框名字
     * @param name
     */
    public void setName(String name) {
        if (inputBox != null) {
            inputBox.setInputName(name);
        }
    }

    /**
     * 设置引导文本
     * @param string
     */
    public void setHint(int string) {
        setHint(getResources().getString(string));
    }

    /**
     * 设置引导文本
     * @param string
     */
    public void setHint(String string) {
        if (inputBox != null) {
            inputBox.setHint(string);
        }
    }

    /**
     * 设置发送验证码倒计时
     * @param countDown 倒计时数值，如：60
     */
    public void setCountDown(int countDown) {
        // Stops any running countdown before storing the new length, which only the next
        // startCountDown uses; because cancel comes before the listeners are removed, a running
        // countdown still gets its end callback and the button is reset.
        if (countDownAnimator != null) {
            countDownAnimator.cancel();
            countDownAnimator.removeAllUpdateListeners();
            countDownAnimator.removeAllListeners();
            countDownAnimator.setCurrentPlayTime(0);
        }
        this.countDown = countDown;
    }

    /**
     * 设置重新发送按钮倒计时文本模板
     * @param countDownTemplate 如：正在发送(剩余%d秒)
     */
    public void setCountDownTemplate(String countDownTemplate) {
        this.countDownTemplate = countDownTemplate;
    }

    /**
     * 开始重新发送按钮倒计时功能
     */
    public void startCountDown() {
        // Each call starts over with a fresh animator; the old one is cancelled and its listeners
        // removed first, so it no longer updates the button.
        if (countDownAnimator != null) {
            countDownAnimator.cancel();
            countDownAnimator.removeAllUpdateListeners();
            countDownAnimator.removeAllListeners();
            countDownAnimator.setCurrentPlayTime(0);
        }
        // With countDown 60 this animates 0 to 60 over 60000 ms, one integer step per second; a
        // negative countDown makes setDuration throw.
        countDownAnimator = ValueAnimator.ofInt(0, countDown);
        countDownAnimator.setDuration(countDown * 1000);
        countDownAnimator.setInterpolator(new LinearInterpolator());
        countDownAnimator.addUpdateListener(animatorUpdateListener);
        countDownAnimator.addListener(animatorListener);
        countDownAnimator.setRepeatCount(0);
        countDownAnimator.setRepeatMode(ValueAnimator.RESTART);
        countDownAnimator.setCurrentPlayTime(0);
        countDownAnimator.start();
    }

    /**
     * 设置重新发送按钮点击监听
     * @param l
     */
    public void setResendClickListener(View.OnClickListener l) {
        if (resendButton != null) {
            resendButton.setOnClickListener(l);
        }
    }

    /**
     * 添加输入框TextWatcher
     * @param textWatcher
     */
    public void addTextChangedListener(TextWatcher textWatcher) {
        if (inputBox != null) {
            inputBox.addTextChangedListener(textWatcher);
        }
    }

    /**
     * 设置最大可输入验证码个数
     * @param maxLength
     */
    public void setMaxCodeCount(int maxLength) {
        // A non-negative value limits input length, and a negative one removes all filters,
        // following APInputBox.setLength.
        if (inputBox != null) {
            inputBox.setLength(maxLength);
        }
    }

    /**
     * 获取输入内容
     * @return 输入内容，输入框不存在时为null
     */
    public String getContent() {
        // Null only when the input box view was not found; otherwise the current text, which may
        // be empty.
        return inputBox == null ? null : inputBox.getInputedText();
    }

    /**
     * 打开重新发送按钮
     */
    public void enableResend() {
        // Stops any countdown while keeping its length, then restores the button directly, so the
        // button ends up enabled even when no countdown was running.
        setCountDown(countDown);
        resetResendButton();
    }

    /**
     * 清理已输入验证码
     */
    public void clearInput() {
        if (inputBox != null) {
            // Goes through APInputBox.setText, so text watchers fire and the cursor moves to the
            // end.
            inputBox.setText("");
        }
    }

    /**
     * 展示键盘
     */
    public void showKeyboard() {
        // Focus is requested before showSoftInput so the input method has a focused view to attach
        // to; no flags are passed.
        inputBox.getSafeEtContent().setFocusable(true);
        inputBox.getSafeEtContent().requestFocus();
        final InputMethodManager manager = (InputMethodManager) inputBox.getSafeEtContent()
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(inputBox.getSafeEtContent(), 0);
    }


    /**
     * 恢复重新发送按钮初始状态
     */
    public void resetResendButton() {
        // Sets the idle text and color from resources and re-enables the button; the countdown's
        // end callback also uses it.
        resendButton.setText(2131821177);
        resendButton.setTextColor(getResources().getColor(2131100616));
        resendButton.setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownAnimator != null) {
            // Cancelling on detach stops further updates to a button that is no longer on screen.
            countDownAnimator.cancel();
        }
    }
}
