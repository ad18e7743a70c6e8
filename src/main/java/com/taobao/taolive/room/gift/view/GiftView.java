/*
 * Base class for gift item views. fillData stores the view model, attaches a CustomGiftInfoModel
 * to it and hands it to the subclass's bindData. That info object is created once per view and
 * reused across fills. A null model only hides the view and keeps the previous model. onDestroy
 * drops the context and both models.
 */
package com.taobao.taolive.room.gift.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.gift.viewmodel.CustomGiftInfoModel;
import com.taobao.taolive.room.gift.viewmodel.GiftViewModel;

/**
 * 描述：礼物view的基类<br>
 */
public abstract class GiftView extends RelativeLayout {

  /*$jc$*/public static transient volatile /*$jc$*/IpChange $ipChange;

  public CustomGiftInfoModel mCustomModel;
  public GiftViewModel mViewModel;

  public Context mContext;

  public GiftView(Context context) {
    super(context);
    mContext = context;
  }

  public void fillData(GiftViewModel viewModel) {
    /*$jc$*/if($ipChange instanceof IpChange){$ipChange.ipc$dispatch("fillData.(Lcom/taobao/taolive/room/gift/viewmodel/GiftViewModel;)V",new Object[]{this,viewModel});return;}else{
    if (viewModel == null) {
      setVisibility(View.GONE);
      return;
    }
    mViewModel = viewModel;
    // Created lazily and kept, so every model filled into this view shares the same custom info
    // object until onDestroy clears it.
    if (mCustomModel == null) {
      mCustomModel = new CustomGiftInfoModel();
    }
    mViewModel.customGiftInfoModel = mCustomModel;
    bindData(mViewModel);
    }
  }

  /**
   * fillData calls this only with a non-null model whose customGiftInfoModel is already set.
   */
  public abstract void bindData(GiftViewModel viewModel);

  public void onDestroy(){
    /*$jc$*/if($ipChange instanceof IpChange){$ipChange.ipc$dispatch("onDestroy.()V",new Object[]{this});return;}else{
    mContext = null;
    mCustomModel = null;
    mViewModel = null;
    }
  }
}
