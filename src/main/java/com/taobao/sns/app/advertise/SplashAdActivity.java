/*
 * Full-screen splash advertisement that shows the image from SplashManager's showData, counts down
 * from three, then opens the home page and closes. onCreate fills the views and schedules the
 * first tick; MyHandler gets one message per second, decrements mCountdownTime, refreshes the skip
 * label and calls countdown() again until the count reaches one. Tapping the skip label or the ad
 * image removes the pending tick before routing, so the timer cannot route a second time. Every
 * method first checks the static $ipChange and, when one is set, hands the call to it and skips
 * its own body.
 */
package com.taobao.sns.app.advertise;

import telnenor.com.unweventparse.model.SplashResourceData;
import telnenor.com.unwimage.UNWImageView;
import telnenor.com.unwrouter.PageInfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.splashad.SplashManager;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.lang.ref.WeakReference;

public class SplashAdActivity extends ISBaseActivity implements View.OnClickListener{
    public static transient volatile IpChange $ipChange;
    /**
     * Seconds shown on the skip label; starting at 3, ticks arrive at about 1s (3 to 2), 2s (2 to
     * 1) and 3s, when a count of 1 sends the user home.
     */
    public int mCountdownTime = 3;
    /**
     * Label prefix for the skip button, taken from the splash data or a string resource; the
     * remaining seconds are appended after a space.
     */
    public String closeText;
    /**
     * The what code of the per-second tick, used both to send it and to remove it.
     */
    private static final int MSG_WHAT_SECOND = 1000;

    @BindView(R.id.cl)
    public TextView mTextViewNext;

    @BindView(R.id.ck)
    public UNWImageView mImageViewJump;

    @BindView(R.id.cm)
    public UNWImageView mImageViewPic;

    @BindView(R.id.cj)
    public EtaoDraweeView mBottomImg;

    private SplashResourceData splashResourceData;

    /**
     * Holds this activity only weakly, so a queued tick does not keep a finished activity alive.
     */
    private Handler mMyHandler = new MyHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c3);
        // Fields marked @BindView stay null until this call, so no view may be touched before it.
        ButterKnife.bind(this);

        //展示图片
        this.splashResourceData = SplashManager.getInstance().showData;
        // Without splash data nothing is filled in and no countdown is scheduled.
        if(splashResourceData == null)
            return;

        if(!TextUtils.isEmpty(splashResourceData.closeTxt)){
            closeText = splashResourceData.closeTxt;
        }else{
            closeText = getResources().getString(R.string.cu);
        }

        mTextViewNext.setText(closeText + " " + mCountdownTime);
        mImageViewPic.setAnyImageUrl(splashResourceData.img);
        countdown();
        mTextViewNext.setOnClickListener(SplashAdActivity.this);
        mImageViewJump.setAnyImageRes(R.drawable.a4e);

        // The image only becomes clickable when the ad has a target url; otherwise taps on it do
        // nothing.
        if(!TextUtils.isEmpty(splashResourceData.url)){
            mImageViewJump.setOnClickListener(SplashAdActivity.this);
        }

        splashResourceData.exposeUt();
        AutoUserTrack.AdvertisePage.createForActivity(this);
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        // Only a finishing activity, for example after back, drops the pending tick; without this
        // a tick already queued would still open the home page after the user left. A plain pause
        // keeps the countdown running.
        if (isFinishing()) {
            mMyHandler.removeMessages(MSG_WHAT_SECOND);
        }
    }

    public void countdown(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("countdown.()V", new Object[]{this});
            return;
        }
        // Posts one delayed tick; the handler calls this again after each decrement, so one tick
        // is pending at a time while counting.
        mMyHandler.sendEmptyMessageDelayed(MSG_WHAT_SECOND, 1000);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        // Skip: the tick is removed first so the handler cannot route home again, then home opens
        // and the activity finishes.
        if(v == mTextViewNext){
            mMyHandler.removeMessages(MSG_WHAT_SECOND);

            EtaoComponentManager.getInstance().getPageRouter().gotoPage(PageInfo.PAGE_HOME);

            finish();
        }else if(v == mImageViewJump){
            //点击时，停止计时
            if(!isFinishing()) {
                mMyHandler.removeMessages(MSG_WHAT_SECOND);
                // The isFinishing guard ignores a tap that lands after a finish was requested. The
                // ad url reaches the home page in a Bundle under the key "url", and click() on the
                // splash data runs before routing.
                Bundle bundle = new Bundle();
                bundle.putString("url", this.splashResourceData.url);
                splashResourceData.click();

                EtaoComponentManager.getInstance().getPageRouter().gotoPage(PageInfo.find(PageInfo.PAGE_HOME), bundle);

                finish();
            }
        }
    }

    /**
     * Lets the static method reach the superclass onCreate and onPause through the super$ helpers,
     * chosen by the hash of name; any other name raises InstantReloadException, and every
     * throwable is rethrown unchanged.
     */
    public static Object ipc$super(SplashAdActivity activity, String name, Object... args) {
        try {
            switch (name.hashCode()) {
                case -641568046:
                    activity.super$onCreate((Bundle) args[0]);
                    return null;
                case 797441118:
                    activity.super$onPause();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/advertise/SplashAdActivity"));
            }
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    /**
     * T is inferred as an unchecked type, so any Throwable, checked or not, is thrown as is
     * without a throws clause; the return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Created during activity construction, so it runs on that thread's looper.
     */
    public static class MyHandler extends Handler {
        public static transient volatile IpChange $ipChange;

        private final WeakReference<SplashAdActivity> mActivity;

        public MyHandler(SplashAdActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
                return;
            }
            super.handleMessage(msg);
            // If the activity has been collected, the tick does nothing and the countdown stops.
            if(mActivity != null && mActivity.get() != null){
                SplashAdActivity activity = mActivity.get();
                if(msg.what == MSG_WHAT_SECOND){
                    // At 1 or below the countdown ends with home and finish; otherwise, for
                    // example, 2 becomes 1, the label reads closeText followed by 1, and the next
                    // tick is scheduled.
                    if(activity.mCountdownTime <= 1){
                        EtaoComponentManager.getInstance().getPageRouter().gotoPage(PageInfo.PAGE_HOME);
                        activity.finish();
                    }else{
                        activity.mCountdownTime--;
                        activity.mTextViewNext.setText(activity.closeText + " " + activity.mCountdownTime);
                        activity.countdown();
                    }
                }
            }
        }

        public static Object ipc$super(MyHandler handler, String name, Object... args) {
            try {
                if (name.hashCode() == 673877017) {
                    handler.super$handleMessage((Message) args[0]);
                    return null;
                }
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/advertise/SplashAdActivity$MyHandler"));
            } catch (Throwable t) {
                throw rethrow$(t);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private void super$handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * A static method cannot call super on another instance, so these private helpers give
     * ipc$super that access.
     */
    private void super$onPause() {
        super.onPause();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
