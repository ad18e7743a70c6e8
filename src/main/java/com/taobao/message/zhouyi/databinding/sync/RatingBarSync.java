/*
 * Binds the rate attribute of a RatingBar: the value read from the view model is turned into text
 * and parsed as a float rating.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.util.Log;
import android.view.View;
import android.widget.RatingBar;

import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;

public class RatingBarSync extends AbsAttributesSync {

    public static final String TAG = "RatingBarSync";

    @Override
    public void buildSyncs() {
        bind("rate", new ISyncToView() {
            @Override
            public void syncToView(View target, String attrName, IViewModel iViewModel, Object v) {
                Object value = AttributeUtil.getAttrValue(attrName, iViewModel);
                // A null value means the attribute is unset, so the current rating is kept.
                if (value == null) return;
                // TODO: 这里只封了常用属性，后期可以自己增加需要的属性
                RatingBar bar = (RatingBar) target;
                try {
                    bar.setRating(Float.parseFloat(value.toString()));
                } catch (NumberFormatException e) {
                    Log.e(TAG, "you have set a unformatable value", e);
                }
            }
        });
    }
}
