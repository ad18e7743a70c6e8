package com.taobao.message.container.common.action;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.message.container.common.action.util.ActionUtil;
import com.taobao.message.container.common.util.MDCUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * One action call: the key (the action url without its query), the data (the query values and
 * whatever the caller adds) and the context it is called from.
 */
public class ActionParam {

    private String key;
    private Map<String, Object> data;
    private Context context;

    /**
     * mdc://identifier/method?a=1 gives the key mdc://identifier/method and the data {a: "1"}.
     */
    public static ActionParam create(Uri uri) {
        ActionParam param = new ActionParam();
        param.key = ActionUtil.getKey(uri);
        param.data = ActionUtil.getData(uri);
        return param;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Binds the placeholders and expressions of each string value against the subscriber's
     * context bundle, writes the results back into the data and then emits this param once.
     */
    public Observable<ActionParam> bindData(final Bundle contextParam) {
        if (data == null || data.isEmpty()) {
            return Observable.just(this);
        }
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() instanceof String) {
                entries.add(entry);
            }
        }
        return Observable.fromIterable(entries)
                .concatMap(entry -> MDCUtil.bindParamAndExpressionAsync((String) entry.getValue(), contextParam, context)
                        .take(1)
                        .map(value -> {
                            entry.setValue(value);
                            return value;
                        }))
                .toList()
                .toObservable()
                .map(values -> this);
    }
}
