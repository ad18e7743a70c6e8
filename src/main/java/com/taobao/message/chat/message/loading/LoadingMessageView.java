/*
 * Registered message-flow component that draws the loading row: each content holder it creates
 * inflates a layout holding a progress bar, tints that bar and starts its animation. Binding does
 * nothing, so every loading row shows the same spinner whatever the message data. On mount it
 * stores its parent as the message flow, which getParentComponent later returns. It supplies no
 * view or presenter implementation and reports version zero.
 */
package com.taobao.message.chat.message.loading;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.Env;
import com.taobao.uikit.feature.features.internal.pullrefresh.CustomProgressBar;

/**
 * Exported with preload and register set, under the same NAME key that getName returns.
 */
@ExportComponent(name = LoadingMessageView.NAME, preload = true, register = true)
public class LoadingMessageView extends BizMessageView<Object, LoadingViewHolder> {

    public static final String NAME = "component.message.flowItem.loading";

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // The cast assumes the parent implements MessageFlowContract.Interface; any other parent
        // makes this throw a ClassCastException.
        messageFlow = (MessageFlowContract.Interface) this.getParent();
    }

    @Override
    public void onBindContentHolder(LoadingViewHolder viewHolder, MessageVO<Object> messageVO, int position) {

    }

    @Override
    public LoadingViewHolder onCreateContentHolder(RelativeLayout container, int viewType) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.rp, container, false);
        CustomProgressBar progressBar = view.findViewById(R.id.atp);
        progressBar.setPaintColor(ContextCompat.getColor(Env.getApplication(), R.color.kk));
        // The animation starts once, when the holder is created, not on each bind, since
        // onBindContentHolder is empty.
        progressBar.startLoadingAnimaton();
        return new LoadingViewHolder(view);
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        // Null until componentWillMount has run.
        return messageFlow;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }
}
