/*
 * Drives the danmaku input bar of the fullscreen short-video view. The frame registers with
 * TBLiveEventCenter when it is built and unregisters in onDestroy. onCreateView inflates the bar
 * and wires its views. The show event passes a request to the presenter and opens the keyboard,
 * and the hide event closes it. The presenter reports back through sendSuccess, sendFail and
 * updateComment. On success the frame posts a tracking event and a success event. Both success and
 * failure clear the text and hide the keyboard.
 */
package com.taobao.android.interactive.shortvideo.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.event.IEventObserver;
import com.taobao.android.interactive.event.TBLiveEventCenter;
import com.taobao.android.interactive.shortvideo.ShortVideoUtils;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.base.domain.CaseSendDanmaku;
import com.taobao.android.interactive.shortvideo.base.presentation.Constants;
import com.taobao.android.interactive.shortvideo.base.presentation.presenter.BarrageInputPresenter;
import com.taobao.android.interactive.ui.view.NoPasteEditText;
import com.taobao.android.interactive_common.utils.KeyboardUtils;
import com.taobao.android.interactive_sdk.utils.StringUtil;

import java.util.ArrayList;

/**
 * 评论输入框
 */
public class BarrageInputFrame extends ShortVideoBaseFrame implements
        IEventObserver, Constants.IBarrageInputView {

    /**
     * The presenter and views are set only in init, which runs after onCreateView gets a non-null
     * stub. onEvent and the presenter callbacks expect this to have happened first.
     */
    BarrageInputPresenter mBarrageInputPresenter;
    View mContentView;
    NoPasteEditText mEditBarrage;
    TextView mSendBtn;

    public BarrageInputFrame(Context context) {
        super(context);
        // Registering here means onEvent receives the two event names from observeEvents from
        // construction onward, until onDestroy unregisters the same context/observer pair.
        TBLiveEventCenter.getInstance().registerObserver(mContext, this);
    }

    @Override
    public void onCreateView(ViewStub inflatedView) {
        if (inflatedView != null) {
            inflatedView.setLayoutResource(R.layout.ict_fullscreen_barrage_input_layout);
            // A ViewStub can be inflated only once, so this layout is created at most once per
            // stub.
            mContentView = inflatedView.inflate();
            init();
        }
    }

    private void init() {
        // The presenter is created before the null check, so it exists even when inflation
        // returned null.
        mBarrageInputPresenter = new BarrageInputPresenter(this);
        if (mContentView == null) {
            return;
        }
        ViewCompat.setElevation(mContentView.findViewById(R.id.taolive_edit_bar), 1.0f);

        mSendBtn = (TextView) mContentView.findViewById(R.id.send_barrage);
        mEditBarrage = (NoPasteEditText) mContentView.findViewById(R.id.barrage_edittext);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable barrageMessage = mEditBarrage.getText();
                // The check uses trimmed text so whitespace-only input is not sent, but the
                // untrimmed text goes to the presenter; "  hi " is sent as "  hi ".
                if (!StringUtil.isEmpty(mEditBarrage.getText().toString().trim())) {
                    String barrageStr = barrageMessage.toString();
                    mBarrageInputPresenter.sendBarrage(barrageStr);
                }
            }
        });
        // A tap on the content view's own background closes the keyboard; taps consumed by child
        // views such as the send button do not reach this listener.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyBoard();
            }
        });
    }

    /**
     * Restores visibility only; any translation set by showContentView is kept.
     */
    public void reset() {
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        if (mEditBarrage != null) {
            mEditBarrage.onResume();
        }
    }

    @Override
    public void onDestroy() {
        TBLiveEventCenter.getInstance().unregisterObserver(mContext, this);
    }

    public void showKeyBoard() {
        KeyboardUtils.showKeyboard(mEditBarrage, 0);
    }

    public void hideKeyBoard() {
        KeyboardUtils.hideKeyboard(mEditBarrage, null);
    }

    /**
     * 视频下滑的时候，输入框作为内容布局不动
     */
    public void showContentView(int moveY) {
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
            // The view is shifted up by moveY to cancel the slide; moveY = 120 gives translationY
            // = -120 px.
            ViewCompat.setTranslationY(mContentView, -moveY);
        }
    }

    public void hideContentView() {
        if (mContentView != null) {
            // INVISIBLE keeps the bar's layout space, and the translation goes back to 0 so the
            // next show starts from its resting place.
            mContentView.setVisibility(View.INVISIBLE);
            ViewCompat.setTranslationY(mContentView, 0);
        }
    }

    @Override
    public void onEvent(String event, Object arg) {
        if ("com.taobao.android.interactive.shortvideo.showBarrageFrame".equals(event)) {
            // The event argument must be a CaseSendDanmaku.RequestValue or the cast fails; the
            // presenter receives the request before the keyboard opens.
            mBarrageInputPresenter.initRequest((CaseSendDanmaku.RequestValue) arg);
            showKeyBoard();
        } else if ("com.taobao.android.interactive.shortvideo.hideBarrageFrame".equals(event)) {
            hideKeyBoard();
        }
    }

    @Override
    public String[] observeEvents() {
        return new String[]{
                "com.taobao.android.interactive.shortvideo.showBarrageFrame",
                "com.taobao.android.interactive.shortvideo.hideBarrageFrame"};
    }

    @Override
    public void onBindData(ShortVideoDetailInfo videoDetailInfo) {
        super.onBindData(videoDetailInfo);
    }

    @Override
    public void sendSuccess(CaseSendDanmaku.RequestValue requestValue) {
        // The tracking event carries button name "Barrage" and one "type=<request type>" entry,
        // posted before the success event.
        ArrayList<String> param = new ArrayList<>();
        param.add("type=" + requestValue.type);
        NoInfoTrackModel model = new NoInfoTrackModel();
        model.btnName = "Barrage";
        model.param = param;
        TBLiveEventCenter.getInstance().postEvent(mContext, "com.track.btn.for.no.detail.info", model);
        TBLiveEventCenter.getInstance().postEvent(mContext,
                "com.taobao.android.interactive.shortvideo.barrageSendSuccess", requestValue);
        // The text is cleared only after both events are posted.
        mEditBarrage.setText("");
        hideKeyBoard();
    }

    @Override
    public void sendFail(CaseSendDanmaku.RequestValue requestValue) {
        // A failed send also drops the typed text, then shows a failure toast.
        mEditBarrage.setText("");
        hideKeyBoard();
        ShortVideoUtils.showToast(mContext, "发送失败");
    }

    @Override
    public void updateComment(CaseSendDanmaku.RequestValue requestValue) {
        // The hint colour is always dark gray; the hint reads "回复@<parentNick>" only when the
        // request has a non-empty parent nick and is blank otherwise.
        mEditBarrage.setHintTextColor(Color.DKGRAY);
        if (requestValue != null) {
            if (StringUtil.isEmpty(requestValue.parentNick)) {
                mEditBarrage.setHint("");
            } else {
                mEditBarrage.setHint("回复@" + requestValue.parentNick);
            }
        } else {
            mEditBarrage.setHint("");
        }
    }

    /**
     * Payload for the "com.track.btn.for.no.detail.info" event: a button name plus key=value
     * parameter strings.
     */
    public class NoInfoTrackModel {
        public String btnName;
        public ArrayList<String> param;
    }
}
