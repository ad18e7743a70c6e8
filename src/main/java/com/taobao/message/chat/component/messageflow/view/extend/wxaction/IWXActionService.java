package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.wangxin.inflater.data.bean.Template;

import java.util.List;
import java.util.Map;

/**
 * Runs the action URLs of a card, menu or span (wangx://, wangwang://) for an account
 * (identifier); the view and template are those of the card tapped, when there is one.
 */
public interface IWXActionService {

    void callActions(Context context, List<String> actions, String identifier, View view, Template template,
                     IActionCallback callback);

    interface IActionCallback {
        void onError(int code, String info);

        void onSuccess(Map<String, Object> result);

        void onSuccessResultIntent(int resultCode, Intent data);
    }

    interface ILoadLisenter {
        void onSuccess();

        void onFail();
    }
}
