/*
 * Holds the shared parts of one chat message row. The constructor looks up the avatar, name, time,
 * send status, unread, selection, like and comment, global tip and side action views by id in the
 * given root view, then hands the avatar to ConversationHeadOptimizationHelper. The
 * message-specific part is a separate inner holder of type T: setInnerContentVH or setContent
 * stores it in content and adds its itemView into the tvContent container, which getContentView
 * returns. Each method other than the constructor first checks the static $ipChange hook and, when
 * it is set, forwards the call there and skips its own body.
 */
package com.taobao.message.chat.component.messageflow.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.category.optimization.ConversationHeadOptimizationHelper;
import com.taobao.message.chat.component.messageflow.base.BaseMessageViewHolder;
import com.taobao.message.chat.component.messageflow.view.widget.ListenClickRelativeLayout;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MessageViewHolder<T extends RecyclerView.ViewHolder> extends BaseMessageViewHolder<T> {
  public static transient volatile IpChange $ipChange;
  public TUrlImageView ivAvatarView;
  public TUrlImageView ivDecorateAvatarView;
  public TextView tvUserName;
  public TextView tvSendTime;
  public TUrlImageView tvSendStatus;
  public TUrlImageView ivQuickFollow;
  public TextView tvUnreadCount;
  public View tvNewTip;
  public ListenClickRelativeLayout tvContent;
  public CheckBox cbMsgSelected;
  public TextView tvUserTag;
  //digg
  public ViewGroup likeWrapperWithTips;
  public ViewGroup likeTips;
  public ViewGroup vgStarAndComm;
  public ViewGroup vgComm;
  public TUrlImageView imageViewComm;
  public TextView textViewCommNum;

  public ViewGroup vgStar;
  public TUrlImageView imageViewStar;
  public TextView textViewStarNum;

  //global tips
  public ViewGroup vgGBTips;
  public TextView textViewActText;
  public TextView textViewPreText;

  public ViewGroup vgExtPlaceSide;

  public View itemWrapperLayout;

  public MessageViewHolder(View rootView) {
    super(rootView);
    // findViewById returns null for any id missing from the inflated layout, so each of these
    // fields can be null for a layout that lacks that part.
    itemWrapperLayout = rootView.findViewById(R.id.pl);
    ivAvatarView = rootView.findViewById(R.id.al7);
    ivDecorateAvatarView = rootView.findViewById(R.id.al8);
    ivQuickFollow = rootView.findViewById(R.id.akr);
    tvUserName = rootView.findViewById(R.id.c1p);
    tvSendStatus = rootView.findViewById(R.id.c0t);
    tvSendTime = rootView.findViewById(R.id.c0w);
    tvUnreadCount = rootView.findViewById(R.id.c1o);
    tvNewTip = rootView.findViewById(R.id.bzq);
    tvContent = rootView.findViewById(R.id.bxt);
    cbMsgSelected = rootView.findViewById(R.id.atr);
    tvUserTag = (TextView) rootView.findViewById(R.id.c1r);
    likeTips = rootView.findViewById(R.id.m5);
    // These helpers also consult $ipChange, so when the hook is set during construction their
    // fields stay null unless the hook fills them.
    initVHLikeAndComm(rootView);
    initTipsView(rootView);
    initActionPlace(rootView);
    // Runs after every lookup, so ivAvatarView is already resolved when it is passed on.
    ConversationHeadOptimizationHelper.getInstance().setupConversationImageView(ivAvatarView, null, "SOURCE_CHAT");
  }

  private void initTipsView(View rootView){
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("initTipsView.(Landroid/view/View;)V", new Object[]{this, rootView});
      return;
    }
    // Global tip lookups; textViewPreText and textViewActText are resolved from the whole root,
    // not from inside vgGBTips.
    vgGBTips = rootView.findViewById(R.id.aq4);
    textViewPreText = rootView.findViewById(R.id.bxh);
    textViewActText = rootView.findViewById(R.id.bxg);
  }

  /**
   * Null until setInnerContentVH or setContent runs; both write it, and getInnerContentVH returns
   * it as is.
   */
  public T content;
  @Override
  public T getInnerContentVH() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((T) ipChange.ipc$dispatch("getInnerContentVH.()Landroidx/recyclerview/widget/RecyclerView$ViewHolder;", new Object[]{this}));
    } else {
      return content;
    }
  }

  @Override
  public void setInnerContentVH(T vh) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setInnerContentVH.(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;)V", new Object[]{this, vh});
      return;
    }
    content = vh;
    // addView makes itemView a child of tvContent, so vh must be non-null and its itemView must
    // not already have a parent, or Android throws IllegalStateException; calling this again adds
    // a second child rather than replacing the first.
    tvContent.addView(content.itemView);
  }

  private void initVHLikeAndComm(View rootView){
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("initVHLikeAndComm.(Landroid/view/View;)V", new Object[]{this, rootView});
      return;
    }
    // Resolves the like-with-tips wrapper and its star and comment groups, with their icons and
    // counts, each by id from the whole root view.
    likeWrapperWithTips = rootView.findViewById(R.id.c7n);
    vgStarAndComm = rootView.findViewById(R.id.c7m);
    vgComm = rootView.findViewById(R.id.c7k);
    imageViewComm = rootView.findViewById(R.id.ajv);
    textViewCommNum = rootView.findViewById(R.id.by0);
    vgStar = rootView.findViewById(R.id.c7o);
    imageViewStar = rootView.findViewById(R.id.al0);
    textViewStarNum = rootView.findViewById(R.id.c10);
  }

  private void initActionPlace(View rootView){
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("initActionPlace.(Landroid/view/View;)V", new Object[]{this, rootView});
      return;
    }
    vgExtPlaceSide = rootView.findViewById(R.id.c7l);
  }

  public void setContent(T vh) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setContent.(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;)V", new Object[]{this, vh});
      return;
    }
    // Same store-then-attach steps as setInnerContentVH, with the same rule that itemView must not
    // have a parent yet.
    content = vh;
    tvContent.addView(content.itemView);
  }

  @Override
  public RelativeLayout getContentView() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((RelativeLayout) ipChange.ipc$dispatch("getContentView.()Landroid/widget/RelativeLayout;", new Object[]{this}));
    } else {
      // tvContent is a ListenClickRelativeLayout returned through its RelativeLayout type; it is
      // the same container that receives the inner holder's view.
      return tvContent;
    }
  }

  public static Object ipc$super(MessageViewHolder holder, String name, Object... args) {
    try {
      // No name is matched, so any forwarded super call fails with InstantReloadException,
      // rethrown unchecked by rethrow$.
      name.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
          name, Integer.valueOf(name.hashCode()),
          "com/taobao/message/chat/component/messageflow/view/MessageViewHolder"));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the exact throwable propagates even when checked.
    throw (T) thrown;
  }
}
