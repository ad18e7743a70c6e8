/*
 * Renders a message-flow card with an image, a title, optional body text and an optional bottom
 * tip row, and registers it as an exported, preloaded component under NAME. componentWillMount
 * creates the presenter and helper once; onCreateContentHolder inflates the card layout, and the
 * holder caches its child views and widens the main image; onBindContentHolder fills those views
 * from the message content. Each bound item view carries its MessageVO as its tag. Item-range
 * notifications from the presenter reach the list through getParentComponent.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.single;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * Desc: 图文素材卡片消息
 *
 */
@ExportComponent(name = OfficialSingleCardMessageView.NAME, preload = true, register = true)
public class OfficialSingleCardMessageView extends BizMessageView<OfficialSingleCardContent, OfficialSingleCardMessageView.OfficialSingleCardViewHolder> {

    public static final String NAME = "component.message.official.single.card";
    private static final String TAG = "OfficialSingleCardMessageView";

    /**
     * Both fields are set only in componentWillMount, so a holder must not be bound before the
     * component mounts, because onBindContentHolder dereferences helper.
     */
    private MessageViewHelper helper;
    private OfficialSingleCardPresenter presenter;

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // The null checks keep the first presenter and helper if the component mounts again,
        // instead of replacing them.
        if (presenter == null) {
            presenter = new OfficialSingleCardPresenter(this,getRuntimeContext().getContext());
        }
        if(helper == null){
            helper = new MessageViewHelper(this);
        }
    }

    @Override
    public OfficialSingleCardViewHolder onCreateContentHolder(RelativeLayout rootView, int viewType) {
        // attachToRoot is false, so the inflated card is returned detached and rootView's own
        // layout params are applied to it.
        View itemView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.uv, rootView, false);

        return new OfficialSingleCardViewHolder(itemView);
    }

    @Override
    public void onBindContentHolder(OfficialSingleCardViewHolder holder, MessageVO<OfficialSingleCardContent> message, int position) {
        helper.initEventListener(holder.itemView);
        // The tag stores the bound message, so code holding only the item view can find which
        // message the card shows.
        holder.itemView.setTag(message);
        UiUtils.setImageUrl(holder.imageUrl, message.content.imageUrl);
        // The placeholder and error images are set again on every bind because recycled holders
        // are reused for other messages.
        holder.imageUrl.setPlaceHoldForeground(holder.imageUrl.getContext().getResources().getDrawable(R.drawable.kj));
        holder.imageUrl.setErrorImageResId(R.drawable.ago);
        holder.title.setText(message.content.title);

        // Null or empty body text hides the view with GONE so it takes no space. Both branches set
        // visibility because a recycled holder may still hold the previous message's state.
        if (!TextUtils.isEmpty(message.content.content)) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(message.content.content);
        } else {
            holder.content.setVisibility(View.GONE);
        }

        // The tip row is keyed on tipText alone. When tipText is empty the icon is not loaded,
        // even if tipIcon is set.
        if (!TextUtils.isEmpty(message.content.tipText)) {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            UiUtils.setImageUrl(holder.bottomIcon, message.content.tipIcon);
            holder.bottomIcon.setPlaceHoldForeground(holder.bottomIcon.getContext().getResources().getDrawable(R.drawable.kj));
            holder.bottomIcon.setErrorImageResId(R.drawable.alimp_default_avatar);
            holder.bottomDesc.setText(message.content.tipText);
        } else {
            holder.bottomLayout.setVisibility(View.GONE);
        }
    }


    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        // This is null until componentWillMount has created the presenter.
        return presenter;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        // No separate view implementation is supplied.
        return null;
    }

    @Override
    public @NonNull String getName(){
        return NAME;
    }

    @Override
    public int getVersion(){
        return 0;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent(){
        // The presenter forwards item-range changes and removals to this parent.
        return messageFlow;
    }

    /**
     * Finds each child view once per inflated card and applies the image settings, so that binding
     * only assigns content.
     */
    public static class OfficialSingleCardViewHolder extends RecyclerView.ViewHolder {


        public TUrlImageView imageUrl;
        public TextView title;
        public TextView content;
        public View bottomLayout;
        public TUrlImageView bottomIcon;
        public TextView bottomDesc;

        public OfficialSingleCardViewHolder(View itemView) {
            super(itemView);

            imageUrl = (TUrlImageView) itemView.findViewById(R.id.axq);
            // These image loading options are set once here rather than on each bind.
            imageUrl.enableSizeInLayoutParams(true);
            imageUrl.setAutoRelease(false);
            imageUrl.setEnableLayoutOptimize(true);

            // When layout params exist, the image width becomes the screen width minus the t1
            // dimension. For example, a 1080 px screen with a 48 px dimension gives 1032 px.
            // Without layout params the inflated width is kept.
            if(imageUrl.getLayoutParams() != null){
                imageUrl.getLayoutParams().width = DisplayUtil.getScreenWidth()
                        - imageUrl.getContext().getResources().getDimensionPixelSize(R.dimen.t1);
            }
            title = (TextView) itemView.findViewById(R.id.ay1);

            content = (TextView) itemView.findViewById(R.id.axm);

            bottomLayout = itemView.findViewById(R.id.axk);

            bottomIcon = (TUrlImageView) itemView.findViewById(R.id.axj);

            bottomDesc = (TextView) itemView.findViewById(R.id.axl);
        }
    }
}
