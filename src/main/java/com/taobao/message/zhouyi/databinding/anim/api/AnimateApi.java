/*
 * Starts ease animations on a child view described either by an AnimateModel or by a JSON string.
 * animByJson parses the string, rejects incomplete values and builds a model, then hands it to
 * animByModel. animByModel looks up the target by id under the given root view and plays it
 * through EaseAnimatorApi. Errors from parsing or from starting the animation are printed and
 * swallowed, so callers get no error back.
 */
package com.taobao.message.zhouyi.databinding.anim.api;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.zhouyi.databinding.anim.ease.manager.EaseAnimatorApi;
import com.taobao.message.zhouyi.databinding.anim.ease.manager.EaseType;

import org.json.JSONException;
import org.json.JSONObject;

public class AnimateApi {
    public static transient volatile IpChange $ipChange;
    /**
     * Does nothing for a null view or model, an empty animation name, or any type other than
     * "ease"; a "curve" model reaches this method but plays nothing. Unlike animByJson, it does
     * not consult $ipChange.
     */
    public static void animByModel(View v, AnimateModel model) {
        if (v != null && model != null) {
            if (!TextUtils.isEmpty(model.getAnimName())) {
                if ("ease".equals(model.getAnimType())) {
                    try {
                        // The name must be an EaseType constant name, as AnimateSync reads it. An
                        // unknown name throws IllegalArgumentException.
                        EaseAnimatorApi.type(EaseType.valueOf(model.getAnimName()))
                                .duration(model.getDuration())
                                .delay(model.getDelay())
                                .play(v.findViewById(model.getViewId()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    }

    public static void animByJson(View v, String animStr) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("animByJson.(Landroid/view/View;Ljava/lang/String;)V", new Object[]{v, animStr});
        } else {
            if (v != null && !TextUtils.isEmpty(animStr)) {
                try {
                    // getLong, getString and getInt throw JSONException when a key is missing or
                    // its value cannot be converted, so all five keys are required; the catch
                    // below then drops the request.
                    JSONObject json = new JSONObject(animStr);
                    long duration = json.getLong("duration");
                    long delay = json.getLong("delay");
                    String animType = json.getString("animType");
                    String animName = json.getString("animName");
                    int viewId = json.getInt("viewId");
                    // A viewId of 0 or less, or an empty name or type, skips the animation without
                    // error; for example, JSON with "viewId":0 parses fine but plays nothing.
                    if (!TextUtils.isEmpty(animName) && !TextUtils.isEmpty(animType) && viewId > 0) {
                        AnimateModel model = new AnimateModel();
                        model.setAnimName(animName);
                        model.setAnimType(animType);
                        model.setDuration(duration);
                        model.setDelay(delay);
                        model.setViewId(viewId);
                        animByModel(v, model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
