/*
 * Gift item showing a gift's picture, name and price label. The constructor inflates its layout
 * and looks up the three views, so bindData can run right after construction and copies picUrl,
 * name and displayName into them.
 */
package com.taobao.taolive.room.gift.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.gift.viewmodel.GiftViewModel;

/**
 * 描述：礼物item view<br>
 */
public class NormalGiftView extends GiftView {

  /*$jc$*/public static transient volatile /*$jc$*/IpChange $ipChange;

  private AliUrlImageView imgGift;
  private TextView tvName;
  private TextView tvPrice;

  public NormalGiftView(Context context) {
    super(context);
    View.inflate(context, R.layout.yf, this);
    imgGift = (AliUrlImageView) findViewById(R.id.age);
    tvName = (TextView) findViewById(R.id.bz1);
    tvPrice = (TextView) findViewById(R.id.bz2);
  }

  @Override
  public void bindData(GiftViewModel viewModel) {
    /*$jc$*/if($ipChange instanceof IpChange){$ipChange.ipc$dispatch("bindData.(Lcom/taobao/taolive/room/gift/viewmodel/GiftViewModel;)V",new Object[]{this,viewModel});return;}else{
    // fillData never passes null here, so this guard matters only when bindData is called
    // directly.
    if (viewModel == null) {
      setVisibility(GONE);
      return;
    }

    imgGift.setImageUrl(viewModel.picUrl);
    tvName.setText(viewModel.name);
    // The price view receives displayName, not a numeric field.
    tvPrice.setText(viewModel.displayName);
    }
  }
}
