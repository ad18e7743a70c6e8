/*
 * Renders the text function card message in the chat message flow. componentWillMount creates the
 * presenter and the MessageViewHelper once. onCreateContentHolder inflates the card layout and
 * stores the parent context that every click handler uses to navigate. onBindContentHolder then
 * fills each part of a recycled holder from the message's OfficialTextFuncCardContent. Taps open
 * URLs through Nav, and long presses on the list, card body, attach row and button all go to the
 * helper's content long-click listener with the whole item view. Each method first reads the
 * static $ipChange field and, when it is set, forwards the call with its signature string instead
 * of running its own body.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textfunccard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.holder.OfficialMessageViewHolder;
import com.taobao.message.chat.component.messageflow.view.extend.official.common.view.ListViewNest;
import com.taobao.message.chat.component.messageflow.view.extend.official.textcard.TextCardListAdapter;
import com.taobao.message.chat.component.messageflow.view.extend.official.textcard.TextCardListItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The container finds this component by NAME; preload and register make it available before a
 * message of this type is shown.
 */
@ExportComponent(name = OfficialTextFuncCardMessageView.NAME, preload = true, register = true)
public class OfficialTextFuncCardMessageView extends BizMessageView<OfficialTextFuncCardContent, OfficialMessageViewHolder> {
    public static final String NAME = "component.message.official.text.func.card";
    private static final String TAG = "OfficialTextFuncCardMessageView";
    public static transient volatile IpChange $ipChange;
    /**
     * Created in componentWillMount. onBindContentHolder uses it in its first step, so a bind
     * before mounting ends in the catch block with nothing bound.
     */
    public MessageViewHelper helper;
    /**
     * Set by onCreateContentHolder and read by the click listeners only when a click happens, so
     * it holds the context of the most recently created holder.
     */
    public Context mParentContext;
    /**
     * Returned by getPresenterImpl; it stays null until componentWillMount runs.
     */
    private OfficialTextFuncCardPresenter presenter;

    @Override
    @NonNull
    public String getName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? NAME : (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public int getVersion() {
        IpChange ipChange = $ipChange;
        // Version 1 is reported unless the call is dispatched.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? 1 : ((Number) ipChange.ipc$dispatch("getVersion.()I", new Object[]{this})).intValue();
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The superclass mount runs first. The null checks then make repeated mounts keep the
            // same presenter and helper instead of replacing them.
            super.componentWillMount(props);
            if (this.presenter == null) {
                // The presenter gets the runtime context's Context, not the context of the parent
                // view group.
                this.presenter = new OfficialTextFuncCardPresenter(this, getRuntimeContext().getContext());
            }
            if (this.helper == null) {
                this.helper = new MessageViewHelper(this);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("componentWillMount.(Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Props;)V", new Object[]{this, props});
    }

    @Override
    public OfficialMessageViewHolder onCreateContentHolder(RelativeLayout viewGroup, int viewType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each new holder overwrites this field; the listeners of every holder navigate with
            // whatever context is stored here when they fire.
            this.mParentContext = viewGroup.getContext();
            // The layout is inflated with attachToRoot false, so viewGroup only supplies layout
            // params and the holder's view is not added to it here.
            return new OfficialMessageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ux, viewGroup, false));
        }
        return (OfficialMessageViewHolder) ipChange.ipc$dispatch("onCreateContentHolder.(Landroid/widget/RelativeLayout;I)Lcom/taobao/message/chat/component/messageflow/view/extend/official/common/holder/OfficialMessageViewHolder;", new Object[]{this, viewGroup, new Integer(viewType)});
    }

    @Override
    public void onBindContentHolder(final OfficialMessageViewHolder holder, final MessageVO<OfficialTextFuncCardContent> messageVO, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Any exception stops binding of the remaining parts. An example is a button
            // background that is not a GradientDrawable.
            // It is printed and not rethrown.
            try {
                // Event listeners are wired on the item view again on every bind, because the
                // holder may have shown a different message before.
                this.helper.initEventListener(holder.itemView);
                // The tag is replaced on every bind, so code that reads it from the item view gets
                // the message currently shown.
                holder.itemView.setTag(messageVO);
                // Captured as a final local, so the list and card-body listeners created below
                // open the URL of the message bound at this moment.
                final String actionUrl = messageVO.content.actionUrl;
                ListViewNest contentView = (ListViewNest) holder.view.findViewById(R.id.aq1);
                // Asking the list's parent not to intercept touches lets the nested list receive
                // its own taps and long presses. This needs the list to have a parent.
                contentView.getParent().requestDisallowInterceptTouchEvent(true);
                contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // A tap on any row opens the card's actionUrl; the row position and id
                            // are ignored.
                            Nav.from(OfficialTextFuncCardMessageView.this.mParentContext).toUri(actionUrl);
                        } else {
                            ipChange.ipc$dispatch("onItemClick.(Landroid/widget/AdapterView;Landroid/view/View;IJ)V", new Object[]{this, parent, view, new Integer(position), new Long(id)});
                        }
                    }
                });
                contentView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // A long press on a row is reported as a long press on the whole item
                            // view, the same as on the card body.
                            return OfficialTextFuncCardMessageView.this.helper.getContentLongClickListener().onLongClick(holder.itemView);
                        }
                        return ((Boolean) ipChange.ipc$dispatch("onItemLongClick.(Landroid/widget/AdapterView;Landroid/view/View;IJ)Z", new Object[]{this, parent, view, new Integer(position), new Long(id)})).booleanValue();
                    }
                });
                // Holders are recycled, so each part below sets its visibility on every bind. A
                // branch that skipped this would leave the previous message's state showing.
                if (messageVO.content.fields == null || messageVO.content.fields.size() <= 0) {
                    if (contentView != null) {
                        contentView.setVisibility(View.GONE);
                    }
                } else {
                    contentView.setVisibility(View.VISIBLE);
                    // The adapter gets a fresh copy of the list, so later changes to
                    // content.fields do not change the rows shown.
                    List<TextCardListItem> datas = new ArrayList<>();
                    datas.addAll(messageVO.content.fields);
                    contentView.setAdapter(new TextCardListAdapter(datas));
                }
                // A part is shown only when its value is non-empty, and its color is applied only
                // when Color.parseColor accepts it. The same rule holds for date, desc, content,
                // remark, attach and btn.
                if (messageVO.content.title == null || TextUtils.isEmpty(messageVO.content.title.value)) {
                    TextView titleTv = (TextView) holder.view.findViewById(R.id.c1c);
                    if (titleTv != null) {
                        titleTv.setVisibility(View.GONE);
                    }
                } else {
                    TextView titleTv2 = (TextView) holder.view.findViewById(R.id.c1c);
                    titleTv2.setVisibility(View.VISIBLE);
                    titleTv2.setText(messageVO.content.title.value);
                    setTextColorIfValid(titleTv2, messageVO.content.title.color);
                }
                if (messageVO.content.date == null || TextUtils.isEmpty(messageVO.content.date.value)) {
                    TextView dateTv = (TextView) holder.view.findViewById(R.id.by9);
                    if (dateTv != null) {
                        dateTv.setVisibility(View.GONE);
                    }
                } else {
                    TextView dateTv2 = (TextView) holder.view.findViewById(R.id.by9);
                    dateTv2.setVisibility(View.VISIBLE);
                    dateTv2.setText(messageVO.content.date.value);
                    setTextColorIfValid(dateTv2, messageVO.content.date.color);
                }
                if (messageVO.content.desc == null || TextUtils.isEmpty(messageVO.content.desc.value)) {
                    TextView descTv = (TextView) holder.view.findViewById(R.id.byc);
                    if (descTv != null) {
                        descTv.setVisibility(View.GONE);
                    }
                } else {
                    TextView descTv2 = (TextView) holder.view.findViewById(R.id.byc);
                    descTv2.setVisibility(View.VISIBLE);
                    descTv2.setText(messageVO.content.desc.value);
                    setTextColorIfValid(descTv2, messageVO.content.desc.color);
                }
                if (messageVO.content.content == null || TextUtils.isEmpty(messageVO.content.content.value)) {
                    TextView contentTv = (TextView) holder.view.findViewById(R.id.by3);
                    if (contentTv != null) {
                        contentTv.setVisibility(View.GONE);
                    }
                } else {
                    TextView contentTv2 = (TextView) holder.view.findViewById(R.id.by3);
                    contentTv2.setVisibility(View.VISIBLE);
                    contentTv2.setText(messageVO.content.content.value);
                    setTextColorIfValid(contentTv2, messageVO.content.content.color);
                }
                if (messageVO.content.remark == null || TextUtils.isEmpty(messageVO.content.remark.value)) {
                    LinearLayout remarkView = (LinearLayout) holder.view.findViewById(R.id.aox);
                    if (remarkView != null) {
                        remarkView.setVisibility(View.GONE);
                    }
                } else {
                    ((LinearLayout) holder.view.findViewById(R.id.aox)).setVisibility(View.VISIBLE);
                    // The icon's visibility is set separately from the remark row, so a remark
                    // with text but an empty icon URL shows only its text.
                    TUrlImageView remarkIconIv = (TUrlImageView) holder.view.findViewById(R.id.btd);
                    remarkIconIv.enableSizeInLayoutParams(true);
                    if (!TextUtils.isEmpty(messageVO.content.remark.icon)) {
                        remarkIconIv.setImageUrl(messageVO.content.remark.icon);
                        remarkIconIv.setVisibility(View.VISIBLE);
                    } else {
                        remarkIconIv.setVisibility(View.GONE);
                    }
                    TextView remarkTv = (TextView) holder.view.findViewById(R.id.c0k);
                    // Remark visibility is set on the enclosing LinearLayout, not on this
                    // TextView.
                    remarkTv.setText(messageVO.content.remark.value);
                    setTextColorIfValid(remarkTv, messageVO.content.remark.color);
                }
                // The card body gets its listeners on every bind, whichever parts are visible. A
                // tap opens the card-wide actionUrl, and a long press goes to the helper.
                LinearLayout layout = (LinearLayout) holder.view.findViewById(R.id.ap4);
                layout.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // The URL is passed to Nav exactly as captured, even when it is null
                            // or empty.
                            Nav.from(OfficialTextFuncCardMessageView.this.mParentContext).toUri(actionUrl);
                        } else {
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        }
                    }
                });
                layout.setOnLongClickListener(new View.OnLongClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public boolean onLongClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            return OfficialTextFuncCardMessageView.this.helper.getContentLongClickListener().onLongClick(holder.itemView);
                        }
                        return ((Boolean) ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)Z", new Object[]{this, v})).booleanValue();
                    }
                });
                // When the attach part is missing, both the attach row and the separator line are
                // hidden, so the line only ever appears together with the attach row.
                if (messageVO.content.attach == null || TextUtils.isEmpty(messageVO.content.attach.value)) {
                    LinearLayout attachView = (LinearLayout) holder.view.findViewById(R.id.ao4);
                    if (attachView != null) {
                        attachView.setVisibility(View.GONE);
                    }
                    View bottomLineView = holder.view.findViewById(R.id.a0p);
                    if (bottomLineView != null) {
                        bottomLineView.setVisibility(View.GONE);
                    }
                } else {
                    LinearLayout attachView2 = (LinearLayout) holder.view.findViewById(R.id.ao4);
                    View bottomLineView2 = holder.view.findViewById(R.id.a0p);
                    attachView2.setVisibility(View.VISIBLE);
                    bottomLineView2.setVisibility(View.VISIBLE);
                    attachView2.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                // messageVO is final and captured, so the attach URL is read when
                                // the tap happens; attach is non-null here because this branch
                                // required it.
                                Nav.from(OfficialTextFuncCardMessageView.this.mParentContext).toUri(messageVO.content.attach.actionUrl);
                            } else {
                                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            }
                        }
                    });
                    attachView2.setOnLongClickListener(new View.OnLongClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public boolean onLongClick(View v) {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                return OfficialTextFuncCardMessageView.this.helper.getContentLongClickListener().onLongClick(holder.itemView);
                            }
                            return ((Boolean) ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)Z", new Object[]{this, v})).booleanValue();
                        }
                    });
                    TextView attachTv = (TextView) holder.view.findViewById(R.id.bx_);
                    attachTv.setText(messageVO.content.attach.value);
                    setTextColorIfValid(attachTv, messageVO.content.attach.color);
                }
                // The button follows the same show-or-hide rule as the other parts, and it also
                // has its own background color.
                if (messageVO.content.btn == null || TextUtils.isEmpty(messageVO.content.btn.value)) {
                    TextView btnTv = (TextView) holder.view.findViewById(R.id.bt);
                    if (btnTv != null) {
                        btnTv.setVisibility(View.GONE);
                    }
                } else {
                    TextView btnTv2 = (TextView) holder.view.findViewById(R.id.bt);
                    btnTv2.setVisibility(View.VISIBLE);
                    btnTv2.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View v) {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                // The button opens its own actionUrl, which can differ from both
                                // the card's URL and the attach row's URL.
                                Nav.from(OfficialTextFuncCardMessageView.this.mParentContext).toUri(messageVO.content.btn.actionUrl);
                            } else {
                                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            }
                        }
                    });
                    btnTv2.setOnLongClickListener(new View.OnLongClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public boolean onLongClick(View v) {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                return OfficialTextFuncCardMessageView.this.helper.getContentLongClickListener().onLongClick(holder.itemView);
                            }
                            return ((Boolean) ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)Z", new Object[]{this, v})).booleanValue();
                        }
                    });
                    btnTv2.setText(messageVO.content.btn.value);
                    setTextColorIfValid(btnTv2, messageVO.content.btn.color);
                    // The background is recolored only when bgNormalColor parses. For example,
                    // "#FF0000" becomes an opaque red fill, while an empty or unparseable string
                    // leaves the drawable's existing color.
                    Integer btnBgColor = parseColorOrNull(messageVO.content.btn.bgNormalColor);
                    if (btnBgColor != null) {
                        ((GradientDrawable) btnTv2.getBackground()).setColor(btnBgColor);
                    }
                }
            } catch (Exception e) {
                // The stack trace is only printed. Parts bound before the failure keep their new
                // state, and the parts after it keep whatever the holder showed before.
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("onBindContentHolder.(Lcom/taobao/message/chat/component/messageflow/view/extend/official/common/holder/OfficialMessageViewHolder;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;I)V", new Object[]{this, holder, messageVO, new Integer(position)});
        }
    }

    /**
     * An empty or null string returns null without calling Color.parseColor. A string that the
     * parser rejects, such as "#12" or "blue1", throws IllegalArgumentException, which is caught
     * and turned into null. "#FF0000" returns the boxed int 0xFFFF0000.
     */
    private static Integer parseColorOrNull(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * When the color does not parse, the view keeps the color it already has; for a recycled
     * holder, that can be the color set by an earlier bind.
     */
    private static void setTextColorIfValid(TextView tv, String color) {
        Integer parsed = parseColorOrNull(color);
        if (parsed != null) {
            tv.setTextColor(parsed);
        }
    }

    @Override
    @Nullable
    public BaseReactView<BaseState> getViewImpl() {
        IpChange ipChange = $ipChange;
        // Null is returned unless the call is dispatched, so this component supplies no separate
        // view implementation.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : (BaseReactView) ipChange.ipc$dispatch("getViewImpl.()Lcom/taobao/message/container/common/mvp/BaseReactView;", new Object[]{this});
    }

    @Override
    @Nullable
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        IpChange ipChange = $ipChange;
        // Returns the presenter created in componentWillMount, or null before the first mount.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.presenter : (BaseReactPresenter) ipChange.ipc$dispatch("getPresenterImpl.()Lcom/taobao/message/container/common/mvp/BaseReactPresenter;", new Object[]{this});
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        IpChange ipChange = $ipChange;
        // Returns the inherited messageFlow field as the parent component.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.messageFlow : (MessageFlowContract.Interface) ipChange.ipc$dispatch("getParentComponent.()Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Interface;", new Object[]{this});
    }

    /**
     * Gives dispatched code a way to reach superclass methods that this class overrides. The
     * method is chosen by the hash of name, and the arguments arrive untyped in args.
     */
    public static Object ipc$super(OfficialTextFuncCardMessageView view, String name, Object... args) {
        try {
            // only componentWillMount can be forwarded to the superclass
            if (name.hashCode() != 1324763834) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/message/chat/component/messageflow/view/extend/official/textfunccard/OfficialTextFuncCardMessageView"));
            }
            // args[0] must be a MessageFlowContract.Props. The call goes through
            // super$componentWillMount because a static method cannot use super directly.
            view.super$componentWillMount((MessageFlowContract.Props) args[0]);
            return null;
        } catch (Throwable thrown) {
            // Any Throwable, including the InstantReloadException above, leaves unchanged through
            // rethrow$ without being wrapped.
            throw rethrow$(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable pass through without being declared;
     * nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A private instance bridge that exposes super.componentWillMount to the static ipc$super,
     * bypassing this class's override.
     */
    private void super$componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
    }
}
