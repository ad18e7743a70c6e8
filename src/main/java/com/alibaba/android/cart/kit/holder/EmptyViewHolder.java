/*
 * Shows the empty-cart placeholder for an EmptyComponent. onViewCreated caches the no-data
 * container, and onBind sets the tip and sub-tip texts according to the engine's cart source,
 * showing the jump button only when the component has a non-empty URL. A click on that button
 * opens the saved URL through ACKNavigator and posts a tracking event. A null component hides the
 * root view.
 */
package com.alibaba.android.cart.kit.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.model.EmptyComponent;
import com.alibaba.android.cart.kit.protocol.navi.ACKNavigator;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.taobao.etao.R;

public class EmptyViewHolder extends AbsCartViewHolder<View, EmptyComponent> implements View.OnClickListener {

    /**
     * URL from the most recent bind, which onClick reads.
     */
    private String mUrl;

    private View mView;

    public static final IViewHolderFactory<View, EmptyComponent, EmptyViewHolder> FACTORY = new IViewHolderFactory<View, EmptyComponent, EmptyViewHolder>() {
        @Override
        public EmptyViewHolder create(Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
            return new EmptyViewHolder(context, engine, EmptyComponent.class);
        }
    };

    public EmptyViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, Class<? extends EmptyComponent> clz) {
        super(context, engine, clz, EmptyViewHolder.class);
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        return mLayoutInflater.inflate(R.layout.ac, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        // The container is looked up through mRootView, so the root must already be inflated when
        // this runs.
        mView = mRootView.findViewById(R.id.layout_cart_list_no_data);
    }

    @Override
    public void onBind(EmptyComponent data) {
        if (data == null) {
            // A null component hides the entire root, and mUrl keeps the value from the previous
            // bind.
            mRootView.setVisibility(View.GONE);
            return;
        }

        mRootView.setVisibility(View.VISIBLE);
        mView.setVisibility(View.VISIBLE);
        // These are the default texts. Only the three cross-store cart sources below replace them,
        // and every other source keeps the defaults.
        String tipsContent = mContext.getString(R.string.bx);
        String subTipsContent = mContext.getString(R.string.bw);
        switch (mEngine.getCartFrom()) {
            case DEFAULT_CLIENT_CROSS_STORE:
            case TSM_NATIVE_TAOBAO_CROSS_STORE:
            case TAOBAO_CLIENT_CROSS_STORE:
                tipsContent = mContext.getString(R.string.bv);
                subTipsContent = mContext.getString(R.string.bu);
                break;
        }

        // The button is looked up again on every bind instead of being cached in onViewCreated.
        Button jump_to_home = (Button) mRootView.findViewById(R.id.mp);
        mUrl = data.getUrl();
        if (!TextUtils.isEmpty(mUrl)) {
            jump_to_home.setVisibility(View.VISIBLE);
            jump_to_home.setOnClickListener(this);
        } else {
            jump_to_home.setVisibility(View.GONE);
            // Clearing the listener stops a button that is now hidden from still calling onClick
            // after an earlier bind that had a URL.
            jump_to_home.setOnClickListener(null);
        }

        TextView tipText = (TextView) mRootView.findViewById(R.id.textview_cart_no_data_tips);
        TextView subTitipText = (TextView) mRootView.findViewById(R.id.textview_cart_no_data_sub_tips);
        tipText.setText(tipsContent);
        subTitipText.setText(subTipsContent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mp) {
            // The URL is checked again here, because mUrl holds whatever the latest bind set.
            if (!TextUtils.isEmpty(mUrl)) {
                ACKNavigator.openUrl(mContext, mUrl, null);
                // The tracking event is posted after navigation starts, and the opened URL is
                // attached under the key url.
                UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_GOTO_HOME_PAGE).putExtraByKeyValue("url", mUrl).build());
            }
        }
    }

}
