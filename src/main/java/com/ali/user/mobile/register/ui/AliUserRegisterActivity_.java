/*
 * Subclass of AliUserRegisterActivity that binds the parent's view fields and sends its callbacks
 * to the right thread. onCreate calls super.onCreate and then setContentView, and each
 * setContentView overload binds the view fields and calls init(). Result methods such as
 * afterCountryCode and stopAnimation are posted to a main-thread Handler. Loading methods such as
 * getCountryCode and doPreSms run the parent code on BackgroundExecutor. Every overridden callback
 * returns before the parent code has run. IntentBuilder_ builds and fires the Intent that opens
 * this activity.
 */
package com.ali.user.mobile.register.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ali.user.mobile.security.ui.R;
import com.ali.user.mobile.ui.widget.AUAbsTableView;
import com.ali.user.mobile.ui.widget.AUCheckCodeGetter;
import com.ali.user.mobile.ui.widget.AUCheckboxWithLinkText;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.ali.user.mobile.ui.widget.AUTitleBar;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegMixRes;
import com.alipay.aliusergw.biz.shared.processer.register.vo.RegPreVerifyRes;
import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class AliUserRegisterActivity_
    extends AliUserRegisterActivity
{

    /**
     * The Handler is created when the activity object is built, so it uses that thread's Looper.
     * Every posted callback below therefore runs on the main thread.
     */
    private Handler handler_ = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The view fields are only bound inside setContentView, so they are still null while
        // super.onCreate runs.
        this.setContentView(R.layout.ali_user_register);
    }

    private void init_(Bundle savedInstanceState) {
    }

    /**
     * Looks up each view field by id and then calls init(). This runs after every setContentView
     * overload, so each call binds the fields again and re-runs init().
     */
    private void afterSetContentView_() {
        mRegisterView = findViewById(R.id.aliuser_register);
        mTaobaoProtocol = ((TextView) findViewById(R.id.taobao_protocol));
        mCheckCode = ((AUCheckCodeGetter) findViewById(R.id.registerCheckCodeGetter));
        mCheckBox = ((AUCheckboxWithLinkText) findViewById(R.id.register_CheckboxWithLinkText));
        mChoiceRegion = ((AUAbsTableView) findViewById(R.id.choiceRegionTableView));
        mInputBox = ((AUInputBox) findViewById(R.id.phoneInputBox));
        mRegisterTitle = ((AUTitleBar) findViewById(R.id.register_title));
        mBindConfirm = ((Button) findViewById(R.id.bindConfirm));
        init();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        afterSetContentView_();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        afterSetContentView_();
    }

    public static AliUserRegisterActivity_.IntentBuilder_ intent(Context context) {
        return new AliUserRegisterActivity_.IntentBuilder_(context);
    }

    @Override
    public void afterCountryCode(final RegMixRes codeRes) {
        // The parent's afterCountryCode is queued on the main thread rather than run here. This
        // lets a background worker call it safely even though it may touch views.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterActivity_.super.afterCountryCode(codeRes);
            }

        });
    }

    @Override
    public void stopAnimation() {
        // Queued in the same way, so the animation stops only when the main thread gets to this
        // runnable.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterActivity_.super.stopAnimation();
            }

        });
    }

    @Override
    public void afterSetImage(final Drawable illusDrawable) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterActivity_.super.afterSetImage(illusDrawable);
            }

        });
    }

    @Override
    public void changeButtonStatus(final boolean hasCheckcode) {
        // The hasCheckcode value is captured as a final local so the runnable can hand it to the
        // parent later.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterActivity_.super.changeButtonStatus(hasCheckcode);
            }

        });
    }

    @Override
    public void afterDoPreSms(final RegPreVerifyRes tRes) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterActivity_.super.afterDoPreSms(tRes);
            }

        });
    }

    @Override
    public void getCheckCodeUrlThread() {
        // The parent's getCheckCodeUrlThread runs on a background thread, and this call returns at
        // once without waiting for it.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterActivity_.super.getCheckCodeUrlThread();
            }

        });
    }

    @Override
    public void getCheckCodeImage(final String imageUrl) {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterActivity_.super.getCheckCodeImage(imageUrl);
            }

        });
    }

    /**
     * doPreSms is also sent to a background thread; its result reaches the UI only through a
     * callback such as afterDoPreSms.
     */
    @Override
    public void doPreSms() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterActivity_.super.doPreSms();
            }

        });
    }

    @Override
    public void getCountryCode() {
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                AliUserRegisterActivity_.super.getCountryCode();
            }

        });
    }

    /**
     * Wraps an explicit Intent aimed at AliUserRegisterActivity_. Callers can read it with get,
     * set flags on it, or launch it.
     */
    public static class IntentBuilder_ {

        private Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            intent_ = new Intent(context, AliUserRegisterActivity_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * setFlags replaces any flags set earlier rather than adding to them, and the builder is
         * returned so calls can be chained.
         */
        public AliUserRegisterActivity_.IntentBuilder_ flags(int flags) {
            intent_.setFlags(flags);
            return this;
        }

        public void start() {
            context_.startActivity(intent_);
        }

        public void startForResult(int requestCode) {
            // A result can only be asked for through an Activity. For any other Context the
            // activity is started plainly, and no result comes back.
            if (context_ instanceof Activity) {
                ((Activity) context_).startActivityForResult(intent_, requestCode);
            } else {
                context_.startActivity(intent_);
            }
        }

    }

}
