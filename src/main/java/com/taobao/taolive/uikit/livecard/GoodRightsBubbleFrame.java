/*
 * Shows a small bubble with one item's picture, title and price, inflated lazily from a ViewStub.
 * onCreateView must run first with a non-null stub, because it inflates the layout and fills the
 * view fields that setGoodInfo, hide and the two animation methods use. show and hide toggle a
 * flag that shouldShow reads, and hide also makes the content invisible. The animations are handed
 * to AnimationUtils on the same content view. In every method, when $ipChange holds an IpChange,
 * the call and its arguments go to ipc$dispatch under a signature string and the local body is
 * skipped.
 */
package com.taobao.taolive.uikit.livecard;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.uikit.mtop.LiveItem;
import com.taobao.taolive.uikit.utils.AnimationUtils;
import com.taobao.uikit.extend.feature.view.TPriceTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class GoodRightsBubbleFrame {
    public static transient volatile IpChange $ipChange;
    public View mContentView;
    private TUrlImageView mGoodPic;
    private TextView mGoodTitle;
    private TPriceTextView mGoodPrice;
    /**
     * Set by show and cleared by hide; it starts false, so shouldShow reports false until show is
     * called.
     */
    private boolean mShouldShow = false;

    /**
     * The context is accepted but not stored; no view exists until onCreateView runs.
     */
    public GoodRightsBubbleFrame(Context context) {
    }

    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
        } else if (viewStub != null) {
            // The layout resource must be set before inflate, which uses it. A null stub leaves
            // every view field null.
            viewStub.setLayoutResource(R.layout.a04);
            this.mContentView = viewStub.inflate();
            this.mGoodPic = (TUrlImageView) this.mContentView.findViewById(R.id.bqx);
            this.mGoodTitle = (TextView) this.mContentView.findViewById(R.id.bqw);
            this.mGoodPrice = (TPriceTextView) this.mContentView.findViewById(R.id.bqy);
        }
    }

    public void setGoodInfo(LiveItem liveItem) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setGoodInfo.(Lcom/taobao/taolive/uikit/mtop/LiveItem;)V", new Object[]{this, liveItem});
            return;
        }
        // Needs the views inflated by onCreateView and a non-null item; each field is copied as
        // is, with no fallback for missing values.
        this.mGoodPic.setImageUrl(liveItem.itemPic);
        this.mGoodPrice.setPrice(liveItem.itemPrice);
        this.mGoodTitle.setText(liveItem.itemName);
    }

    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
            return;
        }
        this.mShouldShow = false;
        // INVISIBLE keeps the bubble's space in the layout, unlike GONE. show does not undo this,
        // since it only sets the flag.
        this.mContentView.setVisibility(View.INVISIBLE);
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
            return;
        }
        this.mShouldShow = true;
    }

    public boolean shouldShow() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("shouldShow.()Z", new Object[]{this})).booleanValue() : this.mShouldShow;
    }

    public void startShowAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startShowAnimation.()V", new Object[]{this});
        } else {
            AnimationUtils.startBubbleShowAnimation(this.mContentView);
        }
    }

    public void startHideAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("startHideAnimation.()V", new Object[]{this});
        } else {
            AnimationUtils.startBubbleHideAnimation(this.mContentView);
        }
    }
}
