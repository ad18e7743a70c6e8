/*
 * Shows a splash advertisement with a skip label that counts down once per second and then moves
 * to the home page. onCreate takes the first shown item from InitDataModel's ad result, loads its
 * locally stored images and starts ticks through a static Handler that holds only a weak reference
 * to the activity. Tapping skip, tapping the picture when a URL exists, or reaching the last tick
 * each cancel pending ticks, open "ws-home" and finish. With no shown item, or a countdown of zero
 * or less, the page goes straight home.
 */
package com.taobao.sns.app.advertise;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.init.InitDataModel;
import com.taobao.sns.router.PageInfo;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.views.image.EtaoDraweeView;

import java.io.File;
import java.lang.ref.WeakReference;

public class AdvertiseActivity extends ISBaseActivity implements View.OnClickListener {

    /**
     * Seconds left on the skip label; replaced by the chosen item's countdown, and when no item is
     * shown the page exits before the value matters.
     */
    private int mCountdownTime = 4;
    private static final int MSG_WHAT_SECOND = 1000;

    private String mUrl;
    private Handler mMyHandler = new MyHandler(this);

    private AdvResult.AdvItem mAdvItem;

    @BindView(R.id.adv_next)
    TextView mTextViewNext;

    @BindView(R.id.adv_pic)
    EtaoDraweeView mImageViewPic;

    @BindView(R.id.adv_bottom)
    EtaoDraweeView mBottomImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adv_activity);
        ButterKnife.bind(this);
        initData();
        //设置跳过时间
        mTextViewNext.setText(getResources().getString(R.string.adv_next) + " " + String.valueOf(mCountdownTime));
        //开始计时
        countdown();
        if (null != mAdvItem && mAdvItem.countdown > 0) {
            mImageViewPic.setAnyImageURI(Uri.fromFile(new File(mAdvItem.advLocalPath)));
            if (TextUtils.isEmpty(mAdvItem.bottomLocalPath)) {
                mBottomImg.setAnyImageRes(R.drawable.adv_bottom_img);
            } else {
                mBottomImg.setAnyImageURI(Uri.fromFile(new File(mAdvItem.bottomLocalPath)));
            }

            mTextViewNext.setOnClickListener(this);
            // The picture is only clickable when the item has a URL, so onClick never forwards an
            // empty url.
            if (!TextUtils.isEmpty(mUrl)) {
                mImageViewPic.setOnClickListener(this);
            }
            AutoUserTrack.AdvertisePage.createForActivity(this);
        } else {
            // countdown() already queued the first tick above, so it is removed here; otherwise
            // the handler could later open home a second time.
            mMyHandler.removeMessages(MSG_WHAT_SECOND);
            PageRouter.getInstance().gotoPage("ws-home");
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ticks are cleared only when the activity is finishing; a pause for any other reason
        // leaves the countdown running.
        if (isFinishing()) {
            mMyHandler.removeMessages(MSG_WHAT_SECOND);
        }
    }

    private void countdown() {
        mMyHandler.sendEmptyMessageDelayed(MSG_WHAT_SECOND, 1000);
    }


    private void initData() {
        AdvResult advResult = InitDataModel.getInstance().getAdvResult();
        if (null == advResult || null == advResult.advItems) {
            return;
        }
        // The first item with isShow set wins and later items are ignored; if none is shown, all
        // three fields keep their defaults.
        for (int i = 0; i < advResult.advItems.size(); i++) {
            AdvResult.AdvItem item = advResult.advItems.get(i);
            if (item.isShow) {
                mAdvItem = item;
                mCountdownTime = item.countdown;
                mUrl = item.url;
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTextViewNext) {
            mMyHandler.removeMessages(MSG_WHAT_SECOND);
            PageRouter.getInstance().gotoPage("ws-home");
            finish();
        } else if (v == mImageViewPic) {
            mMyHandler.removeMessages(MSG_WHAT_SECOND);
            Bundle bundle = new Bundle();
            bundle.putString("url", mUrl);
            AutoUserTrack.AdvertisePage.triggerGotoAdv();
            // The ad URL travels to the home page in a bundle under the key "url" instead of being
            // opened here.
            PageRouter.getInstance().gotoPage(PageInfo.find("ws-home"), bundle);
            finish();
        }
    }

    private static class MyHandler extends Handler {
        private final WeakReference<AdvertiseActivity> mActivity;

        public MyHandler(AdvertiseActivity activity) {
            mActivity = new WeakReference<AdvertiseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference lets the activity be collected while a tick is still pending; a
            // cleared reference turns that tick into a no-op.
            if (null == mActivity || null == mActivity.get()) {
                return;
            }
            AdvertiseActivity activity = mActivity.get();
            if (msg.what == MSG_WHAT_SECOND) {
                // A label of 1 means this tick is the last: with a countdown of 3 the label shows
                // 3, then 2 and 1 one second apart, and the third tick opens home.
                if (activity.mCountdownTime <= 1) {
                    PageRouter.getInstance().gotoPage("ws-home");
                    activity.finish();
                } else {
                    activity.mCountdownTime--;
                    activity.mTextViewNext.setText(activity.getResources().getString(R.string.adv_next) + " " + String.valueOf(activity.mCountdownTime));
                    activity.countdown();
                }
            }
        }
    }
}
