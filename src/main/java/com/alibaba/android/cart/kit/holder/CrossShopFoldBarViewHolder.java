/*
 * Shows a fold bar with a title and an optional second line, and turns a tap on a folded bar into
 * an unfold request. onBind stores the bound FoldingBarComponent, which the click handler later
 * sends as the payload of both a tracking event and an EVENT_BIZ_CROSS_SHOP_UNFOLD event. The
 * folded check in the handler reads the base class's mData, while the payload is the field saved
 * by onBind. When a CrossShopManager service is present and supported, the tracking event also
 * carries a Source value taken from the page's source meta.
 */
package com.alibaba.android.cart.kit.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.cart.kit.core.AbsCartEngine;
import com.alibaba.android.cart.kit.core.AbsCartViewHolder;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.core.ICartAdapterView;
import com.alibaba.android.cart.kit.core.IViewHolderFactory;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.extra.crossshop.CrossShopManager;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FoldingBarComponent;
import com.taobao.wireless.trade.mcart.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CrossShopFoldBarViewHolder extends AbsCartViewHolder<View, FoldingBarComponent> {

    /**
     * Shared factory; each call builds a new holder for the given engine, typed to
     * FoldingBarComponent.
     */
    public static final IViewHolderFactory<View, FoldingBarComponent, CrossShopFoldBarViewHolder> FACTORY = new IViewHolderFactory<View, FoldingBarComponent, CrossShopFoldBarViewHolder>() {
        @Override
        public CrossShopFoldBarViewHolder create(Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine) {
            return new CrossShopFoldBarViewHolder(context, engine, FoldingBarComponent.class);
        }
    };

    public View foldingBarView;
    public TextView mTextViewMore;
    public TextView mNextTextView;
    public View mUnfoldTextContainer;
    public CrossShopFoldBarViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends ICartAdapterView<?>> engine, Class<? extends FoldingBarComponent> dataType) {
        super(context, engine, dataType);
    }
    /**
     * Set only by a non-null onBind and stays null before the first one; used as the event payload
     * on click.
     */
    public FoldingBarComponent mFoldingBarComponent;
    @Override
    public View onCreateView(@Nullable ViewGroup parent) {
        return mLayoutInflater.inflate(R.layout.ad, parent, false);
    }

    @Override
    public void onViewCreated(@NonNull View itemView) {
        foldingBarView = getView().findViewById(R.id.ap6);
        mTextViewMore = (TextView)getView().findViewById(R.id.text_view_more);
        mNextTextView = (TextView)getView().findViewById(R.id.bzr);
        mUnfoldTextContainer = getView().findViewById(R.id.ap5);
        // Only the bar view gets the listener, and the handler also checks for its id.
        foldingBarView.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onBind(FoldingBarComponent data) {
        if(data == null){
            getView().setVisibility(View.GONE);
            return;
        }
        mFoldingBarComponent = data;
        String text = data.getTitle();
        // Titles that StringUtils.isBlank rejects, such as null or whitespace only, become a
        // single space instead of being set as given.
        if(StringUtils.isBlank(text)){
            text = " ";
        }
        mTextViewMore.setText(text);
        String nextTitle = data.getNextTitle();
        // When the next title is blank, the whole container is hidden, so any text left in
        // mNextTextView from an earlier bind stays out of sight.
        if(!StringUtils.isBlank(nextTitle)){
            mNextTextView.setText(nextTitle);
            mUnfoldTextContainer.setVisibility(View.VISIBLE);
        }else {
            mUnfoldTextContainer.setVisibility(View.GONE);
        }
        // Restores visibility after an earlier null bind may have set it to GONE.
        getView().setVisibility(View.VISIBLE);
    }



    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps do nothing unless the holder is visible, the bar itself was tapped, base data
            // exists, and that data reports folded.
            if (getView().getVisibility() == View.VISIBLE &&
                    v.getId() == R.id.ap6&& mData != null && mData.isFolded()) {
                // The extras map stays empty when the manager is missing or unsupported, so the
                // tracking event then carries no Source.
                HashMap map = new HashMap();
                CrossShopManager crossShopManager = mEngine.getService(CrossShopManager.class);
                if(crossShopManager != null && crossShopManager.support()){
                    Map<String,String> sourceMeta = crossShopManager.parseSourceMeta(mEngine.getContext());
                    // A single space is the fallback when the meta is null or has no
                    // promotionBusinessId entry.
                    String source = " ";
                    if(sourceMeta!=null && sourceMeta.get("promotionBusinessId")!=null){
                        source = sourceMeta.get("promotionBusinessId");
                    }
                    map.put("Source",source);
                }
                // The tracking event is posted first, then the unfold event; both carry the
                // component saved in onBind.
                UserTrackManager.postEvent(UserTrackEvent.Builder.page(mEngine, UserTrackKey.UC_CROSS_SHOP_UNFOLD_BAR)
                        .putParam(mFoldingBarComponent).putExtraByMap(map).build());
                mEventCenter.postEvent(CartEvent.Builder.of(EventDefs.EVENT_BIZ_CROSS_SHOP_UNFOLD, mEngine)
                        .putParam(mFoldingBarComponent).build());
            }
        }
    };
}
