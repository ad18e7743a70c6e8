/*
 * Base for views that render one Component: makeView builds the layout through the subclass and
 * links it as an event source. bindData stores the component, lets the subclass fill the view,
 * then applies status. User actions and tracking go out through the process-wide CartGlobal and
 * are dropped when it or its handler is absent.
 */
package com.taobao.cart.protocol.view.holder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.taobao.android.trade.protocol.TradeViewHolder;
import com.taobao.cart.protocol.event.EventLinker;
import com.taobao.cart.protocol.event.ViewEventInterface;
import com.taobao.cart.protocol.global.CartGlobal;
import com.taobao.cart.protocol.track.CartTrack;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

public abstract class CartBaseViewHolder implements TradeViewHolder<Component, Object> {

    protected Context mContext;

    protected View mViewLayout;

    public Component mComponent;

    protected boolean isEditStatus = false;

    public CartBaseViewHolder(Context context) {
        this.mContext = context;
    }

    /**
     * The argument is ignored, and event linking happens only after the layout exists.
     */
    public View makeView(Object viewGroup){
        mViewLayout = makeView();
        EventLinker.linkEventSource(mContext, this);
        return mViewLayout;
    };

    @Override
    public boolean bindData(Component component){
        // Stored first so that the subclass's bindData and setStatus read the new component; the
        // method always returns true.
        mComponent = component;
        bindData();
        setStatus();
        return true;
    };

    protected void onViewOperator(View view, int event_type, Object param) {
        CartGlobal globalIntance = CartGlobal.getInstance();
        if(globalIntance != null) {
            ViewEventInterface viewEvent = globalIntance.getViewEvent();
            if(viewEvent != null) {
                viewEvent.onViewOperator(view,event_type,param);
            }
        }
    }

    protected void onViewTrack(View view, Object param){
        CartGlobal globalIntance = CartGlobal.getInstance();
        if(globalIntance != null) {
            CartTrack mTrack = globalIntance.getCartTrack();
            if (mTrack != null) {
                mTrack.onViewTrack(view, param);
            }
        }
    }

    public void setStatus(){};

    protected abstract View makeView();

    protected abstract void bindData();

    /**
     * Only stores the flag; nothing is redrawn until the next bindData.
     */
    public void setIsEditStatus(boolean isEdit){
        isEditStatus = isEdit;
    };

    public void setTypeface(Typeface typeface){};

    /**
     * Does nothing before makeView has built the layout.
     */
    public void setVisibility(int visibility) {
        if(mViewLayout != null) mViewLayout.setVisibility(visibility);
    }

    public void onResume(){

    }

    public void onPause(){

    }
}
