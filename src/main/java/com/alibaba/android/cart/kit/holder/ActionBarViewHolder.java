/*
 * Builds and drives the cart's top bar: onCreateView inflates layout aa, onViewCreated looks up
 * the back, title and edit views and wires their clicks, and onBind shows an ActionBarComponent's
 * edit mode, goods count and title. A back click finishes the hosting Activity. An edit click
 * records a tracking event and then posts EVENT_BIZ_EDIT_ALL_GOODS to the event center.
 * onViewCreated must run before onBind or onClick, since both use the views it assigns.
 */
package com.alibaba.android.cart.kit.holder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.CartStatus;
import com.alibaba.android.cart.kit.core.EditMode;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.model.ActionBarComponent;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;

/**
 * 购物车的ActionBarViewHolder
 */
public class ActionBarViewHolder extends AbsCartViewHolder<View, ActionBarComponent> implements View.OnClickListener{
    public static final String TAG = "ActionBarViewHolder";

    /**
     * Shared factory; each create call builds a new holder with ActionBarComponent as its
     * component class.
     */
    public static final IViewHolderFactory<View, ActionBarComponent, ActionBarViewHolder> FACTORY = new IViewHolderFactory<View, ActionBarComponent, ActionBarViewHolder>(){
        @Override
        public ActionBarViewHolder create(Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
            return new ActionBarViewHolder(context, engine, ActionBarComponent.class);
        }
    };

    /**
     * 标题
     */
    public TextView mTextViewCartTitle;

    /**
     * 返回按钮
     */
    public TextView mButtonBack;

    /**
     * 编辑按钮/完成按钮
     */
    public TextView mButtonEdit;

    /**
     * 购物车来源
     */
    public CartFrom mCartFrom;

    /**
     * Passes ActionBarViewHolder.class to the base constructor as the holder type and reads the
     * cart source from the engine once.
     */
    public ActionBarViewHolder(Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, Class<? extends ActionBarComponent> componentClass) {
        super(context, engine, componentClass, ActionBarViewHolder.class);
        mCartFrom = engine.getCartFrom();
    }

    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        // attachToRoot is false, so the view comes back unattached and the parent only supplies
        // layout params.
        return mLayoutInflater.inflate(R.layout.aa, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        mButtonBack = (TextView) view.findViewById(R.id.mg);
        // The back button is shown and clickable only when the engine reports comesFromTSM;
        // otherwise it is hidden and its listener removed.
        if (mEngine.comesFromTSM()) {
            mButtonBack.setVisibility(View.VISIBLE);
            mButtonBack.setOnClickListener(this);
        } else {
            mButtonBack.setVisibility(View.GONE);
            mButtonBack.setOnClickListener(null);
        }

        mTextViewCartTitle = (TextView) view.findViewById(R.id.textview_title);
        mButtonEdit = (TextView) view.findViewById(R.id.ml);
        mButtonEdit.setOnClickListener(this);
    }

    @Override
    public void onBind(ActionBarComponent component) {
        // Edit mode NON shows string ch; any other mode shows cg.
        if (component.getEditMode() == EditMode.NON) {
            mButtonEdit.setText(R.string.ch);
        } else {
            mButtonEdit.setText(R.string.cg);
        }
        // The button hides when the goods count is zero or less: 0 goods gives GONE, 3 gives
        // VISIBLE.
        mButtonEdit.setVisibility(component.getGoodsNum() > 0 ? View.VISIBLE : View.GONE);
        // A null or empty title leaves the current title text unchanged.
        if (!TextUtils.isEmpty(component.getTitle())) {
            mTextViewCartTitle.setText(component.getTitle());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mg) {
            CartLogProfiler.e(TAG, "onClick:button_back");
            // Only an Activity context can be finished; with any other context the click just
            // logs.
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        } else if (view.getId() == R.id.ml) {
            CartLogProfiler.e(TAG, "onClick:button_edit");
            if (mEngine != null) {
                // The tracking key comes from CartStatus.mIsEditing at click time, before the edit
                // event is posted: editing logs UNCHECK, otherwise CHECKED.
                if (mEngine.getService(CartStatus.class).mIsEditing) {
                    UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_ACTIONBAR_EDIT_ALL_UNCHECK).build());
                } else {
                    UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UT_ACTIONBAR_EDIT_ALL_CHECKED).build());
                }
            }
            // Posted on every edit click after tracking, even when no engine was available for
            // tracking.
            mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_EDIT_ALL_GOODS, mEngine).build());
        }
    }
}
