/*
 * Renders a fallback message row that shows one fixed localized notice in place of the message's
 * content. componentWillMount reads the identifier, data source type and activity from the runtime
 * context and loads the notice string once. onCreateContentHolder inflates the row and tags its
 * root with NAME when a stable-probe provider is registered, and onBindContentHolder only copies
 * the cached notice into the holder's text view. isSupportType accepts any message, and the
 * presenter, view and model getters return null. As elsewhere, a non-null static $ipChange hook
 * takes over each call and skips the local body.
 */
package com.taobao.message.chat.component.messageflow.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.base.BaseModel;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IStableProbeProvider;

public class InnerDegradeMessageView extends MessageView<Object, InnerDegradeMessageView.InnerDegradeViewHolder> {
  public static transient volatile IpChange $ipChange;
  /**
   * Returned by getName and also stored as the demote tag value on each inflated row, so a row's
   * tag always matches this component's name.
   */
  public static final String NAME = "component.message.flowItem.innerdegrade";
  private static final String TAG = "DegradeMessageView";
  private Activity activity;
  private String degradeText;
  private String identity;
  private String type;

  @Override
  public void componentWillMount(MessageFlowContract.Props props) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("componentWillMount.(Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Props;)V", new Object[]{this, props});
      return;
    }
    super.componentWillMount(props);
    this.identity = getRuntimeContext().getIdentifier();
    this.type = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
    this.activity = getRuntimeContext().getContext();
    // degradeText stays null until this method runs, and onBindContentHolder reads it without a
    // check, so mounting must come before binding.
    this.degradeText = activity.getString(R.string.alimp_text_degrade_tip);
  }

  @Override
  public InnerDegradeViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((InnerDegradeViewHolder) ipChange.ipc$dispatch("onCreateContentHolder.(Landroid/widget/RelativeLayout;I)Lcom/taobao/message/chat/component/messageflow/view/InnerDegradeMessageView$InnerDegradeViewHolder;", new Object[]{this, parent, new Integer(viewType)}));
    }
    // attachToRoot is false, so parent only supplies layout parameters and the caller adds the
    // view; the cast requires the layout's root to be a ViewGroup.
    ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.alimp_chat_item_msg_inner_degrade, parent, false);
    InnerDegradeViewHolder viewHolder = new InnerDegradeViewHolder(view);
    // textView is set here rather than in the holder's constructor, so a holder built any other
    // way has a null textView when bound.
    viewHolder.textView = (TextView)view.findViewById(R.id.xx);
    IStableProbeProvider provider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
    // Without a registered provider the row is left untagged; otherwise the provider's key maps to
    // NAME on the root view.
    if (provider != null) {
      view.setTag(provider.getDemoteViewTag(), NAME);
    }
    return viewHolder;
  }

  @Override
  public void onBindContentHolder(InnerDegradeViewHolder viewHolder, MessageVO<Object> data, int position) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onBindContentHolder.(Lcom/taobao/message/chat/component/messageflow/view/InnerDegradeMessageView$InnerDegradeViewHolder;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;I)V", new Object[]{this, viewHolder, data, new Integer(position)});
      return;
    }
    // Ignores data and position: every bound row shows the same cached text, so rebinding a
    // recycled holder needs no reset.
    viewHolder.textView.setText(degradeText);
  }

  public static Object ipc$super(InnerDegradeMessageView view, String name, Object... args) {
    try {
      // 1324763834 is the hash code of the componentWillMount dispatch signature
      if (name.hashCode() != 1324763834) {
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
            name, Integer.valueOf(name.hashCode()),
            "com/taobao/message/chat/component/messageflow/view/InnerDegradeMessageView"));
      }
      // A forwarded componentWillMount reaches MessageView's own version through the private
      // bridge super$componentWillMount, since code outside the class cannot call super on this
      // instance; null is returned because the method is void.
      view.super$componentWillMount((MessageFlowContract.Props) args[0]);
      return null;
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  /**
   * This component supplies no presenter, view or model; each of the three getters returns null
   * unless the hook is set.
   */
  @Nullable
  @Override
  public BaseReactPresenter<BaseState> getPresenterImpl() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((BaseReactPresenter) ipChange.ipc$dispatch("getPresenterImpl.()Lcom/taobao/message/container/common/mvp/BaseReactPresenter;", new Object[]{this}));
    } else {
      return null;
    }
  }

  @Nullable
  @Override
  public BaseReactView<BaseState> getViewImpl() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((BaseReactView) ipChange.ipc$dispatch("getViewImpl.()Lcom/taobao/message/container/common/mvp/BaseReactView;", new Object[]{this}));
    } else {
      return null;
    }
  }

  @Nullable
  @Override
  public BaseModel getModelImpl() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((BaseModel) ipChange.ipc$dispatch("getModelImpl.()Lcom/taobao/message/chat/component/messageflow/base/BaseModel;", new Object[]{this}));
    } else {
      return null;
    }
  }

  @Override
  public boolean isSupportType(MessageVO msgVo) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Boolean) ipChange.ipc$dispatch("isSupportType.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Z", new Object[]{this, msgVo})).booleanValue();
    } else {
      // Accepts every message, including a null msgVo, since the argument is never read.
      return true;
    }
  }

  @NonNull
  @Override
  public String getName() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this}));
    }
    return NAME;
  }

  @Override
  public int getVersion() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (((Number)ipChange.ipc$dispatch("getVersion.()I", new Object[]{this})).intValue());
    }
    return 0;
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    // The erased cast lets any throwable, checked or not, escape unchanged; callers throw the
    // declared RuntimeException result only to satisfy the compiler.
    throw (T) thrown;
  }

  /**
   * Plain holder whose only extra state is textView, filled in by onCreateContentHolder.
   */
  public static class InnerDegradeViewHolder extends RecyclerView.ViewHolder{
    public static transient volatile IpChange $ipChange;
    public TextView textView;
    public InnerDegradeViewHolder(View itemView) {
      super(itemView);
    }

    public static Object ipc$super(InnerDegradeViewHolder holder, String name, Object... args) {
      try {
        // No forwarded super name is recognised for the holder, so every call ends in
        // InstantReloadException, rethrown unchecked.
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
            name, Integer.valueOf(name.hashCode()),
            "com/taobao/message/chat/component/messageflow/view/InnerDegradeMessageView$InnerDegradeViewHolder"));
      } catch (Throwable undeclared$) {
        throw rethrow$(undeclared$);
      }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      // Rethrows the given throwable unchanged through an erased cast, so checked exceptions pass
      // without a throws clause.
      throw (T) thrown;
    }
  }

  /**
   * Bridge that lets the static ipc$super reach the superclass componentWillMount, which it could
   * not call on this instance by itself.
   */
  private void super$componentWillMount(MessageFlowContract.Props props) {
    super.componentWillMount(props);
  }
}
