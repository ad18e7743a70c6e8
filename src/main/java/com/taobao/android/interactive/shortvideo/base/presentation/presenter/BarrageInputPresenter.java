/*
 * Sends one barrage comment for the current video. initRequest stores a template request and shows
 * it in the view. Each sendBarrage call copies that template, adds the text, and runs the send use
 * case on a new thread. The result reaches the view on the main thread as either sendSuccess or
 * sendFail, together with the request that was sent.
 */
package com.taobao.android.interactive.shortvideo.base.presentation.presenter;

import androidx.annotation.Nullable;

import com.taobao.android.interactive.shortvideo.base.domain.CaseSendDanmaku;
import com.taobao.android.interactive.shortvideo.base.presentation.Constants;
import com.taobao.android.interactive.shortvideo.base.temp.rxandroid.AndroidSchedulers;
import com.taobao.android.interactive_sdk.utils.StringUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BarrageInputPresenter {

    private Constants.IBarrageInputView mBarrageInputView;

    private CaseSendDanmaku.RequestValue mRequestValue;

    public BarrageInputPresenter(Constants.IBarrageInputView view) {
        mBarrageInputView = view;
    }

    /**
     * The fields are copied into a fresh request, so later edits to the caller's object do not
     * change it. Content is filled in on send. A null argument gives an empty request. This must
     * run before sendBarrage, which reads mRequestValue.
     */
    public void initRequest(@Nullable CaseSendDanmaku.RequestValue requestValue) {
        mRequestValue = requestValue != null ? copyOf(requestValue) : new CaseSendDanmaku.RequestValue();
        // The view receives the caller's original argument, which may be null, not the stored
        // copy.
        mBarrageInputView.updateComment(requestValue);
    }

    /**
     * Copies every field except content.
     */
    private static CaseSendDanmaku.RequestValue copyOf(CaseSendDanmaku.RequestValue src) {
        CaseSendDanmaku.RequestValue copy = new CaseSendDanmaku.RequestValue();
        copy.barrageId = src.barrageId;
        copy.vtime = src.vtime;
        copy.targetId = src.targetId;
        copy.type = src.type;
        return copy;
    }

    public void sendBarrage(String content) {
        // Text that is empty after trimming is dropped, and the view is not notified.
        if (StringUtil.isEmpty(content.trim())) {
            return;
        }
        // Each send works on its own copy, so setting content never changes mRequestValue. Each
        // callback also reports exactly the request it sent.
        final CaseSendDanmaku.RequestValue request = copyOf(mRequestValue);
        request.content = content;
        final CaseSendDanmaku caseSendDanmaku = new CaseSendDanmaku();
        caseSendDanmaku.setRequestValues(request);
        caseSendDanmaku.asFlowable().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CaseSendDanmaku.ResponseValue>() {
                    @Override
                    public void accept(CaseSendDanmaku.ResponseValue responseValue) throws Exception {
                        mBarrageInputView.sendSuccess(request);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mBarrageInputView.sendFail(request);
                    }
                });
    }

}
