/*
 * Shows one gift-sending row. init inflates a portrait or landscape layout and builds the enter,
 * exit and combo animations. bindData fills the avatar, nickname, action text and gift image from
 * a GiftShowingModel, and show and hide switch visibility and start the slide-in or the fade-out.
 * When the slide-in ends, its listener reads the bound model's combo count and calls showCombo,
 * which reveals and pops the combo counter only for counts above one. init has to run first,
 * because bindData with a gift and hide use the child views it looks up.
 */
package com.taobao.taolive.room.gift.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardelix.adapter.uikit.AliUrlImageView;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.gift.viewmodel.GiftShowingModel;

/**
 * 描述：用于礼物动画播放<br>
 */
public class GiftShowingItemView extends RelativeLayout {

  /*$jc$*/public static transient volatile /*$jc$*/IpChange $ipChange;

  /**
   * Fallback action text, used when the gift has an empty or null action string.
   */
  private static final String defaultAction = "送了";

  private AliUrlImageView imgHead;
  private AliUrlImageView imgGift;
  private TranslateAnimation enterAnim;
  private AlphaAnimation exitAnim;
  private TextView tvNick;
  private TextView tvDes;
  /**
   * Last model passed to bindData, possibly null; the slide-in's end callback reads its combo
   * count.
   */
  public GiftShowingModel model;
  private LinearLayout llCombo;
  private ScaleAnimation comboAnim;
  private TextView tvCombo;
  /**
   * Set by show and cleared by hide. Attach and detach animations do not change it, and neither
   * does bindData hiding the row.
   */
  private boolean showing;

  public GiftShowingItemView(Context context) {
    super(context);
  }

  /**
   * Passes a default style of 0. Neither constructor inflates content, so init must be called
   * afterwards.
   */
  public GiftShowingItemView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
  }

  /**
   * The orientation flag only picks which layout is inflated; the same child ids are then looked
   * up in either case.
   */
  public void init(boolean isPortrait) {
    /*$jc$*/if($ipChange instanceof IpChange){$ipChange.ipc$dispatch("init.(Z)V",new Object[]{this,new Boolean(isPortrait)});}else{
    if (isPortrait) {
      inflate(getContext(), R.layout.yk, this);
    } else {
      inflate(getContext(), R.layout.yi, this);
    }
    imgHead = (AliUrlImageView) findViewById(R.id.agt);
    imgHead.setCircleView();
    tvNick = (TextView) findViewById(R.id.bzs);
    imgGift = (AliUrlImageView) findViewById(R.id.c_0);
    imgGift.setSkipAutoSize(true);
    imgGift.setPriorityModuleName("taolive-gift");
    tvDes = (TextView) findViewById(R.id.byb);
    llCombo = (LinearLayout) findViewById(R.id.ao_);
    tvCombo = (TextView) findViewById(R.id.bxz);

    // Starts one parent-width to the left (x = -1 relative to the parent) and ends at its own
    // position (0 relative to itself), with no vertical movement, over 300 ms.
    enterAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0,
        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);
    enterAnim.setDuration(300);
    enterAnim.setAnimationListener(new Animation.AnimationListener() {

      /*$jc$*/public transient volatile /*$jc$*/IpChange $ipChange;

      @Override
      public void onAnimationStart(Animation animation) {
        /*$jc$*/if($ipChange instanceof IpChange){$ipChange.ipc$dispatch("onAnimationStart.(Landroid/view/animation/Animation;)V",new Object[]{this,animation});return;}else{

        }
      }

      // The combo counter appears only after the slide-in completes; a null model skips it.
      @Override
      public void onAnimationEnd(Animation animation) {
        /*$jc$*/if($ipChange instanceof IpChange){$ipChange.ipc$dispatch("onAnimationEnd.(Landroid/view/animation/Animation;)V",new Object[]{this,animation});return;}else{
        if (model != null) {
          showCombo(model.combo);
        }
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
        /*$jc$*/if($ipChange instanceof IpChange){$ipChange.ipc$dispatch("onAnimationRepeat.(Landroid/view/animation/Animation;)V",new Object[]{this,animation});return;}else{

        }
      }
    });

    // Fades from fully opaque to fully transparent in 300 ms.
    exitAnim = new AlphaAnimation(1f, 0);
    exitAnim.setDuration(300);

    // Shrinks the counter from 2.2x width and 2x height to normal size in 300 ms.
    // Animation.RESTART has the same int value as RELATIVE_TO_SELF, so the pivot sits 30% across
    // and halfway down the counter.
    comboAnim = new ScaleAnimation(2.2f, 1f, 2f, 1f, Animation.RESTART, 0.3f, Animation.RESTART, 0.5f);
    comboAnim.setDuration(300);
    comboAnim.setInterpolator(new AccelerateDecelerateInterpolator());
    }
  }

  /**
   * The model is stored before the null check, so a later slide-in end always sees the latest
   * value. A null model or gift hides the whole row and leaves the previous texts in place.
   */
  public void bindData(GiftShowingModel model) {
    /*$jc$*/if($ipChange instanceof IpChange){$ipChange.ipc$dispatch("bindData.(Lcom/taobao/taolive/room/gift/viewmodel/GiftShowingModel;)V",new Object[]{this,model});return;}else{
    this.model = model;
    if (model == null || model.gift == null) {
      setVisibility(GONE);
      return;
    }

    imgHead.setImageUrl(model.headUrl);
    tvNick.setText(model.nick);
    // Type 0 shows the gift image. Types 1 and 2 show only the action text and hide the image. Any
    // other type leaves the description and image as the previous bind set them.
    if (model.gift.animationType == 0) {
      tvDes.setText(TextUtils.isEmpty(model.gift.action) ? defaultAction : model.gift.action);
      imgGift.setImageUrl(model.gift.animationImg);
      imgGift.setVisibility(VISIBLE);
    } else if (model.gift.animationType == 1 || model.gift.animationType == 2) {
      tvDes.setText(TextUtils.isEmpty(model.gift.action) ? defaultAction : model.gift.action);
      imgGift.setVisibility(GONE);
    }
    }
  }

  /**
   * Example: called from the slide-in with a model combo of 3, the counter becomes visible, reads
   * "3" and plays the pop. A combo of 1 or 0 keeps it invisible.
   */
  public void showCombo(int combo) {
    /*$jc$*/if($ipChange instanceof IpChange){$ipChange.ipc$dispatch("showCombo.(I)V",new Object[]{this,new Integer(combo)});return;}else{
    // Returns early if init has not run, since that is where the views are looked up.
    if (tvCombo == null) {
      return;
    }

    if (combo > 1){
      llCombo.setVisibility(VISIBLE);
      tvCombo.setText(model.combo + "");
      if (comboAnim != null) {
        llCombo.startAnimation(comboAnim);
      }
    } else {
      // INVISIBLE rather than GONE, so the row keeps the counter's space and its width does not
      // change.
      llCombo.setVisibility(INVISIBLE);
    }
    }
  }

  /**
   * Resets the combo counter as well, so the next show starts without it until the slide-in ends.
   */
  public void hide() {
    /*$jc$*/if($ipChange instanceof IpChange){$ipChange.ipc$dispatch("hide.()V",new Object[]{this});return;}else{
    showing = false;
    setVisibility(GONE);
    if (exitAnim != null) {
      startAnimation(exitAnim);
    }
    llCombo.setVisibility(INVISIBLE);
    }
  }

  /**
   * The slide-in's end callback then calls showCombo for the bound model.
   */
  public void show() {
    /*$jc$*/if($ipChange instanceof IpChange){$ipChange.ipc$dispatch("show.()V",new Object[]{this});return;}else{
    showing = true;
    setVisibility(VISIBLE);
    if (enterAnim != null) {
      startAnimation(enterAnim);
    }
    }
  }

  public boolean isShowing() {
    /*$jc$*/if($ipChange instanceof IpChange){return((Boolean)$ipChange.ipc$dispatch("isShowing.()Z",new Object[]{this})).booleanValue();}else{
    return showing;
    }
  }

  /**
   * Replays the slide-in each time the view is attached to a window, in addition to any slide-in
   * started by show.
   */
  @Override
  public void onAttachedToWindow() {
    /*$jc$*/if($ipChange instanceof IpChange){$ipChange.ipc$dispatch("onAttachedToWindow.()V",new Object[]{this});return;}else{
    if (enterAnim != null) {
      startAnimation(enterAnim);
    }
    super.onAttachedToWindow();
    }
  }

  @Override
  public void onDetachedFromWindow() {
    /*$jc$*/if($ipChange instanceof IpChange){$ipChange.ipc$dispatch("onDetachedFromWindow.()V",new Object[]{this});return;}else{
    if (exitAnim != null) {
      startAnimation(exitAnim);
    }
    super.onDetachedFromWindow();
    }
  }
}
