/*
 * Renders a goods card in the chat message flow and turns taps on it into presenter calls or
 * events bubbled up the component tree. Binding a row draws the message's GoodsWithBtn content in
 * one of two ways: a placeholder when the goods has no picture URL, or a full card with title,
 * image, price, up to three tags and action buttons. A placeholder starts a fetch through
 * GoodsMessagePresenter. On success the fetch replaces the content and refreshes the row on the
 * main thread, so the next bind draws the full card. Holder creation must come before binding,
 * because it creates the presenter that binding and item clicks call.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ssologin.StringEscapeUtil;
import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.PriceUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exported to the component container under NAME with its register and preload flags on; the base
 * class is typed to GoodsWithBtn content and GoodsMessageViewHolder rows.
 */
@ExportComponent(name = GoodsMessageView.NAME, register = true, preload = true)
public class GoodsMessageView extends BizMessageView<GoodsWithBtn, GoodsMessageView.GoodsMessageViewHolder> implements IMessageView {
    /**
     * When set, each method of this class except the constructor passes its signature and
     * arguments to this object and returns that result instead of running its own body; each
     * anonymous class below keeps its own field of the same kind.
     */
    public transient static volatile IpChange $ipChange;

    private static final String TAG = "GoodsMessageView";
    /**
     * Serves as the exported component name, the value of getName, and the tag for the fetch log
     * lines.
     */
    public static final String NAME = "component.message.flowItem.goods";
    /**
     * Replaced by a new presenter every time onCreateContentHolder runs, and read at call time by
     * binds, fetch callbacks and clicks, so all rows use the latest one; it stays null until the
     * first holder is created.
     */
    public GoodsMessagePresenter mGoodsPresent;

    public GoodsMessageView() {
        setMarkReadAuto(false);
    }

    @Override
    public GoodsMessageViewHolder onCreateContentHolder(final RelativeLayout parent, int viewType) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (GoodsMessageViewHolder) $ipChange.ipc$dispatch("onCreateContentHolder.(Landroid/widget/RelativeLayout;I)Lcom/taobao/message/chat/component/messageflow/view/extend/goods/GoodsMessageView$GoodsMessageViewHolder;", new Object[]{this, parent, new Integer(viewType)});
        }
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching to the parent, because the RecyclerView attaches the row
        // itself.
        View itemView = layoutInflater.inflate(R.layout.nq, parent, false);
        mGoodsPresent = new GoodsMessagePresenter(this);
        return new GoodsMessageViewHolder(itemView);
    }

    @Override
    public void onBindContentHolder(final GoodsMessageViewHolder holder, final MessageVO<GoodsWithBtn> messageVO, int position) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onBindContentHolder.(Lcom/taobao/message/chat/component/messageflow/view/extend/goods/GoodsMessageView$GoodsMessageViewHolder;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;I)V", new Object[]{this, holder, messageVO, new Integer(position)});
            return;
        }
        // Assumes non-null content and goods; isSupportType routes only GoodsWithBtn content here.
        final GoodsWithBtn goodsWithBtn = messageVO.content;
        final Goods goods = goodsWithBtn.goods;
        // Rows are recycled, and dismiss leaves a row faded to alpha 0, so every bind restores
        // full opacity first.
        holder.itemView.setAlpha(1f);
        // An empty picture URL marks goods whose details have not been loaded yet, so a
        // placeholder card is drawn.
        if (TextUtils.isEmpty(goods.pic_url)) {
            holder.tvTittle.setText(R.string.pz);
            holder.tvTittle.setVisibility(View.VISIBLE);
            holder.titleSingleLine.setVisibility(View.GONE);
            holder.tagsContainer.setVisibility(View.GONE);
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(goods.price);
            // Clears buttons left from an earlier binding of this recycled row.
            holder.btnsContainer.removeAllViews();
            holder.img.setBackgroundResource(R.color.ag);
            // The flag is only set in onSuccess, so after an error every later bind of this
            // message tries the fetch again.
            if (!goods.isRequested) {
                // load real data
                mGoodsPresent.listGoods(goods.id, new RequestCallback() {
                    public transient static volatile IpChange $ipChange;

                    @Override
                    public void onSuccess(Object... data) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, data});
                            return;
                        }
                        // Set before the null check, so even a success carrying no data stops
                        // further fetches, and in that case no refresh follows.
                        goods.isRequested = true;
                        if (data != null) {
                            MessageLog.i(NAME, "onBindContentHolder listGoods onSuccess");
                            // Only the first result is used; it replaces the goods on the shared
                            // content, while the captured goods variable still points to the old
                            // placeholder object.
                            goodsWithBtn.goods = (Goods) data[0];
                            // RecyclerView change notifications must run on the main thread, so
                            // the refresh is posted through UIHandler rather than issued from the
                            // callback.
                            UIHandler.post(new Runnable() {
                                public transient static volatile IpChange $ipChange;

                                @Override
                                public void run() {
                                    if (null != $ipChange && $ipChange instanceof IpChange) {
                                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                        return;
                                    }
                                    // The index is looked up when the runnable runs, so the row's
                                    // position is taken after any shifts in the list since
                                    // binding.
                                    MessageLog.i(NAME, "onBindContentHolder listGoods onSuccess refresh " + messageFlow.getMessageVOList().indexOf(messageVO));
                                    // For a message at index 5 this is notifyItemRangeChanged(5,
                                    // 1, null): only that row rebinds, and it now takes the
                                    // full-card branch because the new goods replaced the
                                    // placeholder.
                                    mGoodsPresent.notifyItemRangeChanged(messageFlow.getMessageVOList().indexOf(messageVO), 1, null);
                                }
                            });

                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), error});
                            return;
                        }
                        // Only logs; nothing on screen changes and the placeholder stays until a
                        // later bind retries.
                        MessageLog.e(NAME, "onBindContentHolder listGoods onError");
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onProgress.(I)V", new Object[]{this, new Integer(progress)});
                        }
                    }
                });
            }
        } else {
            // Both title views get the HTML-unescaped title; the tag check below decides which one
            // is visible.
            holder.tvTittle.setText(StringEscapeUtil.unescapeHtml(goods.title));
            holder.titleSingleLine.setText(StringEscapeUtil.unescapeHtml(goods.title));
            holder.img.setImageUrl(goods.pic_url);
            String prics = goods.price;
            // An empty price hides the price view; otherwise PriceUtil formats it, unlike the raw
            // price shown on the placeholder.
            if (TextUtils.isEmpty(prics)) {
                holder.price.setVisibility(View.GONE);
            } else {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(PriceUtil.processPrice(prics));
            }
            // The button container is rebuilt when there is at least one button, and emptied
            // otherwise.
            if (goodsWithBtn.buttons != null && goodsWithBtn.buttons.size() > 0) {
                fillButtons(holder, messageVO, goodsWithBtn.buttons);
            } else {
                holder.btnsContainer.removeAllViews();
            }
            // With tags present the single-line title and the tag row are shown; without tags the
            // multi-line title is shown and the tag row is hidden.
            if (goods.noWorryTags != null && !goods.noWorryTags.isEmpty()) {
                holder.titleSingleLine.setVisibility(View.VISIBLE);
                holder.tvTittle.setVisibility(View.GONE);
                holder.tagsContainer.setVisibility(View.VISIBLE);
                // Removes tag views from an earlier bind before new ones are added, so tags do not
                // pile up on recycled rows.
                holder.tagsContainer.removeAllViews();
                // Tag views are inflated with the application context rather than the row's
                // context.
                Context context = Env.getApplication();
                int i = 0;
                // show at most three tags
                for (String tag : goods.noWorryTags) {
                    // With five tags the loop stops once i reaches 3, so only the first three are
                    // added.
                    if (i == 3) {
                        break;
                    }
                    TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.i6, holder.tagsContainer, false);
                    textView.setText(tag);
                    holder.tagsContainer.addView(textView);
                    i++;
                }

            } else {
                holder.titleSingleLine.setVisibility(View.GONE);
                holder.tvTittle.setVisibility(View.VISIBLE);
                holder.tagsContainer.setVisibility(View.GONE);
            }
        }

        // Set in both branches. The listener uses the goods captured at bind time, so after a
        // fetch it still passes the id of the placeholder goods it was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public transient static volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                mGoodsPresent.doGoodsViewItemClickAction(goods.id);

            }
        });
    }

    /**
     * Rebuilds the button row from scratch. Each button with both an action URL and text becomes a
     * TextView whose click either fades the row out and sends the goods or bubbles a button-click
     * event.
     */
    private void fillButtons(final GoodsMessageViewHolder holder, final MessageVO messageVO, List<GoodsWithBtn.ButtonInfo> buttons) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("fillButtons.(Lcom/taobao/message/chat/component/messageflow/view/extend/goods/GoodsMessageView$GoodsMessageViewHolder;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Ljava/util/List;)V", new Object[]{this, holder, messageVO, buttons});
            return;
        }
        LinearLayout viewGroup = holder.btnsContainer;
        viewGroup.removeAllViews();
        // Walks the list from last to first, so views are added in reverse order: for buttons [A,
        // B, C] the container gets C, B, A, and A, at index 0, is added last.
        for (int i = buttons.size() - 1; i >= 0; i--) {
            GoodsWithBtn.ButtonInfo button = buttons.get(i);
            // Entries with no action URL or no text are skipped. Styling still follows the list
            // index, so if entry 0 is skipped no button gets the first-button style.
            if (TextUtils.isEmpty(button.actionUrl) || TextUtils.isEmpty(button.text)) {
                continue;
            }
            // An exposure event is bubbled for each rendered button on every bind, so rebinding
            // the same row bubbles these events again.
            buttonExpose(messageVO, button);
            TextView textView = new TextView(viewGroup.getContext());
            // The button at list index 0 gets its own background and white text; all others share
            // a second background and gray text.
            if (i == 0) {
                textView.setBackgroundResource(R.drawable.p4);
                textView.setTextColor(Color.parseColor("#ffffff"));
            } else {
                textView.setBackgroundResource(R.drawable.p5);
                textView.setTextColor(Color.parseColor("#999999"));
            }

            textView.setGravity(Gravity.CENTER);
            textView.setPadding(DensityUtil.dip2px(viewGroup.getContext(), 12), 0, DensityUtil.dip2px(viewGroup.getContext(), 12), 0);
            // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX
            // to avoid scaling it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewGroup.getContext().getResources().getDimensionPixelSize(R.dimen.f));
            textView.setText(button.text);
            final GoodsWithBtn.ButtonInfo finalButton = button;
            // Only the index-0 button goes through dismiss, which fades the row before it sends
            // the goods; every other button bubbles a click event right away.
            if (i == 0) {
                textView.setOnClickListener(new View.OnClickListener() {
                    public transient static volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }
                        dismiss(holder, messageVO, finalButton);
                    }
                });
            } else {
                textView.setOnClickListener(new View.OnClickListener() {
                    public transient static volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        if (null != $ipChange && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }
                        // Carries the message as the event object and the button under the key
                        // MPMMIGoodsBtn, the same shape used by the exposure and send events.
                        BubbleEvent<MessageVO> event = new BubbleEvent<>("MPMMIEventGoodsBtnClicked");
                        event.object = messageVO;
                        Map<String,Object>data = new HashMap<>(1);
                        data.put("MPMMIGoodsBtn",finalButton);
                        event.data = data;
                        MessageLog.e(TAG, "sendGoods Button Click:"+finalButton.actionUrl);
                        dispatch(event);

                    }
                });
            }

            // Each button is 25dp tall and as wide as its text plus the 12dp side padding.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(viewGroup.getContext(), 25));
            viewGroup.addView(textView, layoutParams);
        }
    }

    /**
     * Bubbles MPMMIEventGoodsBtnExposed with the message as the event object and the button under
     * MPMMIGoodsBtn, so handlers upstream can tell which button was shown.
     */
    private void buttonExpose(MessageVO object, GoodsWithBtn.ButtonInfo button) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("buttonExpose.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Lcom/taobao/message/chat/component/messageflow/view/extend/goods/GoodsWithBtn$ButtonInfo;)V", new Object[]{this, object, button});
            return;
        }
        BubbleEvent<MessageVO> event = new BubbleEvent<>("MPMMIEventGoodsBtnExposed");
        event.object = object;
        Map<String, Object> data = new HashMap<>(1);
        data.put("MPMMIGoodsBtn", button);
        event.data = data;
        dispatch(event);
    }

    /**
     * Fades the row from alpha 1 to 0 over 100 ms with an accelerating curve, then bubbles
     * MPMMIEventGoodsSendClicked for the tapped button. The row stays transparent until its next
     * bind resets alpha.
     */
    public void dismiss(final GoodsMessageViewHolder holder, final MessageVO messageVO, final GoodsWithBtn.ButtonInfo finalButton) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("dismiss.(Lcom/taobao/message/chat/component/messageflow/view/extend/goods/GoodsMessageView$GoodsMessageViewHolder;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Lcom/taobao/message/chat/component/messageflow/view/extend/goods/GoodsWithBtn$ButtonInfo;)V", new Object[]{this, holder, messageVO, finalButton});
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(holder.itemView, "alpha", 1, 0);
        objectAnimator.setDuration(100).setTarget(holder.itemView);
        objectAnimator.setInterpolator(new AccelerateInterpolator());
        // The send event is dispatched only from onAnimationEnd, which Android also calls after a
        // cancel, so a cancelled fade still sends the event.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            public transient static volatile IpChange $ipChange;
            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != $ipChange && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                    return;
                }
                BubbleEvent<MessageVO> event = new BubbleEvent<>("MPMMIEventGoodsSendClicked");
                event.object = messageVO;
                Map<String, Object> data = new HashMap<>(1);
                data.put("MPMMIGoodsBtn", finalButton);
                event.data = data;
                dispatch(event);
            }
        });
        objectAnimator.start();
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("isSupportType.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Z", new Object[]{this, messageVO});
        }
        // Picks this view for any message whose content is a GoodsWithBtn, whether or not its
        // goods has been loaded.
        return messageVO.content instanceof GoodsWithBtn;
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("componentWillMount.(Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Props;)V", new Object[]{this, props});
            return;
        }
        super.componentWillMount(props);
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (MessageFlowContract.Interface) $ipChange.ipc$dispatch("getParentComponent.()Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Interface;", new Object[]{this});
        }
        // Returns the messageFlow held by the base class, the same one the fetch refresh uses to
        // find the row's index.
        return messageFlow;
    }

    @NonNull
    @Override
    public String getName() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }
        return NAME;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (BaseReactPresenter<BaseState>) $ipChange.ipc$dispatch("getPresenterImpl.()Lcom/taobao/message/container/common/mvp/BaseReactPresenter;", new Object[]{this});
        }
        // No separate presenter or view implementation is supplied through these hooks;
        // getViewImpl below also returns null and getVersion returns 0.
        return null;
    }

    @Override
    public int getVersion() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getVersion.()I", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (BaseReactView<BaseState>) $ipChange.ipc$dispatch("getViewImpl.()Lcom/taobao/message/container/common/mvp/BaseReactView;", new Object[]{this});
        }
        return null;
    }

    /**
     * Looks up the row's child views once per inflated row, so binds only set their content and
     * visibility.
     */
    public static class GoodsMessageViewHolder extends RecyclerView.ViewHolder {
        public transient static volatile IpChange $ipChange;

        public TextView tvTittle;
        public TextView price;
        public TextView count;
        public TUrlImageView img;
        public LinearLayout btnsContainer;
        public TextView titleSingleLine;
        public LinearLayout tagsContainer;
        public View itemView;

        public GoodsMessageViewHolder(View itemView) {
            super(itemView);
            this.tvTittle = (TextView) itemView.findViewById(R.id.c1c);
            this.titleSingleLine = itemView.findViewById(R.id.c1f);
            this.price = (TextView) itemView.findViewById(R.id.c09);
            this.count = (TextView) itemView.findViewById(R.id.by4);
            this.img = (TUrlImageView) itemView.findViewById(R.id.ak7);
            // The placeholder drawable is set once here instead of on every bind.
            this.img.setPlaceHoldImageResId(R.drawable.yd);
            this.btnsContainer = itemView.findViewById(R.id.aa0);
            this.tagsContainer = itemView.findViewById(R.id.bgj);
            this.itemView = itemView;
        }
    }

}
