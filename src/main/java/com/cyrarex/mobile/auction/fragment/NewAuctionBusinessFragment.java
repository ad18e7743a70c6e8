/*
 * Base class for the item-page section fragments. Each subclass inflates its own view, and the
 * owner pushes an AuctionResult through setData, which calls the subclass's displayInfo.
 */
package com.cyrarex.mobile.auction.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.mobile.auction.result.AuctionResult;

public abstract class NewAuctionBusinessFragment extends Fragment {

    protected View mView;

    protected String source;

    protected AuctionResult mResult;

    protected FragmentActivity mActivity;

    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public abstract void onViewCreated(View view, Bundle savedInstanceState);
    
    protected abstract void displayInfo();

    /**
     * Fills mActivity on first use, and returns without keeping the result if the fragment is not
     * attached. A null result is stored, but nothing is displayed.
     */
    public void setData(AuctionResult result) {
        if (mActivity == null) {
            mActivity = getActivity();
            if (mActivity == null || !isAdded()) {
                return;
            }
        }
        mResult = result;
        if (mResult != null) {
            displayInfo();
        }
    }

    /**
     * mView must already be set by onCreateView.
     */
    public void hideView() {
        mView.setVisibility(View.GONE);
    }
    
    public void setSource(String source) {
        this.source = source;
    }
}
