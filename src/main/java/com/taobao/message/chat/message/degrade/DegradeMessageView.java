/*
 * Renders a message of a type the flow cannot display as a plain grey text bubble with a fixed tip
 * string. The bubble is built in code, without a layout file, and its holder keeps the TextView so
 * that binding only sets the text. No presenter or view is used, since both getters return null.
 * Every bound message therefore shows the same text whatever its content.
 */
package com.taobao.message.chat.message.degrade;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.MessageView;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

/**
 * Bubble of a message this version cannot show: a line telling the user so.
 */
@ExportComponent(name = DegradeMessageView.NAME, preload = true)
public class DegradeMessageView extends MessageView<Object, DegradeMessageView.DegradeViewHolder> {

    public static final String NAME = "component.message.flowItem.degrade";

    @Override
    public DegradeViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // 10 dp in pixels, applied to all four sides: 30 px at density 3.
        int padding = (int) (10 * parent.getContext().getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(15);
        return new DegradeViewHolder(textView);
    }

    @Override
    public void onBindContentHolder(DegradeViewHolder holder, MessageVO<Object> data, int position) {
        // Passing a resource id rather than a string lets the text follow the app's locale.
        holder.textView.setText(R.string.alimp_msg_degrade_tip);
    }

    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return null;
    }

    @Override
    public BaseReactView<BaseState> getViewImpl() {
        return null;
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

    public static class DegradeViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public DegradeViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateContentHolder passes a TextView as the item view. Any
            // other view here would throw ClassCastException.
            textView = (TextView) itemView;
        }
    }
}
