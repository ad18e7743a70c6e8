/*
 * Fragment shell for the promotion panel that hands its lifecycle and every CartPromotionInterface
 * call to a CartPromotionUIManager, which does the actual UI work; the manager is built in
 * onCreate with the panel layout. Interface calls that arrive before onCreate or after onDestroy
 * find no manager and are ignored, and onBackKeyDown then returns false.
 */
package com.taobao.android.cart.core.promotion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.taobao.cart.protocol.model.CartShopComponent;
import com.taobao.etao.R;

import java.util.List;

import mtopclass.com.taobao.mtop.cart.querypromotion.PromotionInfo;

public class CartPromotionFragment extends Fragment implements CartPromotionInterface {

    private CartPromotionUIManager mCartPromotionUIManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so onCreateView and onActivityCreated, which do not null-check it,
        // rely on it already existing.
        mCartPromotionUIManager = new CartPromotionUIManager(this, R.layout.cart_promotion_fragment);
        mCartPromotionUIManager.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mCartPromotionUIManager.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mCartPromotionUIManager.onActivityCreated(savedInstanceState);
    }


    @Override
    public void setData(List<PromotionInfo> data) {
        if (mCartPromotionUIManager != null) {
            mCartPromotionUIManager.setData(data);
        }
    }

    @Override
    public void setHasTake(String activityId, boolean canApply) {
        if (mCartPromotionUIManager != null) {
            mCartPromotionUIManager.setHasTake(activityId, canApply);
        }
    }

    @Override
    public void show(CartShopComponent component) {
        if (mCartPromotionUIManager != null) {
            mCartPromotionUIManager.show(component);
        }
    }


    @Override
    public void onDestroy() {
        if (mCartPromotionUIManager != null) {
            mCartPromotionUIManager.onDestroy();
            // Clearing the field after teardown turns later interface calls into no-ops instead of
            // reaching a torn-down UI.
            mCartPromotionUIManager = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackKeyDown() {
        if (mCartPromotionUIManager == null) {
            return false;
        }
        return mCartPromotionUIManager.onBackKeyDown();
    }

    @Override
    public void setOnPromotionListener(CartPromotion.OnPromotionListener onPromotionListener) {
        if (mCartPromotionUIManager != null) {
            // Without a manager the listener is dropped; CartPromotion sets it again on every
            // showGetPromotion.
            mCartPromotionUIManager.setOnPromotionListener(onPromotionListener);
        }
    }
}
