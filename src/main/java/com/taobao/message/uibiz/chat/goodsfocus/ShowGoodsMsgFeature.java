/*
 * Chat feature that inserts the focus-goods card once the message flow component appears, and
 * sends the goods when the card's button is clicked. componentWillMount waits for
 * "DefaultMessageFlowComponent", registers itself as that component's list listener, and asks
 * GoodsFocusManager for the card in user chats with business type 10007 or 11000–11999.
 * handleEvent takes the card's send click, removes the memory card and runs the button's action
 * URL as the current account. onItemRangeInserted uses two flags to scroll to the bottom when
 * other messages land above the card. Page resume and pause commit enter and leave tracking for
 * business type 11001 when an item id is present.
 */
package com.taobao.message.uibiz.chat.goodsfocus;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.behavix.UserActionTrack;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsWithBtn;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 显示关注商品的message
 *
 */

@ExportExtension
public class ShowGoodsMsgFeature extends ChatBizFeature implements OnListChangedCallback<List<MessageVO>> {

    /**
     * Patch hook: when it is set, each guarded method hands its signature and arguments to it and
     * returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Key returned by getName.
     */
    public static final String NAME = "extension.message.chat.showGoodsMsg";
    private static final String TAG = "ShowGoodsMsgFeature";
    /**
     * Null until the observed component arrives in the subscribe callback. handleEvent and
     * onItemRangeInserted read it afterwards.
     */
    private MessageFlowComponent mMessageFlowComponent;
    /**
     * Latched true by the first handled insert that is not a lone card at position 0. From then on
     * onItemRangeInserted does nothing.
     */
    private boolean otherInsert = false;
    /**
     * Set by the first handled insert of any kind, so only a later insert at the top can trigger
     * the scroll.
     */
    private boolean goodInsert = false;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("componentWillMount.(Lcom/taobao/message/container/common/component/AbsComponentGroup;)V", new Object[]{this, componentGroup});
            return;
        }
        super.componentWillMount(componentGroup);
        // The subscription is kept in mDisposables alongside the feature's other subscriptions.
        mDisposables.add(observeComponentById("DefaultMessageFlowComponent", MessageFlowComponent.class)
                .subscribe(new Consumer() {
                    public void accept(Object messageFlowComponent) throws Exception {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("lambda$componentWillMount$15.(Lcom/taobao/message/uibiz/chat/goodsfocus/ShowGoodsMsgFeature;Lcom/taobao/message/chat/component/messageflow/MessageFlowComponent;)V", new Object[]{ShowGoodsMsgFeature.this, messageFlowComponent});
                            return;
                        }
                        mMessageFlowComponent = (MessageFlowComponent) messageFlowComponent;
                        // Registering before showGoodsMessage lets any list insert caused by the
                        // card reach onItemRangeInserted.
                        mMessageFlowComponent.addOnListChangedCallback(ShowGoodsMsgFeature.this);
                        showGoodsMessage((MessageFlowComponent) messageFlowComponent, mParam.getString("conversation_code"));
                    }
                }, new Consumer() {
                    public void accept(Object throwable) throws Exception {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("lambda$componentWillMount$16.(Ljava/lang/Throwable;)V", new Object[]{throwable});
                            return;
                        }
                        // A failure to obtain the component is only logged, so no card is shown
                        // and no list callbacks arrive.
                        MessageLog.e(TAG, ((Throwable) throwable).toString());
                    }
                }));
    }

    @Override
    public void onPageResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPageResume.()V", new Object[]{this});
            return;
        }
        super.onPageResume();
        // Resume and pause test the same item id and the "11001" string form of mBizType, so enter
        // and leave are committed as a pair. Tracking errors are logged, not thrown.
        String itemId = parseItemId();
        String bizType = String.valueOf(mBizType);
        if (!TextUtils.isEmpty(itemId) && "11001".equals(bizType)) {
            try {
                UserActionTrack.commitEnter("Page_Chat", itemId, mContext);
            } catch (Throwable throwable) {
                MessageLog.e(TAG, throwable.getMessage());
            }
        }
    }


    @Override
    public void onPagePause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPagePause.()V", new Object[]{this});
            return;
        }
        super.onPagePause();
        String itemId = parseItemId();
        String bizType = String.valueOf(mBizType);
        if (!TextUtils.isEmpty(itemId) && "11001".equals(bizType)) {
            try {
                UserActionTrack.commitLeave("Page_Chat", itemId, mContext);
            } catch (Throwable throwable) {
                MessageLog.e(TAG, throwable.getMessage());
            }
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, bubbleEvent});
        }
        // Only a named event whose object is a MessageVO holding a GoodsWithBtn can be consumed
        // here. Every other event goes to the parent.
        if (bubbleEvent != null && bubbleEvent.name != null) {
            if (bubbleEvent.object instanceof MessageVO && ((MessageVO) bubbleEvent.object).content instanceof GoodsWithBtn) {
                switch (bubbleEvent.name) {
                    case "MPMMIEventGoodsSendClicked": {
                        MessageVO messageVO = (MessageVO) bubbleEvent.object;
                        // The clicked button comes from the event data under "MPMMIGoodsBtn". The
                        // memory card is removed before the action runs. The action runs as the
                        // long nick for "im_bc" and as the user id text for any other data source.
                        // Returning true marks the click as handled.
                        GoodsWithBtn.ButtonInfo buttonInfo = (GoodsWithBtn.ButtonInfo) bubbleEvent.data.get("MPMMIGoodsBtn");
                        mMessageFlowComponent.removeMemoryMessage(messageVO);
                        MessageLog.e(TAG, "send goods:" + buttonInfo.actionUrl + ", mDataSource:" + mDataSource);
                        ActionUtils.callSingleAction(mContext, buttonInfo.actionUrl, "im_bc".equals(mDataSource) ? mIAccount.getLongNick() : String.valueOf(mIAccount.getUserId()));
                        return true;
                    }
                    // Other event names on a card fall through to the parent.
                    default:
                }
                return super.handleEvent(bubbleEvent);
            } else {
                return super.handleEvent(bubbleEvent);
            }
        } else {
            return super.handleEvent(bubbleEvent);
        }
    }

    /**
     * 展示关注商品消息
     */
    private void showGoodsMessage(MessageFlowContract.Interface messageFlowInterface, String code) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showGoodsMessage.(Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Interface;Ljava/lang/String;)V", new Object[]{this, messageFlowInterface, code});
            return;
        }
        // Example: entity type "U" with biz type 11001 passes isBcBizType, 10007 passes the
        // explicit check, and 12000 is only logged. Any other entity type does nothing.
        if ("U".equals(mEntityType)) {
            String bizType = String.valueOf(mBizType);
            if (isBcBizType(mBizType) || "10007".equals(bizType)) {
                String tradeId = parseItemId();
                GoodsFocusManager goodsFocusManager = new GoodsFocusManager(mIdentity, mDataSource);
                goodsFocusManager.showTradeFocusGoodsMessage(mTarget, tradeId, messageFlowInterface, mBizType,
                        mEntityType, code,mTargetNick);
            } else {
                MessageLog.e(TAG, "showGoodsMessage bizType " + bizType);
            }
        }
    }

    private String parseItemId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("parseItemId.()Ljava/lang/String;", new Object[]{this});
        }
        // The lowercase "itemid" key is tried first. The camel-case key is read only when that
        // value is null or empty, and the result may still be empty.
        String itemId = mParam.getString("itemid");
        if (TextUtils.isEmpty(itemId)) {
            itemId = mParam.getString("itemId");
        }
        return itemId;
    }

    @Override
    public void onItemRangeInserted(List<MessageVO> list, int positionStart, int itemCount) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onItemRangeInserted.(Ljava/util/List;II)V", new Object[]{this, list, new Integer(positionStart), new Integer(itemCount)});
            return;
        }
        // Trace: the card inserted alone at 0 sets goodInsert. Then three older messages inserted
        // at 0 scroll to the bottom and set otherInsert. If the first insert is instead 20 history
        // messages at 0, otherInsert is set without a scroll, and all later inserts are ignored.
        if (!otherInsert && list != null && !list.isEmpty() && itemCount != 0) {
            MessageVO messageVO = list.get(0);
            // Anything other than exactly one GoodsWithBtn at position 0 counts as an other
            // insert.
            if (positionStart != 0 || itemCount != 1 || !(messageVO.content instanceof GoodsWithBtn)) {
                MessageLog.e(TAG, "插入非商品");
                if (goodInsert && positionStart == 0 && mMessageFlowComponent != null) {
                    MessageLog.e(TAG, "商品插入后，前头新增消息，触发滚动到底部");
                    mMessageFlowComponent.scrollToBottom();
                }
                otherInsert = true;
            }
            MessageLog.e(TAG, "插入商品");
            goodInsert = true;
        }
    }

    /**
     * Lets the patch hook reach the parent versions of the four overridden methods by switching on
     * the hash code of the method key. An unmatched key throws InstantReloadException, and any
     * throwable is passed on unchanged through rethrow$.
     */
    public static Object ipc$super(ShowGoodsMsgFeature feature, String methodKey, Object... args) {
        try {
            switch (methodKey.hashCode()) {
                case -1950700062:
                    feature.super$onPageResume();
                    return null;
                case -1890658231:
                    feature.super$componentWillMount((AbsComponentGroup) args[0]);
                    return null;
                case -810005554: {
                    boolean handled = feature.super$handleEvent((BubbleEvent) args[0]);
                    return new Boolean(handled);
                }
                case 1753141775:
                    feature.super$onPagePause();
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodKey, Integer.valueOf(methodKey.hashCode()),
                            "com/taobao/message/uibiz/chat/goodsfocus/ShowGoodsMsgFeature"));
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private boolean isBcBizType(int bizType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isBcBizType.(I)Z", new Object[]{this, new Integer(bizType)});
        }
        // The range is half-open: 11000 and 11999 give true, and 12000 gives false.
        return bizType >= 11000 && bizType < 12000;
    }

    @NonNull
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }
        return NAME;
    }

    /**
     * This and the list callbacks below only forward to the patch hook, so changes, loads, moves
     * and removals are ignored.
     */
    @Override
    public void onChanged(List<MessageVO> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onChanged.(Ljava/util/List;)V", new Object[]{this, list});
        }
    }

    @Override
    public void onItemLoad(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onItemLoad.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    @Override
    public void onItemRangeChanged(List<MessageVO> list, int positionStart, int itemCount) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onItemRangeChanged.(Ljava/util/List;II)V", new Object[]{this, list, new Integer(positionStart), new Integer(itemCount)});
        }
    }

    @Override
    public void onItemRangeMoved(List<MessageVO> list, int fromPosition, int toPosition) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onItemRangeMoved.(Ljava/util/List;II)V", new Object[]{this, list, new Integer(fromPosition), new Integer(toPosition)});
        }
    }

    @Override
    public void onItemRangeRemoved(List<MessageVO> list, int positionStart, int itemCount) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onItemRangeRemoved.(Ljava/util/List;II)V", new Object[]{this, list, new Integer(positionStart), new Integer(itemCount)});
        }
    }

    /**
     * The cast to T is erased, so the original throwable, checked or not, is thrown as is. The
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These super$ helpers give ipc$super access to the parent implementations, which it cannot
     * call through super directly from a static method.
     */
    private void super$onPageResume() {
        super.onPageResume();
    }

    private void super$componentWillMount(AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
    }

    private boolean super$handleEvent(BubbleEvent bubbleEvent) {
        return super.handleEvent(bubbleEvent);
    }

    private void super$onPagePause() {
        super.onPagePause();
    }
}
