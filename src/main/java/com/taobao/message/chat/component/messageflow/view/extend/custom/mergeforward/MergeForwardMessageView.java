/*
 * Registered message-flow component that draws merge-forward cards with a title and up to two
 * preview lines from a MergeForward body. componentWillMount stores the parent flow and creates
 * the MessageViewHelper, and onBindContentHolder depends on that helper. So mounting must happen
 * before binding. Holders are inflated per item, and each bound card is forced to a fixed width.
 * That width is derived once from the screen width when the component is constructed. No presenter
 * or view implementation is supplied, and the version is fixed at 0.
 */
package com.taobao.message.chat.component.messageflow.view.extend.custom.mergeforward;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.mergeforward.MergeForward;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.BizMessageViewModel;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.media.expression.ExpressionTable;

@ExportComponent(name = MergeForwardMessageView.NAME, preload = true, register = true)
public class MergeForwardMessageView extends BizMessageView<MergeForward, MergeForwardMessageView.MergeForwardMessageViewHolder> {
    public static transient volatile IpChange $ipChange = null;
    public static final String NAME = "component.message.flowItem.mergeForwardMessage";
    /**
     * Null until componentWillMount runs, and used on every bind to attach event listeners.
     */
    private MessageViewHelper helper;
    /**
     * Read once at construction from the application's display metrics, so later rotation does not
     * change it.
     */
    private final int LAYOUT_FULLSCREEN_WIDTH = Env.getApplication().getResources().getDisplayMetrics().widthPixels;
    /**
     * The card width is about 65% of the screen, truncated to int; for example, 1080 px gives
     * 702.72, stored as 702.
     */
    private final int b2Width = ((int) (((float) LAYOUT_FULLSCREEN_WIDTH) * 0.65066665f));

    /**
     * Holds the title and the two preview TextViews, looked up once by id when the holder is
     * created so binding does not search the view tree again.
     */
    public static class MergeForwardMessageViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange = null;
        public TextView content1;
        public TextView content2;
        public TextView title;

        public MergeForwardMessageViewHolder(View itemView) {
            super(itemView);
            this.title = (TextView)itemView.findViewById(R.id.bzi);
            this.content1 = (TextView)itemView.findViewById(R.id.bzg);
            this.content2 = (TextView)itemView.findViewById(R.id.bzh);

        }
    }


    @Override
    public void componentWillMount(MessageFlowContract.Props p) {
        // When a static IpChange is set, the call is handed to it and the method returns without
        // running the body.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("componentWillMount.(Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Props;)V", new Object[]{this, p});
            return;
        }
        super.componentWillMount(p);
        // The parent must implement MessageFlowContract.Interface, or this cast throws. The stored
        // reference is what getParentComponent returns.
        this.messageFlow = (MessageFlowContract.Interface) this.getParent();
        this.helper = new MessageViewHelper(this);
    }

    @Override
    public MergeForwardMessageViewHolder onCreateContentHolder(RelativeLayout container, int viewType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MergeForwardMessageViewHolder) ipChange.ipc$dispatch("onCreateContentHolder.(Landroid/widget/RelativeLayout;I)Lcom/taobao/message/chat/component/messageflow/view/extend/custom/mergeforward/MergeForwardMessageView$MergeForwardMessageViewHolder;", new Object[]{this, container, Integer.valueOf(viewType)});
        }
        // The view is inflated with attachToRoot false, so it comes back unattached and the
        // container's layout params are applied to it.
        return new MergeForwardMessageViewHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.rq, container, false));
    }

    @Override
    public void onBindContentHolder(MergeForwardMessageViewHolder holder, MessageVO<MergeForward> data, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBindContentHolder.(Lcom/taobao/message/chat/component/messageflow/view/extend/custom/mergeforward/MergeForwardMessageView$MergeForwardMessageViewHolder;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;I)V", new Object[]{this, holder, data, Integer.valueOf(position)});
            return;
        }
        // Existing params are reused and only their width changes, which keeps margins and rules
        // already set. With no params, new ones get the fixed width and a height of -2, the
        // wrap-content value.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.itemView.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(this.b2Width, -2);
        } else {
            params.width = this.b2Width;
        }
        // Listeners are attached on every bind, because recycled holders may now show a different
        // message.
        helper.initEventListener(holder.itemView);
        holder.itemView.setLayoutParams(params);
        holder.title.setText(data.content.title);
        // Only the first two previews are shown, though the data helper keeps up to three. An
        // empty list clears the first content line and hides the second.
        if (data.content.contentList.size() > 0) {
            // The preview text goes through ExpressionTable's cached conversion before display,
            // using the runtime context.
            holder.content1.setText(ExpressionTable.getExpressionStringWithCache(getRuntimeContext().getContext(),data.content.contentList.get(0)));
            if (data.content.contentList.size() > 1) {
                // Shown only when a second line exists, and hidden otherwise.
                holder.content2.setVisibility(View.VISIBLE);
                holder.content2.setText(ExpressionTable.getExpressionStringWithCache(getRuntimeContext().getContext(),data.content.contentList.get(1)));
            } else {
                holder.content2.setVisibility(View.GONE);
            }
        } else {
            holder.content1.setText("");
            holder.content2.setVisibility(View.GONE);
        }
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MessageFlowContract.Interface) ipChange.ipc$dispatch("getParentComponent.()Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Interface;", new Object[]{this});
        }
        return this.messageFlow;
    }

    @Override
    @Nullable
    public BizMessageViewModel getModelImpl() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (BizMessageViewModel) ipChange.ipc$dispatch("getModelImpl.()Lcom/taobao/message/chat/component/messageflow/BizMessageViewModel;", new Object[]{this});
        }
        return super.getModelImpl();
    }

    @Override
    @NonNull
    public String getName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }
        return NAME;
    }

    @Override
    @Nullable
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (BaseReactPresenter) ipChange.ipc$dispatch("getPresenterImpl.()Lcom/taobao/message/container/common/mvp/BaseReactPresenter;", new Object[]{this});
        }
        return null;
    }

    @Override
    public int getVersion() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getVersion.()I", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override
    @Nullable
    public BaseReactView<BaseState> getViewImpl() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (BaseReactView) ipChange.ipc$dispatch("getViewImpl.()Lcom/taobao/message/container/common/mvp/BaseReactView;", new Object[]{this});
        }
        return null;
    }
}
