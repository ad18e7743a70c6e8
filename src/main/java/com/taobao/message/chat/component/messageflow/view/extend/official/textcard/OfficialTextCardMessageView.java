/*
 * Renders an official text-card message in the message flow: a title, date, description, a nested
 * list of name/value fields, a remark, and a footer with an optional icon and text.
 * componentWillMount creates the presenter and the event helper. onCreateContentHolder inflates
 * the card layout and stores its parent context. onBindContentHolder fills the views from the
 * message content on each bind. Taps on field rows open the card's action URL through Nav with the
 * stored context, while bubble clicks reach the presenter returned by getPresenterImpl.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.holder.OfficialMessageViewHolder;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.view.ListViewNest;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Exports the view under NAME, the same constant getName returns, with preload and register turned
 * on.
 */
@ExportComponent(name = OfficialTextCardMessageView.NAME, preload = true, register = true)
public class OfficialTextCardMessageView extends
        BizMessageView<OffiicialTextCardContent, OfficialMessageViewHolder> {


    public static transient volatile IpChange $ipChange;
    public static final String NAME = "component.message.official.text.card";
    private static final String TAG = OfficialTextCardMessageView.class.getSimpleName();
    private OfficialTextCardPresenter presenter;
    private MessageViewHelper helper;
    public String actionUrl;
    /**
     * Set on each onCreateContentHolder call. The field row click listener reads it only at click
     * time, so it navigates with whichever parent context was stored last.
     */
    public Context mParentContext;

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);

        // Each object is created only on the first mount and reused on later mounts, so the
        // presenter keeps the runtime context it got the first time.
        if (null == presenter) {
            presenter = new OfficialTextCardPresenter(this, this.getRuntimeContext().getContext());
        }
        if (null == helper) {
            helper = new MessageViewHelper(this);
        }
    }

    @Override
    public OfficialMessageViewHolder onCreateContentHolder(RelativeLayout relativeLayout, int i) {
        mParentContext = relativeLayout.getContext();
        // With attachToRoot false, the parent only supplies layout params; the view is not added
        // to it here.
        View view = LayoutInflater.from(relativeLayout.getContext()).inflate(R.layout.uw,
                relativeLayout, false);
        return new OfficialMessageViewHolder(view);
    }

    @Override
    public void onBindContentHolder(OfficialMessageViewHolder holder, MessageVO<OffiicialTextCardContent> messageVO, int position) {
        // The listeners and the tag are set on every bind, before the title check. The item view
        // therefore carries the MessageVO bound to it even when the rest of the card is skipped.
        helper.initEventListener(holder.itemView);
        holder.itemView.setTag(messageVO);

        // Views are filled only for a card whose title has a non-empty value; otherwise the
        // holder's views are left as they were.
        if (null != messageVO.content.title && !TextUtils.isEmpty(messageVO.content.title.value)) {

            // This is one field for the whole component. It holds the URL of the card bound most
            // recently; the field row click listener opens the URL of the card it was bound with.
            actionUrl = messageVO.content.actionUrl;
            // The anonymous listener below can capture only a final or effectively final local.
            final String itemActionUrl = messageVO.content.actionUrl;
            //内容标题和描述
            if (null != messageVO.content.title) {
                TextView title = holder.view.findViewById(R.id.c1c);
                title.setText(messageVO.content.title.value);
                title.setTextColor(Color.parseColor(messageVO.content.title.color));
            }
            if (null != messageVO.content.date) {
                TextView title = holder.view.findViewById(R.id.by9);
                title.setText(messageVO.content.date.value);
                title.setTextColor(Color.parseColor(messageVO.content.date.color));
            }
            if (null != messageVO.content.desc) {
                TextView desc = holder.view.findViewById(R.id.byc);
                desc.setText(messageVO.content.desc.value);
                desc.setTextColor(Color.parseColor(messageVO.content.desc.color));
            }
            {
                ListViewNest listView = holder.view.findViewById(R.id.aq1);
                // Asks the list's parent not to intercept touch events, so the nested list
                // receives them itself.
                listView.getParent().requestDisallowInterceptTouchEvent(true);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Every row opens the same URL; the position and id arguments are ignored.
                        Nav.from(mParentContext).toUri(itemActionUrl);
                    }
                });
                // The adapter is replaced when fields is non-empty. With no fields, the list's
                // adapter is cleared.
                if (null != messageVO.content.fields && messageVO.content.fields.size() > 0) {
                    // The adapter gets a fresh list holding the elements of fields.
                    List<TextCardListItem> items = new ArrayList<>();
                    items.addAll(messageVO.content.fields);
                    TextCardListAdapter adapter = new TextCardListAdapter(items);
                    listView.setAdapter(adapter);
                } else {
                    listView.setAdapter(null);
                }
            }

            //内容尾部脚标
            if (null != messageVO.content.remark) {
                TextView desc = holder.view.findViewById(R.id.c0k);
                desc.setText(messageVO.content.remark.value);
                desc.setTextColor(Color.parseColor(messageVO.content.remark.color));
            }

            //内容底部
            {
                TUrlImageView imageView = holder.view.findViewById(R.id.btb);
                imageView.enableSizeInLayoutParams(true);
                imageView.setAutoRelease(false);
                imageView.setEnableLayoutOptimize(true);
                // The icon and the footer text are shown independently. The icon is hidden when
                // footIcon is empty, and the footer layout is hidden when footText is empty.
                if (TextUtils.isEmpty(messageVO.content.footIcon)) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setImageUrl(messageVO.content.footIcon);
                    imageView.setVisibility(View.VISIBLE);
                }
                TextView footText = holder.view.findViewById(R.id.byw);
                footText.setText(messageVO.content.footText);
                LinearLayout layout = holder.view.findViewById(R.id.ao4);
                if (TextUtils.isEmpty(messageVO.content.footText)){
                    layout.setVisibility(View.GONE);
                }else{
                    layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        // Null until componentWillMount has run.
        return presenter;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {

        // No separate view implementation is supplied; only the presenter is.
        return null;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        // The presenter's range notifications reach the message flow through this call.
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
}
