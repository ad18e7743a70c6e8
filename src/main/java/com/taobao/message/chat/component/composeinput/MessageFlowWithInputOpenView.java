/*
 * Builds the chat screen's root RelativeLayout: the chat input is pinned to the bottom, the
 * message flow sits above it, and two vertical header containers sit between them. The root is
 * inflated in the background when the object is constructed, and createView falls back to a
 * synchronous inflate if that has not finished. addSubViews must run after createView, because it
 * uses the stored runtime context and root view. Header views registered through
 * addChatInputHeader are kept as FloatViewHolder records; each update clears both containers and
 * re-adds only the holders with the highest priority, optionally with a staged slide and fade
 * animation.
 */
package com.taobao.message.chat.component.composeinput;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.chat.FloatViewHolder;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.audiofloat.AudioFloatOpenComponent;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.custom.appfrm.JAVA8;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;

import io.reactivex.disposables.Disposable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息流和输入框组成的父View
 *
 */
public class MessageFlowWithInputOpenView extends BaseReactView<BaseState> {

  /**
   * Registered header records. Add and remove assign a new list to this field instead of mutating
   * the current one, so a loop that is already running over the old list is not disturbed.
   */
  private List<FloatViewHolder> floatViewHolders = new CopyOnWriteArrayList<>();
  private InputContract.IInput chatInputOpenComponent;
  private MessageFlowContract.IMessageFlow messageFlowOpenComponent;
  private MPMessageMoreOptionsComponent messageMoreOptionsComponent;

  public RelativeLayout mView;
  /**
   * Set to true by the background inflate callback; createView reads it to decide whether it must
   * inflate the layout itself.
   */
  public volatile boolean preInflated;
  public LinearLayout chatInputHeaderShieldMessageFlow;

  /**
   * Container for headers whose influenceHeight is true; the message flow is anchored above it, so
   * its height shrinks the message flow.
   */
  private LinearLayout chatInputHeaderBelowMessageFlow;

  private RuntimeContext runtimeContext;

  /**
   * Incremented on every header update; a pending animation compares its captured value with this
   * one to detect that a newer update has replaced it.
   */
  private int headerUpdateSeq;

  public MessageFlowWithInputOpenView(InputContract.IInput chatInputOpenComponent,
                                      MessageFlowContract.IMessageFlow messageFlowOpenComponent) {
    // Starts the background inflate before the component fields are set; the callback only touches
    // mView and preInflated.
    preInflate();

    this.chatInputOpenComponent = chatInputOpenComponent;
    this.messageFlowOpenComponent = messageFlowOpenComponent;
  }

  private void preInflate() {
    new MsgAsyncLayoutInflater(Env.getApplication()).inflate(R.layout.ss, null, new MsgAsyncLayoutInflater.OnInflateFinishedListener() {
      @Override
      public void onInflateFinished(View view, int resid, ViewGroup parent) {
        // under the lock that createView takes, so a view that it inflated is not replaced
        synchronized (MessageFlowWithInputOpenView.this) {
          if(mView == null) {
            mView = (RelativeLayout) view;
          }
        }
        preInflated = true;
        MessageLog.e("WeiYuOpt", "MessageFlowWithInputOpenView preInflated!");
        return;
      }
    });
  }

  @Override
  public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup parent) {
    this.runtimeContext = runtimeContext;
    // When the background inflate has not reported completion, the layout is inflated here with
    // the runtime context, so createView never waits for the background work.
    synchronized (this) {
      if(!preInflated) {
        if(Env.isDebug()) {
          MessageLog.e("WeiYuOpt", "MessageFlowWithInputOpenView preInflate not finished!");
        }
        mView = (RelativeLayout) LayoutInflater.from(runtimeContext.getContext()).inflate(R.layout.ss, null);
      }
    }
    return mView;
  }

  @Override
  public void onSubscribe(Disposable disposable) {

  }

  @Override
  public void render(View view, @Nullable BaseState baseState) {

  }

  /**
   * Order matters: the input must exist with id pe before the other children anchor to it, and the
   * header step reads the layout params that addMessageFlow sets on the message flow view.
   */
  public void addSubViews() {
    addChatInput(runtimeContext.getContext());
    addMessageFlow();
    addChatInputHeader(runtimeContext.getContext());
  }

  private void addChatInput(@NonNull Context context) {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    View chatInput = chatInputOpenComponent.getUIView();
    chatInput.setId(R.id.pe);
    mView.addView(chatInput, layoutParams);
  }

  /**
   * Both containers are anchored above the input, so they share the same region. The shield
   * container is added last, so it draws over the message flow and over the other container, while
   * the message flow is re-anchored to end at the top of the other container only.
   */
  private void addChatInputHeader(Context context) {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.ABOVE, R.id.pe);
    layoutParams.alignWithParent = true;
    chatInputHeaderBelowMessageFlow = new LinearLayout(context);
    chatInputHeaderBelowMessageFlow.setOrientation(LinearLayout.VERTICAL);
    chatInputHeaderBelowMessageFlow.setId(R.id.pc);
    chatInputHeaderBelowMessageFlow.setBackgroundColor(ContextCompat.getColor(context, R.color.uq));
    mView.addView(chatInputHeaderBelowMessageFlow, layoutParams);

    // message flow约束在chat input之上
    RelativeLayout.LayoutParams messageFlowLP = (RelativeLayout.LayoutParams) messageFlowOpenComponent.getUIView().getLayoutParams();
    // This replaces the ABOVE pe rule set in addMessageFlow, because RelativeLayout keeps one
    // anchor per rule. With alignWithParent, the parent edge is used when the anchor is GONE.
    messageFlowLP.addRule(RelativeLayout.ABOVE, R.id.pc);
    messageFlowLP.alignWithParent = true;
    messageFlowOpenComponent.getUIView().setLayoutParams(messageFlowLP);

    // Same params as the first container but a new object, since a LayoutParams instance is bound
    // to the view it is added with.
    layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.ABOVE, R.id.pe);
    layoutParams.alignWithParent = true;
    chatInputHeaderShieldMessageFlow = new LinearLayout(context);
    chatInputHeaderShieldMessageFlow.setOrientation(LinearLayout.VERTICAL);
    chatInputHeaderShieldMessageFlow.setId(R.id.pd);
    chatInputHeaderShieldMessageFlow.setBackgroundColor(ContextCompat.getColor(context, R.color.uq));
    mView.addView(chatInputHeaderShieldMessageFlow, layoutParams);

    //输入框永远在Float view的上面
    ViewCompat.setElevation(mView.findViewById(R.id.pe), 5);
  }

  /**
   * Places the recent-image view at the right edge, 7dp in, just above the influencing header
   * container; nothing is added when the component has no view.
   */
  public void addRecentImage(RecentImageComponent recentImageComponent) {
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.ABOVE, R.id.pc);
    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    lp.rightMargin = DisplayUtil.dip2px(7);
    if (recentImageComponent.getUIView() != null) {
      mView.addView(recentImageComponent.getUIView(), lp);
    }
  }

  /**
   * Full-size child limited above the input; addChatInputHeader later moves its anchor up to the
   * header container.
   */
  private void addMessageFlow() {
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    layoutParams.addRule(RelativeLayout.ABOVE, R.id.pe);
    layoutParams.alignWithParent = true;
    messageFlowOpenComponent.getUIView().setId(R.id.pk);
    mView.addView(messageFlowOpenComponent.getUIView(), layoutParams);
  }

  /**
   * Centres the audio float over the whole root; this is a no-op when the component has no view.
   */
  public void addAudioFloat(AudioFloatOpenComponent audioFloatComponent) {
    if (audioFloatComponent.getUIView() == null) {
      return;
    }
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    mView.addView(audioFloatComponent.getUIView(), layoutParams);
  }

  /**
   * Default overloads use showIndex 0, so each new header is inserted at the top of its container
   * instead of appended.
   */
  public void addChatInputHeader(View view, boolean influenceMessageFlowHeight) {
    addChatInputHeader(view, influenceMessageFlowHeight, 0, Priority.DEFAULT, false);
  }

  public void addChatInputHeaderWithAnimation(View view, boolean influenceMessageFlowHeight) {
    addChatInputHeader(view, influenceMessageFlowHeight, 0, Priority.DEFAULT, true);
  }

  /**
   * A view that is already registered is ignored, and a view attached to another parent is
   * detached first. Any holder with the same influenceHeight and priority is dropped, so each pair
   * of those values holds at most one header, and the newest one wins.
   */
  public void addChatInputHeader(View view, boolean influenceMessageFlowHeight, int index, @Priority int priority, boolean animate) {
    if (view == null) {
      return;
    }
    if(floatViewHolders == null) {
      floatViewHolders = new ArrayList<>();
    }
    // A one-element array lets the lambda set a flag, since a captured local must be effectively
    // final.
    boolean[] bFind = new boolean[]{false};
    JAVA8.forEach(floatViewHolders, (FloatViewHolder floatViewHolder) -> {
      if(view == floatViewHolder.view) {
        bFind[0] = true;
      }
    });
    if(bFind[0]) {
      return;
    }
    if (view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }

    // Builds the replacement list apart from the field and assigns it in one step, so a reader
    // never sees a half-filled list.
    List<FloatViewHolder> tempFloatViewHolders = new CopyOnWriteArrayList<>();
    for (FloatViewHolder holder : floatViewHolders) {
      if (!(holder.influenceHeight == influenceMessageFlowHeight && holder.priority == priority)) {
        tempFloatViewHolders.add(holder);
      }
    }
    FloatViewHolder floatViewHolder = new FloatViewHolder();
    floatViewHolder.view = view;
    floatViewHolder.influenceHeight = influenceMessageFlowHeight;
    floatViewHolder.showIndex = index;
    floatViewHolder.priority = priority;
    tempFloatViewHolders.add(floatViewHolder);
    floatViewHolders = tempFloatViewHolders;

    // Announces the new holder to the component tree before the containers are rebuilt.
    dispatch(new BubbleEvent<>("event.input.holder.add", floatViewHolder));
    updateChatInputHeader(animate);
  }

  /**
   * Rebuilds both containers from scratch, so any previous child that is no longer selected simply
   * disappears.
   */
  private void updateChatInputHeader(boolean animate) {
    headerUpdateSeq++;
    if (chatInputHeaderBelowMessageFlow == null || chatInputHeaderShieldMessageFlow == null) {
      if(runtimeContext != null) {
        addChatInputHeader(runtimeContext.getContext());
      }
    }
    chatInputHeaderBelowMessageFlow.removeAllViews();
    chatInputHeaderShieldMessageFlow.removeAllViews();
    List<FloatViewHolder> displayedViews = new ArrayList<>();
    // Only the highest priority present is shown. For example, with holder priorities 1, 0, 2 and
    // 2, the list becomes [1], the 0 is skipped, the first 2 clears it, and the result is both
    // priority-2 holders.
    int priority = 0;
    if (!CollectionUtil.isEmpty(floatViewHolders)) {
      for (FloatViewHolder floatViewHolder : floatViewHolders) {
        if (floatViewHolder.priority > priority) {
          priority = floatViewHolder.priority;
          displayedViews.clear();
        }
        if (floatViewHolder.priority == priority) {
          displayedViews.add(floatViewHolder);
        }
      }
    }
    if (CollectionUtil.isEmpty(displayedViews)) {
      return;
    }
    if (!animate) {
      addViewFromHolders(displayedViews);
      return;
    }

    FloatViewHolder shieldHolder = null;
    FloatViewHolder belowHolder = null;
    // When several holders of one kind are selected, the last one in list order is the one used
    // for the animation.
    for (FloatViewHolder holder : displayedViews) {
      if (holder.influenceHeight) {
        belowHolder = holder;
      } else {
        shieldHolder = holder;
      }
    }
    // The staged animation needs one holder of each kind. Otherwise every selected holder is added
    // at once, with no animation.
    if (shieldHolder == null || belowHolder == null) {
      addViewFromHolders(displayedViews);
      return;
    }
    // showIndex -1 means append; any other value is the insert position within the container.
    chatInputHeaderBelowMessageFlow.addView(belowHolder.view,
        belowHolder.showIndex == -1 ? chatInputHeaderBelowMessageFlow.getChildCount() : belowHolder.showIndex);
    FloatViewHolder finalBelowHolder = belowHolder;
    FloatViewHolder finalShieldHolder = shieldHolder;
    final int updateSeq = headerUpdateSeq;
    // Fades the influencing header down over 100ms before the shield header is brought in.
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(belowHolder.view, "alpha", 1.f, 0.1f).setDuration(100);
    alphaAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // A newer update has already rebuilt the containers, so this update only restores the
        // faded view's alpha, which would otherwise stay at 0.1.
        if (updateSeq != headerUpdateSeq) {
          finalBelowHolder.view.setAlpha(1);
          return;
        }
        View shieldView = finalShieldHolder.view;
        chatInputHeaderShieldMessageFlow.addView(shieldView,
            finalShieldHolder.showIndex == -1 ? chatInputHeaderShieldMessageFlow.getChildCount() : finalShieldHolder.showIndex);
        shieldView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
          @Override
          public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int viewHeight = view.getHeight();
            // Waits for the first layout that gives the shield view a real height, then removes
            // itself so the animation runs once.
            if (viewHeight > 0) {
              view.removeOnLayoutChangeListener(this);
              // Starts the shield container lower by the height difference and slides it up over
              // 400ms; for example, a 120px shield header over a 40px influencing header starts
              // 80px down.
              ValueAnimator shieldAnimator = ObjectAnimator.ofFloat(chatInputHeaderShieldMessageFlow, "translationY", viewHeight - finalBelowHolder.view.getHeight(), 0.f).
                  setDuration(400);
              shieldAnimator.start();
              view.setVisibility(View.INVISIBLE);
              // The shield view itself rises by its full height over 300ms and fades in over
              // 100ms. It stays invisible until this set starts 100ms later.
              ValueAnimator moveAnimator = ObjectAnimator.ofFloat(view, "translationY", viewHeight, 0.f).setDuration(300);
              ValueAnimator fadeAnimator = ObjectAnimator.ofFloat(view, "alpha", 0.1f, 1.f).setDuration(100);
              AnimatorSet animatorSet = new AnimatorSet();
              animatorSet.playTogether(moveAnimator, fadeAnimator);
              view.postDelayed(()->{animatorSet.start(); view.setVisibility(View.VISIBLE);}, 100);
              finalBelowHolder.view.setAlpha(1);
            }
          }
        });
      }
    });
    alphaAnimator.start();
  }

  /**
   * Routes each holder into the container chosen by its influenceHeight flag at its showIndex,
   * with -1 meaning append.
   */
  private void addViewFromHolders(@NonNull List<FloatViewHolder> holderList) {
    if (!CollectionUtil.isEmpty(holderList)) {
      for (FloatViewHolder holder : holderList) {
        if (holder.influenceHeight) {
          chatInputHeaderBelowMessageFlow.addView(holder.view,
              holder.showIndex == -1 ? chatInputHeaderBelowMessageFlow.getChildCount() : holder.showIndex);

        } else {
          chatInputHeaderShieldMessageFlow.addView(holder.view,
              holder.showIndex == -1 ? chatInputHeaderShieldMessageFlow.getChildCount() : holder.showIndex);

        }
      }
    }
  }

  /**
   * Removes every holder whose view is this same instance and redraws without animation; an
   * unknown view just triggers a redraw.
   */
  public void removeChatInputHeader(View view, boolean animate) {
    if (view == null) {
      return;
    }
    if(floatViewHolders == null) {
      floatViewHolders = new ArrayList<>();
    }
    floatViewHolders = JAVA8.filter(floatViewHolders, (FloatViewHolder floatViewHolder) -> {
      return floatViewHolder.view != view;
    });
    updateChatInputHeader(false);
  }

  /**
   * Adds the menu at the bottom of the root, with its height taken from a dimension resource, and
   * detaches it from any earlier parent first; this must run before
   * setMessageMoreOptionMenuVisibility, which reads the stored component.
   */
  public void addMessageMoreOptionMenu(MPMessageMoreOptionsComponent messageMoreOptionsComponent) {
    this.messageMoreOptionsComponent = messageMoreOptionsComponent;
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        messageMoreOptionsComponent.getRuntimeContext().getContext().getResources().getDimensionPixelSize(R.dimen.qj));
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    View view = messageMoreOptionsComponent.getViewImpl().getView();
    view.setId(R.id.asw);
    if (view.getParent() != null) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
    mView.addView(view, layoutParams);
  }

  public void setMessageMoreOptionMenuVisibility(boolean visibility) {
    if (visibility) {
      RelativeLayout.LayoutParams messageFlowLP = (RelativeLayout.LayoutParams) messageFlowOpenComponent.getUIView().getLayoutParams();
      // While shown, the message flow ends at the menu's top. Hiding the menu does not restore the
      // anchor; setChatInputVisibility(true) sets it back to the header container.
      messageFlowLP.addRule(RelativeLayout.ABOVE, R.id.asw);
      messageFlowLP.alignWithParent = true;
      messageFlowOpenComponent.getUIView().setLayoutParams(messageFlowLP);
    }
    messageMoreOptionsComponent.getViewImpl().getView().setVisibility(visibility ? View.VISIBLE : View.GONE);
  }

  /**
   * Shows or hides the input and both header containers together. While they are GONE,
   * alignWithParent lets the message flow fall back to the parent's bottom edge.
   */
  public void setChatInputVisibility(boolean visibility) {
    chatInputOpenComponent.getUIView().setVisibility(visibility ? View.VISIBLE : View.GONE);
    chatInputHeaderBelowMessageFlow.setVisibility(visibility ? View.VISIBLE : View.GONE);
    chatInputHeaderShieldMessageFlow.setVisibility(visibility ? View.VISIBLE : View.GONE);
    if(visibility) {
      // message flow约束在chat input之上
      RelativeLayout.LayoutParams messageFlowLP = (RelativeLayout.LayoutParams) messageFlowOpenComponent.getUIView().getLayoutParams();
      messageFlowLP.addRule(RelativeLayout.ABOVE, R.id.pc);
      messageFlowLP.alignWithParent = true;
      messageFlowOpenComponent.getUIView().setLayoutParams(messageFlowLP);
    }
  }

  /**
   * Header priority levels kept only at source level for lint checks; a larger value outranks a
   * smaller one when updateChatInputHeader picks what to show.
   */
  @IntDef({Priority.LOW, Priority.DEFAULT, Priority.HIGH})
  @Retention(RetentionPolicy.SOURCE)
  public @interface Priority {
    int LOW = 0;
    int DEFAULT = 1;
    int HIGH = 2;
  }

  /**
   * Returns the field itself rather than a copy, so later add or remove calls assign a new list
   * that callers holding this one will not see.
   */
  public List<FloatViewHolder> getInputHeaders() {
    return floatViewHolders;
  }

  /**
   * True when any registered header view carries a tag, under key zv, equal to the given string;
   * holders with no view are skipped.
   */
  public boolean containInputHeader(@NonNull String till) {
    for(FloatViewHolder holder : floatViewHolders) {
      if(holder.view != null && till.equals(holder.view.getTag(R.string.zv))) {
        return true;
      }
    }
    return false;
  }
}
