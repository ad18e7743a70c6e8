/*
 * Renders chat text messages that contain item links, as recognised by TaobaoItemUrlMatch, as
 * goods cards instead of plain text. getView splits the message into text and link segments. It
 * then builds a container from a pre-inflated render pool: one preview card goes in right away
 * when there is a single segment, otherwise one small card or TextView is added per non-blank
 * segment. renderChildViews loads goods for each item link from the in-memory cache or the goods
 * service and fills the cards on the UI thread. Built views, goods and label cards are cached per
 * message code, so later getView calls reuse the view and refresh it, while processResult and
 * onReceive ask the message flow to re-bind rows.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.LruCache;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderPool;
import com.taobao.message.chat.component.messageflow.preload.MessageViewRenderType;
import com.taobao.message.chat.message.text.ITextMessageViewHandler;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.datasdk.facade.bc.NewMessageSaveGoodsOpenPoint;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.TaobaoItemUrlMatch;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.other.PageHandler;
import com.taobao.message.uikit.other.PageInfo;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.message.uikit.util.PriceUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance serves many message rows, so its caches, messageFlow and renderPool are shared by
 * every row it builds, and the asynchronous callbacks it starts write back into those shared
 * caches.
 */
public class TextMessageViewHandler implements ITextMessageViewHandler {
    /**
     * When this is non-null, each method below that checks it forwards its call to ipc$dispatch
     * with its signature string and arguments, returns that result and skips its own body; the
     * anonymous classes carry their own field of the same kind.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "TextMessageViewHandler";

    /**
     * Pool keys; preInflate registers each one with a layout, and the same key must be passed to
     * acquire later to get a view of that layout.
     */
    public static final String NAME = "component.message.flowItem.linkGoods";
    public static final String CONTAINER_NAME = "component.message.flowItem.linkGoodsContainer";
    public static final String MULTI_ITEM_NAME = "component.message.flowItem.multi.linkGoods";

    public Context context;
    public int screenWidth;
    public int cardWidth;
    public int cardHeight;
    public int singleGoodsCardHeight;

    public int priceTextSize;
    public int priceTextSize2;

    /**
     * Overwritten by every getView call and read later by callbacks, processResult and onReceive,
     * so it is the flow of the most recent getView; it stays null until the first getView, which
     * onReceive checks for.
     */
    public MessageFlowContract.Interface messageFlow;

    public IGoodService goodsService;
    /**
     * Item id to Goods, at most 20 entries; it also holds expired placeholder goods stored after a
     * 1001 error, which inflateGoodsItemView and needReRequestGoodsInfo then treat as cache hits.
     */
    public LruCache<String, Goods> cache = new LruCache(20);
    /**
     * Message code to the goods shown for that message, filled by getGoodsFromMessage from the
     * message's local ext and by successful loads in renderChildViews.
     */
    public LruCache<MsgCode, Goods> goodsInMsgCache = new LruCache(20);
    /**
     * Message code to the root view getView built, so scrolling back to a row reuses its view
     * instead of rebuilding it; eviction after 20 entries forces a rebuild.
     */
    public LruCache<MsgCode, View> goodsViewCache = new LruCache(20);
    /**
     * Message code to the label card used by renderSingleGoodsCard; unlike the LruCache fields it
     * has no size bound, and the code here only adds entries, while the unmount event only
     * destroys the cards.
     */
    public Map<MsgCode, GoodsLabelCardView> goodsLabelViewCache = new HashMap<>(20);
    /**
     * Marks messages whose row refresh processResult has already posted, so all requests finishing
     * posts at most one refresh per message while the entry stays in the 20-entry cache.
     */
    public LruCache<MsgCode, Boolean> updateCache = new LruCache(20);
    /**
     * Link URL to true once goods were found or loaded for it, false after a request error;
     * needReRequestGoodsInfo skips links marked true.
     */
    public LruCache<String, Boolean> goodsRequestResult = new LruCache(20);

    public MessageViewRenderPool renderPool;

    /**
     * Resolves the goods service from GlobalContainer, derives the card and price sizes from the
     * screen width, and warms the render pool last, so every size field is set before any view is
     * built.
     */
    public TextMessageViewHandler(Context context) {
        this.context = context;
        goodsService = GlobalContainer.getInstance().get(IGoodService.class);

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Worked example for a 1080 px screen: cardWidth = (int)(1080 * 0.65066665) = 702, and
        // singleGoodsCardHeight below = (int)(702 / 244 * 332) = 955 px, keeping the 244:332
        // width-to-height proportion; cardHeight is WRAP_CONTENT, so the container grows with its
        // children.
        cardWidth = (int)(screenWidth * 0.65066665f);
        cardHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        //根据标签设计稿获得的标签高度和宽度比例得到商品的高度
        singleGoodsCardHeight = (int)((1f * cardWidth / 244) * 332);

        // For a 1080 px screen this gives 51 px for the single-card price and 47 px for the
        // multi-card price.
        priceTextSize = (int)(screenWidth * 0.048F);
        priceTextSize2 = (int)(screenWidth * 0.044F);
        preInflate();
    }

    /**
     * Registers the three layouts under their keys and pre-renders three views of each, so early
     * rows can take views from the pool; acquire can still return null, which is why every caller
     * falls back to LayoutInflater.
     */
    private void preInflate() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("preInflate.()V", new Object[]{this});
            return ;
        }
        renderPool = new MessageViewRenderPool();
        renderPool.register(NAME, MessageViewRenderType.NONE, R.layout.rv);
        renderPool.register(CONTAINER_NAME, MessageViewRenderType.NONE, R.layout.sj);
        renderPool.register(MULTI_ITEM_NAME, MessageViewRenderType.NONE, R.layout.si);
        renderPool.preRender(NAME, MessageViewRenderType.NONE, 3);
        renderPool.preRender(MULTI_ITEM_NAME, MessageViewRenderType.NONE, 3);
        renderPool.preRender(CONTAINER_NAME, MessageViewRenderType.NONE, 3);
    }

    /**
     * Returns true as soon as any link is an item URL; null or empty lists return false without a
     * check, which decides whether this handler's getView is used for the message.
     */
    @Override
    public boolean needRecognize(List<String> links) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("needRecognize.(Ljava/util/List;)Z", new Object[]{this, links})).booleanValue();
        }
        if (links == null || links.size() == 0) {
            return false;
        }

        for (String tempItem : links) {
            if(TaobaoItemUrlMatch.getInstance().isTaobaoItemUrl(tempItem, Env.getApplication())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Pipeline per row: split text into segments, index the item links, seed caches from the
     * message ext, then reuse the cached view when no link needs a new request, or build a new
     * container with placeholders and start loading goods for each item link.
     */
    @Override
    public View getView(EventProcessor eventProcessor, SpannableString msg, List<String> links, final MessageVO messageVO, final MessageFlowContract.Interface messageFlow, boolean isSelf) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("getView.(Lcom/taobao/message/container/common/event/EventProcessor;Landroid/text/SpannableString;Ljava/util/List;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Interface;Z)Landroid/view/View;", new Object[]{this, eventProcessor, msg, links, messageVO, messageFlow, new Boolean(isSelf)});
        }
        // Stored so the callbacks started below can notify the flow about this row later.
        this.messageFlow = messageFlow;

        ArrayList<CharSequence> splitResults = new ArrayList<>(links.size());
        //数组index   对应splitResults中的数组index，value对应链接内容
        final SparseArray<String> taobaoItems = new SparseArray<>(links.size());
        // Fills splitResults first; parseTaoBaoItems depends on that order, because its keys are
        // positions among the non-blank segments.
        parseContent(msg, links, splitResults);
        parseTaoBaoItems(splitResults, taobaoItems);
        // The return value is ignored; the call is kept for its side effect of putting goods
        // stored in the message's local ext into cache and goodsInMsgCache before the cache checks
        // below run.
        getGoodsFromMessage(messageVO);
        View cacheGoodsView = getCachedGoodsView(messageVO);
        // A cached view is only reused when needReRequestGoodsInfo reports that no link still
        // needs loading; it is then refreshed in place from the caches instead of being rebuilt.
        if (null != cacheGoodsView && !needReRequestGoodsInfo(taobaoItems)) {
            LinearLayout root = (LinearLayout)cacheGoodsView;
            refreshGoodInfoIfNeed(messageVO, root, splitResults, taobaoItems);
            return  root;
        }

        // Falls back to inflating the container layout when the pool has no spare view; either way
        // the root gets the fixed card width computed in the constructor.
        LinearLayout root = (LinearLayout)renderPool.acquire(CONTAINER_NAME, MessageViewRenderType.NONE);
        if (root == null) {
            root = (LinearLayout) LayoutInflater.from(Env.getApplication()).inflate(R.layout.sj, null, false);
        }
        root.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, cardHeight));
        final LinearLayout container = root.findViewById(R.id.aa3);

        // One listener instance is shared by the root and every card child, so a long press
        // anywhere on the bubble dispatches the same event with the message, the pressed view and
        // the row position (-1 if the message is no longer in the list).
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean onLongClick(View v) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    return ((Boolean) $ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)Z", new Object[]{this, v})).booleanValue();
                }
                BubbleEvent bubbleEvent = new BubbleEvent<>("MPMMIEventBubbleLongPress");
                bubbleEvent.data = new HashMap<>(4);
                bubbleEvent.data.put("MPMMLMessageVO", messageVO);
                bubbleEvent.data.put("MPMMLSourceBubble", v);
                bubbleEvent.data.put("MPMMLMessagePosition", messageFlow.getMessageVOList().indexOf(messageVO));
                bubbleEvent.object = messageVO;
                eventProcessor.dispatch(bubbleEvent);
                return true;
            }
        };
        root.setOnLongClickListener(longClickListener);

        //获取显示的view占位，若能直接识别商品地址，显示大商品框架。若识别结果共有一个商品，or不能直接识别商品地址且只有一个链接，显示大商品框架
        boolean hasPreviewGoodsCard = generateViewPlaceholder(root, container, splitResults, taobaoItems, longClickListener, messageVO, isSelf);
        // hasPreviewGoodsCard is true only when a single segment got its preview card right away;
        // renderChildViews then notifies the row instead of binding the card itself.
        renderChildViews(root, container, splitResults, taobaoItems, longClickListener, messageVO, hasPreviewGoodsCard);
        // Cached under the message code even before any goods request finishes, so the next
        // getView for this row can find and refresh this same view.
        saveCachedGoodsView(messageVO, root);
        return root;
    }

    /**
     * 判断当前链接对应的商品信息是否需要重新请求
     */
    public boolean needReRequestGoodsInfo(SparseArray<String> taobaoItems) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("needReRequestGoodsInfo.(Landroid/util/SparseArray;)Z", new Object[]{this, taobaoItems})).booleanValue();
        }
        // The decision rests on the first link that is not already marked successful. Example:
        // links {1:"u1", 3:"u2"} with u1 marked true: u1 is skipped; if u2 is not cached the
        // result is true; if u2 is cached it is marked true, and the result is false when that
        // goods is expired and true otherwise. With every link marked, or none present, it returns
        // false.
        for (int i = 0; i < taobaoItems.size(); i++) {
            String url = taobaoItems.valueAt(i);
            if (TextUtils.isEmpty(url)) {
                continue ;
            }
            if (goodsRequestResult.get(url) != null && goodsRequestResult.get(url)) {
                continue ;
            }
            Goods currentGoods = cache.get(TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url));
            if (currentGoods != null) {
                goodsRequestResult.put(url, true);
                if (currentGoods.isExpired) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onReceive(NotifyEvent notifyEvent) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onReceive.(Lcom/taobao/message/container/common/event/NotifyEvent;)V", new Object[]{this, notifyEvent});
            return;
        }
        if ("WeexContainerModuleEvent".equals(notifyEvent.name)) {
            // Only acts for intArg0 0 and once getView has set messageFlow.
            if (notifyEvent.intArg0 == 0 && messageFlow != null) {
                String scene = notifyEvent.strArg0;
                List<MessageVO> messageVOList = messageFlow.getMessageVOList();
                Set<Map.Entry<MsgCode, GoodsLabelCardView>> entrySet = goodsLabelViewCache.entrySet();
                for (Map.Entry<MsgCode, GoodsLabelCardView> entry : entrySet) {
                    GoodsLabelCardView goodsLabelCardView = entry.getValue();
                    if (goodsLabelCardView != null) {
                        // Each label card is told the new scene, and only rows whose label now
                        // shows a tag or price, and whose message is still in the list, get a
                        // re-bind.
                        goodsLabelCardView.setViewShow(scene);
                        if (goodsLabelCardView.isTagNeedShow() || goodsLabelCardView.isPriceNeedShow()) {
                            if (messageVOList.indexOf(goodsLabelCardView.getMessageVO()) >= 0) {
                                messageFlow.notifyItemRangeChanged(messageVOList.indexOf(goodsLabelCardView.getMessageVO()), 1, null);
                            }
                        }
                    }
                }
            }
        } else if ("event.chat.textview.unmount".equals(notifyEvent.name)) {
            // Label cards are destroyed but stay in the map, so a later renderSingleGoodsCard for
            // the same message gets the destroyed instance back through setGoods.
            Collection<GoodsLabelCardView> labels = goodsLabelViewCache.values();
            for (GoodsLabelCardView label : labels) {
                if (label != null) {
                    label.destroy();
                }
            }
        }
    }

    /**
     * Updates a reused root view from the caches without new requests. It relies on the tree built
     * by getView: root's first child is the preview or card container, and the child indices
     * follow the keys of taobaoItems.
     */
    public void refreshGoodInfoIfNeed(final MessageVO messageVO, LinearLayout root, final List<CharSequence> splitResults, final SparseArray<String> taobaoItems) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("refreshGoodInfoIfNeed.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Landroid/widget/LinearLayout;Ljava/util/List;Landroid/util/SparseArray;)V", new Object[]{this, messageVO, root, splitResults, taobaoItems});
            return;
        }
        // A label card exists only for messages that went through renderSingleGoodsCard, so this
        // branch handles single-card rows.
        GoodsLabelCardView goodsLabelCardView = goodsLabelViewCache.get(getCacheKey(messageVO));
        if (null != goodsLabelCardView) {
            LinearLayout previewContainer = (LinearLayout)root.getChildAt(0);
            View singleGoodsFrame = previewContainer.getChildAt(0);
            Goods goods = goodsLabelCardView.getGoods();
            // The goods held by the label card may be stale; when cache holds a different (not
            // equal) Goods for the same id, the cached one is used instead.
            if (null != cache.get(goods.id) && !goods.equals(cache.get(goods.id))) {
                goods = cache.get(goods.id);
            }
            // Re-renders only when the label has a price or tag to show or the goods is expired;
            // otherwise the existing card is left as it is.
            if (goodsLabelCardView.isPriceNeedShow() || goodsLabelCardView.isTagNeedShow() || goods.isExpired) {
                renderSingleGoodsCard(messageVO, singleGoodsFrame, goods);
            }
        } else {
            //处理只要单卡片的情况
            if (splitResults.size() == taobaoItems.size() && splitResults.size() == 1) {
                // The preview card sits at index 0 of the first child, where
                // preRenderSingleGoodsView put it.
                LinearLayout previewContainer = (LinearLayout)root.getChildAt(0);
                View singleGoodsFrame = previewContainer.getChildAt(0);
                String url = taobaoItems.valueAt(0);
                String id = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
                Goods goods = cache.get(id);
                if (null != singleGoodsFrame && null != goods) {
                    goodsRequestResult.put(url, true);
                    renderSingleGoodsCard(messageVO, singleGoodsFrame, goods);
                }
            } else {        //除去商品之外还有其他文本的case
                LinearLayout container = (LinearLayout)root.getChildAt(0);
                // Keys count only non-blank segments, in the same way generateViewPlaceholder adds
                // one child per non-blank segment, so each key is the index of that link's card in
                // the container; links without cached goods are left untouched.
                for (int i = 0; i < taobaoItems.size(); i++) {
                    int index = taobaoItems.keyAt(i);
                    View child = container.getChildAt(index);
                    String url = taobaoItems.get(index);
                    String id = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
                    Goods goods = cache.get(id);
                    if (null != child && null != goods) {
                        goodsRequestResult.put(url, true);
                        renderMultiGoodsCard(child, goods);
                    }
                }
            }
        }
    }

    /**
     * 为卡片化商品添加内容
     */
    public void renderChildViews(LinearLayout parent, final LinearLayout container, final List<CharSequence> splitResults, final SparseArray<String> taobaoItems, View.OnLongClickListener longClickListener, final MessageVO messageVO, boolean hasUpdateContainer) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("renderChildViews.(Landroid/widget/LinearLayout;Landroid/widget/LinearLayout;Ljava/util/List;Landroid/util/SparseArray;Landroid/view/View$OnLongClickListener;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Z)V", new Object[]{this, parent, container, splitResults, taobaoItems, longClickListener, messageVO, new Boolean(hasUpdateContainer)});
            return;
        }
        // Counts finished requests across all the callbacks created in this loop; processResult
        // compares it with taobaoItems.size() to detect when every link has resolved.
        final AtomicInteger atomicInteger = new AtomicInteger();
        container.getChildCount();
        for (int i = 0; i < taobaoItems.size(); i++) {
            final int index = taobaoItems.keyAt(i);
            //填充item
            final String url = taobaoItems.get(index);
            // Each item link starts one load; a cache hit calls onSuccess synchronously on the
            // caller's thread, a service request may answer on another thread, so all view work
            // below is posted through UIHandler.
            inflateGoodsItemView(url, new RequestCallback() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onSuccess(Object... data) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onSuccess.([Ljava/lang/Object;)V", new Object[]{this, data});
                        return;
                    }
                    final Goods goods = (Goods) data[0];
                    // Expired goods only count as finished; no card is rendered and the goods is
                    // not cached here.
                    if (goods.isExpired) {
                        UIHandler.post(new Runnable() {
                            public void run() {
                                processResult(atomicInteger, taobaoItems, container, messageVO);
                            }
                        });
                        return;
                    }
                    UIHandler.post(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        public void run() {
                            if ($ipChange != null && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }
                            // Caches the loaded goods by item id and by message before any view is
                            // touched, so a re-bind triggered below finds them through
                            // getCachedGoodsView and refreshGoodInfoIfNeed.
                            cache.put(goods.id, goods);
                            goodsInMsgCache.put(getCacheKey(messageVO), goods);
                            View currentItemView = null;
                            if (splitResults.size() == 1) {
                                // With a preview card already placed, the row is re-bound through
                                // the flow instead of binding the card here; this path does not
                                // call processResult.
                                if (hasUpdateContainer) {
                                    List<MessageVO> messageVOList = messageFlow.getMessageVOList();
                                    messageFlow.notifyItemRangeChanged(messageVOList.indexOf(messageVO), 1, null);
                                } else {
                                    // Without a preview card, the whole bubble opens the link and
                                    // the first container child is filled as a single card with
                                    // zero padding.
                                    parent.setOnClickListener(new View.OnClickListener() {
                                        public static transient volatile IpChange $ipChange;

                                        @Override
                                        public void onClick(View view) {
                                            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                                                openPage(url);
                                            } else {
                                                $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                                            }
                                        }
                                    });
                                    currentItemView = container.getChildAt(0);
                                    container.setPadding(0, 0, 0, 0);
                                    renderSingleGoodsCard(messageVO, currentItemView, goods);
                                }
                            } else {
                                // In the multi-segment case the card sits at the child index equal
                                // to the link's key.
                                currentItemView = container.getChildAt(index);
                                renderMultiGoodsCard(currentItemView, goods);

                            }
                            // The listeners and completion count apply to every rendering path
                            // except the preview-card one; currentItemView is only read inside
                            // this block.
                            if (!hasUpdateContainer) {
                                currentItemView.setOnClickListener(new View.OnClickListener() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public void onClick(View v) {
                                        if ($ipChange == null || !($ipChange instanceof IpChange)) {
                                            openPage(url);
                                        } else {
                                            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                                        }
                                    }
                                });
                                currentItemView.setOnLongClickListener(longClickListener);

                                processResult(atomicInteger, taobaoItems, container, messageVO);
                            }

                        }
                    });

                    //一张卡片时，更新信息
                    if (splitResults.size() == 1) {
                        // Runs on the callback's own thread, outside the posted Runnable, and only
                        // for single-segment messages, writing the loaded goods back into the
                        // message ext.
                        updateGoodsInfo(messageVO, goods, url);

                    }


                }

                @Override
                public void onError(final int code, String errorMsg) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onError.(ILjava/lang/String;)V", new Object[]{this, new Integer(code), errorMsg});
                        return;
                    }
                    UIHandler.post(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        public void run() {
                            if ($ipChange != null && $ipChange instanceof IpChange) {
                                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }
                            // For code 1001 an expired placeholder goods is cached under the item
                            // id, so later lookups find it and render the expired layout instead
                            // of requesting again; other codes cache nothing.
                            if (code == 1001) {
                                Goods goods = new Goods();
                                goods.id = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
                                goods.isExpired = true;
                                cache.put(goods.id, goods);
                            }
                            // Marking the link false keeps needReRequestGoodsInfo from skipping
                            // it, and the failure still counts towards the completion total.
                            goodsRequestResult.put(url, false);
                            processResult(atomicInteger, taobaoItems, container, messageVO);
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onProgress.(I)V", new Object[]{this, new Integer(progress)});
                    }
                }
            });

        }
    }


    /**
     * Used only when the message is a single segment: it shows a card at once, from cached goods
     * or from a Goods holding just the item id, so the bubble has its final shape before any
     * request returns; it returns false for any other segment count.
     */
    private boolean preRenderSingleGoodsView(LinearLayout root, final LinearLayout container, final List<CharSequence> splitResults, SparseArray<String> taobaoItems, View.OnLongClickListener longClickListener, MessageVO messageVO) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("preRenderSingleGoodsView.(Landroid/widget/LinearLayout;Landroid/widget/LinearLayout;Ljava/util/List;Landroid/util/SparseArray;Landroid/view/View$OnLongClickListener;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Z", new Object[]{this, root, container, splitResults, taobaoItems, longClickListener, messageVO})).booleanValue();
        } else if (splitResults.size() == 1) {
            // A cache miss gives a Goods with only its id, which renderSingleGoodsCard turns into
            // placeholder blocks until real data arrives.
            Goods goods = getGoodsFromCache(splitResults.get(0).toString());
            if (goods == null) {
                goods = new Goods();
                goods.id = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(splitResults.get(0).toString());
            }
            // The root and the card both open the link, so a tap anywhere on the bubble navigates.
            root.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                        return;
                    }
                    openPage(splitResults.get(0).toString());
                }
            });
            // Pooled view first, inflation as fallback, the same pattern as the container in
            // getView.
            View singleGoodsView = renderPool.acquire(NAME, MessageViewRenderType.NONE);
            if (singleGoodsView == null) {
                singleGoodsView = LayoutInflater.from(Env.getApplication()).inflate(R.layout.rv, container, false);
            }
            container.setPadding(0, 0, 0, 0);
            renderSingleGoodsCard(messageVO, singleGoodsView, goods);

            singleGoodsView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    } else {
                        openPage(splitResults.get(0).toString());
                    }
                }
            });
            singleGoodsView.setOnLongClickListener(longClickListener);
            // Replaces whatever sits at index 0, so a reused container never ends up holding two
            // preview cards.
            if (null != container.getChildAt(0)) {
                container.removeViewAt(0);
            }
            //把商品卡片加到预览框中，无需等待请求结果。
            container.addView(singleGoodsView, 0);
            return true;
        } else {

            return false;
        }
    }

    /**
     * Binds one goods into the large card layout and decides between plain price, price label and
     * tag label. The label card is kept per message in goodsLabelViewCache, so later binds of the
     * same message only swap its goods.
     */
    public void renderSingleGoodsCard(final MessageVO messageVO, View singleGoodsView, Goods goods){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("renderSingleGoodsCard.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Landroid/view/View;Lcom/taobao/message/datasdk/ext/model/Goods;)V", new Object[]{this, messageVO, singleGoodsView, goods});
            return;
        }
        // Expired state is applied first, because it inflates or hides views that the rest of the
        // binding sits beside.
        showHideGoodsExpiredView(singleGoodsView, goods);
        TUrlImageView goodsImage = singleGoodsView.findViewById(R.id.bdr);
        TextView goodsDesc = singleGoodsView.findViewById(R.id.be5);
        LinearLayout goodsPriceTagFrame = singleGoodsView.findViewById(R.id.bdv);
        TextView goodsPrice = singleGoodsView.findViewById(R.id.bdt);
        final LinearLayout goodsTagFrame = singleGoodsView.findViewById(R.id.bdq);
        TUrlImageView shopIcon = singleGoodsView.findViewById(R.id.bdn);
        TextView shopName = singleGoodsView.findViewById(R.id.be3);
        TextView itemSellInfo = singleGoodsView.findViewById(R.id.bdz);
        goodsImage.setPlaceHoldForeground(context.getResources().getDrawable(R.drawable.kj));
        goodsImage.enableSizeInLayoutParams(true);
        goodsImage.setImageUrl(goods.pic_url);
        // An empty title becomes " \n"; showHideGoodsPlaceHolder trims that to empty, so the
        // description placeholder still shows.
        goodsDesc.setText(TextUtils.isEmpty(goods.title) ? " \n" : goods.title);
        goodsPrice.setText(formatPrice(goods.price, priceTextSize));
        shopName.setText(goods.shopName);
        shopIcon.setImageResource(R.drawable.a7w);
        try {
            // Example: sellCount "120" sets "月销 120"; "0", negative values or an empty string
            // leave the text as it was; a non-numeric value such as "1k" throws, is caught and
            // logged.
            if (!TextUtils.isEmpty(goods.sellCount)) {
                int count = Integer.parseInt(goods.sellCount);
                if (count > 0) {
                    itemSellInfo.setText("月销 " + count);
                }
            }
        } catch (Exception e) {
            MessageLog.e(TAG, "解析销量失败！" + goods.sellCount);
        }

        // Keyed by message code: the first bind creates and renders the label card with the
        // datasourceType from the flow's runtime context, later binds only pass in the new goods.
        GoodsLabelCardView goodsLabelCardView = goodsLabelViewCache.get(getCacheKey(messageVO));
        if (goodsLabelCardView == null) {
            goodsLabelCardView = new GoodsLabelCardView(context, messageVO, goods, ((MessageFlowComponent) messageFlow).getRuntimeContext().getParam().getString("datasourceType"));
            goodsLabelViewCache.put(getCacheKey(messageVO), goodsLabelCardView);
            goodsLabelCardView.render();
        } else {
            goodsLabelCardView.setGoods(goods);
        }

        // 判断显示标签还是价格
        if (goodsLabelCardView.isPriceNeedShow()) {
            // When the label has a price to show, the plain price view is hidden and the label
            // takes its place in the price frame.
            goodsPrice.setVisibility(View.GONE);
            goodsPriceTagFrame.removeAllViews();
            // A View can have only one parent and addView throws IllegalStateException otherwise,
            // so the label is detached from any other frame it was added to earlier before it is
            // moved here.
            if (goodsLabelCardView.getPriceLabel().getParent() != null) {
                ((ViewGroup) goodsLabelCardView.getPriceLabel().getParent()).removeView(goodsLabelCardView.getPriceLabel());
            }
            goodsPriceTagFrame.addView(goodsLabelCardView.getPriceLabel());
            goodsPriceTagFrame.setVisibility(View.VISIBLE);
        } else {
            goodsPrice.setVisibility(View.VISIBLE);
            goodsPriceTagFrame.setVisibility(View.GONE);
        }
        // 价格tag占位view
        showHideGoodsPlaceHolder(singleGoodsView, goodsPrice, goodsDesc, shopName, itemSellInfo);

        //添加商品标签
        if (goodsLabelCardView.isTagNeedShow()) {
            // The same detach-then-add step as for the price label applies to the tag label.
            goodsTagFrame.removeAllViews();
            if (goodsLabelCardView.getTagLabel().getParent() != null) {
                ((ViewGroup) goodsLabelCardView.getTagLabel().getParent()).removeView(goodsLabelCardView.getTagLabel());
            }
            goodsTagFrame.addView(goodsLabelCardView.getTagLabel());
            // The first time a frame shows a tag it fades in; the animation sets the frame's tag
            // to true when it ends, and frames with that flag are then made visible directly.
            if (goodsTagFrame.getTag() == null || !(goodsTagFrame.getTag() instanceof Boolean)) {
                showWithAlphaAnimation(goodsTagFrame);
            } else {
                if ((Boolean)goodsTagFrame.getTag()) {
                    goodsTagFrame.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Without a tag the frame is emptied but left visible.
            goodsTagFrame.removeAllViews();
            goodsTagFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示下架商品布局如何隐藏商品宝贝图和底部文字图
     */
    private void showHideGoodsExpiredView(View singleGoodsView, Goods goods) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showHideGoodsExpiredView.(Landroid/view/View;Lcom/taobao/message/datasdk/ext/model/Goods;)V", new Object[]{this, singleGoodsView, goods});
            return;
        }
        boolean isGoodsExpired = goods.isExpired;
        View goodsExpiredView = null;
        // Expired goods show the expired layout and make the two placeholder views INVISIBLE,
        // which keeps their space; non-expired goods hide the expired view and show the
        // placeholders again.
        if (isGoodsExpired) {
            // ViewStub.inflate() replaces the stub in its parent, so on later binds the stub
            // lookup returns null and the expired view is found by id bbs instead.
            ViewStub viewStub = singleGoodsView.findViewById(R.id.bbt);
            if (null != viewStub) {
                goodsExpiredView = viewStub.inflate();
            } else {
                goodsExpiredView = singleGoodsView.findViewById(R.id.bbs);
            }
            if (null != goodsExpiredView) {
                goodsExpiredView.setVisibility(View.VISIBLE);
            }
            View shopImagePlaceHolder = singleGoodsView.findViewById(R.id.bds);
            View textPlaceHolder = singleGoodsView.findViewById(R.id.bdl);
            if (null != shopImagePlaceHolder) {
                shopImagePlaceHolder.setVisibility(View.INVISIBLE);
            }
            if (null != textPlaceHolder) {
                textPlaceHolder.setVisibility(View.INVISIBLE);
            }
        } else {
            goodsExpiredView = singleGoodsView.findViewById(R.id.bbs);
            if (null != goodsExpiredView) {
                goodsExpiredView.setVisibility(View.GONE);
            }
            View shopImagePlaceHolder = singleGoodsView.findViewById(R.id.bds);
            View textPlaceHolder = singleGoodsView.findViewById(R.id.bdl);
            if (null != shopImagePlaceHolder) {
                shopImagePlaceHolder.setVisibility(View.VISIBLE);
            }
            if (null != textPlaceHolder) {
                textPlaceHolder.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows grey placeholder blocks for fields that have no text yet. It must run after the price
     * text and the visibility of the price label are set, because it reads the text views as they
     * are at that moment.
     */
    private void showHideGoodsPlaceHolder(View singleGoodsView, TextView goodsPrice, TextView goodsDesc,
                                          TextView shopName, TextView itemSellInfo) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showHideGoodsPlaceHolder.(Landroid/view/View;Landroid/widget/TextView;Landroid/widget/TextView;Landroid/widget/TextView;Landroid/widget/TextView;)V", new Object[]{this, singleGoodsView, goodsPrice, goodsDesc, shopName, itemSellInfo});
            return;
        }

        int placeHolderBg = Color.parseColor("#f4f4f4");

        View goodsPriceHolderView = singleGoodsView.findViewById(R.id.bdw);
        // A blank price shows the price placeholder; a non-blank description further down
        // overrides this and hides it again.
        if (TextUtils.isEmpty(goodsPrice.getText().toString().trim())) {
            goodsPriceHolderView.setVisibility(View.VISIBLE);
        } else {
            goodsPriceHolderView.setVisibility(View.GONE);
        }

        View goodsDescHolderView = singleGoodsView.findViewById(R.id.be6);
        //显示的时候，获取店铺名和销量信息，字段值为真 不显示。因为如果都是真，将不显示底部文字背景色
        if (TextUtils.isEmpty(goodsDesc.getText().toString().trim())) {
            // With no description, a blank shop name is filled with spaces on a grey background,
            // and the sales line gets the same treatment only when the shop name was blank too.
            goodsDescHolderView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(shopName.getText().toString().trim())) {
                // The spaces trim to empty, so a later bind of this view still treats the shop
                // name as missing.
                shopName.setText("                  ");
                shopName.setBackgroundColor(placeHolderBg);
                if (TextUtils.isEmpty(itemSellInfo.getText().toString().trim())) {
                    itemSellInfo.setText("                          ");
                    itemSellInfo.setBackgroundColor(placeHolderBg);
                } else {
                    itemSellInfo.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                shopName.setBackgroundColor(Color.TRANSPARENT);
                itemSellInfo.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            // A non-blank description means real data is present, so every placeholder is hidden
            // and backgrounds return to transparent.
            goodsPriceHolderView.setVisibility(View.GONE);
            goodsDescHolderView.setVisibility(View.GONE);
            shopName.setBackgroundColor(Color.TRANSPARENT);
            itemSellInfo.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Fades the view from alpha 0 to 1 over 300 ms; the Boolean tag set at the end is the flag
     * renderSingleGoodsCard checks to skip the fade next time.
     */
    private void showWithAlphaAnimation(final View view) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("showWithAlphaAnimation.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }

        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onAnimationEnd(Animator animation) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onAnimationEnd.(Landroid/animation/Animator;)V", new Object[]{this, animation});
                } else {
                    view.setVisibility(View.VISIBLE);
                    view.setTag(Boolean.valueOf(true));
                }
            }
        });
        anim.start();
    }

    /**
     * Binds one goods into the small card layout used when the message has several segments; it
     * hides the view with id aaa that generateViewPlaceholder shows while goods are unknown.
     */
    public void renderMultiGoodsCard(View view, final Goods goods) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("renderMultiGoodsCard.(Landroid/view/View;Lcom/taobao/message/datasdk/ext/model/Goods;)V", new Object[]{this, view, goods});
            return;
        }
        try {
            //如果该商品已下架，则展示已下架布局
            showHideGoodsExpiredView(view, goods);

            // The casts and lookups assume the small card layout; a view of any other layout
            // throws here and ends in the catch below.
            TUrlImageView uImageView = (TUrlImageView) (view.findViewById(R.id.bds));
            uImageView.enableSizeInLayoutParams(true);
            uImageView.setImageUrl(goods.pic_url);
            TextView goodsTitle = (TextView) (view.findViewById(R.id.aa_));
            goodsTitle.setText(goods.title);

            view.findViewById(R.id.aaa).setVisibility(View.GONE);
            TextView goodsPrice = (TextView) (view.findViewById(R.id.aad));
            goodsPrice.setText(formatPrice(goods.price, priceTextSize2));
        } catch (Exception e) {
            // Failures are logged and counted under MessagePlatform instead of being rethrown, so
            // one bad card does not break the row.
            MessageLog.e(TAG, "renderMultiGoodsCard exception");
            MsgMonitor.commitCount("MessagePlatform", "renderMultiGoodsCard", 1.0);
        }

    }

    /**
     * 价格中没有小数点时补齐".00"
     */
    private SpannableString formatPrice(String priceStr, int priceTextSize) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (SpannableString) $ipChange.ipc$dispatch("formatPrice.(Ljava/lang/String;I)Landroid/text/SpannableString;", new Object[]{this, priceStr, new Integer(priceTextSize)});
        } else if (!TextUtils.isEmpty(priceStr)) {
            // Example: "12" becomes "12.00" and "12.5" stays as it is before PriceUtil styles it
            // at the given size; null or empty gives an empty SpannableString.
            if (!priceStr.contains(".")) {
                priceStr += ".00";
            }
            return PriceUtil.processPrice(priceStr, priceTextSize);
        } else {
            return new SpannableString(priceStr == null ? "" : priceStr);
        }
    }


    /**
     * Called once per finished link, on the UI thread. Example: with 3 item links, the third call
     * reaches 3, clears the container background and, if this message has no updateCache entry,
     * posts one row re-bind and records it.
     */
    public void processResult(AtomicInteger atomicInteger, SparseArray<String> taobaoItems, LinearLayout container, final MessageVO messageVO) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("processResult.(Ljava/util/concurrent/atomic/AtomicInteger;Landroid/util/SparseArray;Landroid/widget/LinearLayout;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)V", new Object[]{this, atomicInteger, taobaoItems, container, messageVO});
            return;
        }
        if (atomicInteger.incrementAndGet() == taobaoItems.size()) {
            container.setBackgroundColor(Color.TRANSPARENT);
            // The entry is written right after posting, so any later completion for the same
            // message skips the refresh until the entry is evicted.
            if (null == updateCache.get(getCacheKey(messageVO))) {
                UIHandler.post(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    public void run() {
                        if ($ipChange != null && $ipChange instanceof IpChange) {
                            $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        List<MessageVO> messageVOList = messageFlow.getMessageVOList();
                        messageFlow.notifyItemRangeChanged(messageVOList.indexOf(messageVO), 1, null);
                    }
                });
                updateCache.put(getCacheKey(messageVO), true);
            }

        }
    }

    /**
     * 解析出文本和连接，保证连接能够完整的解析出来
     */
    public void parseContent(SpannableString msg, List<String> links, List<CharSequence> outResults) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("parseContent.(Landroid/text/SpannableString;Ljava/util/List;Ljava/util/List;)V", new Object[]{this, msg, links, outResults});
            return;
        }
        // currentPosition ends just past the last link; lastPosition is where the search for the
        // next link starts, so links must be given in the order they appear in msg.
        int currentPosition = 0;
        int lastPosition = 0;
        for (String link : links) {
            // Searching from lastPosition makes a link that occurs twice match its next occurrence
            // instead of the first one again.
            int linkStart = msg.toString().indexOf(link, lastPosition);
            currentPosition = linkStart + link.length();
            String[] textLinks = link.split("http");

            // The text between the previous link and this one is kept as a span-preserving
            // subSequence.
            if (lastPosition != linkStart) {
                CharSequence bottom = msg.subSequence(lastPosition, linkStart);
                outResults.add(bottom);
            }

            //文本中傻文本和连接联结出现，需要进行拆分
            if (textLinks.length > 1) {
                for (String textLink : textLinks) {
                    if (!TextUtils.isEmpty(textLink.trim())) {
                        outResults.add("http" + textLink);
                    }
                }
            } else {
                // A link with no "http" inside is kept as a subSequence of msg.
                CharSequence base = msg.subSequence(linkStart, currentPosition);
                outResults.add(base);
            }
            lastPosition = currentPosition;
        }

        if (currentPosition != msg.length()) {
            CharSequence topChar = msg.subSequence(currentPosition, msg.length());
            outResults.add(topChar);
        }
    }

    public void parseTaoBaoItems(List<CharSequence> splitResults, SparseArray<String> taobaoItems) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("parseTaoBaoItems.(Ljava/util/List;Landroid/util/SparseArray;)V", new Object[]{this, splitResults, taobaoItems});
            return;
        }
        int i = 0;
        for (CharSequence splitResult : splitResults) {
            if (!TextUtils.isEmpty(splitResult.toString().trim())) {
                if (TaobaoItemUrlMatch.getInstance().isTaobaoItemUrl(splitResult.toString(), Env.getApplication())) {
                    taobaoItems.put(i, splitResult.toString());
                }
                i++;
            }
        }
    }


    /**
     * 构建文本，或框架商品信息占位
     */
    public boolean generateViewPlaceholder(LinearLayout root, LinearLayout container, final List<CharSequence> splitResults, final SparseArray<String> taobaoItems, View.OnLongClickListener longClickListener, final MessageVO messageView, boolean isSelf) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("generateViewPlaceholder.(Landroid/widget/LinearLayout;Landroid/widget/LinearLayout;Ljava/util/List;Landroid/util/SparseArray;Landroid/view/View$OnLongClickListener;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Z)Z", new Object[]{this, root, container, splitResults, taobaoItems, longClickListener, messageView, new Boolean(isSelf)})).booleanValue();
        } else if (preRenderSingleGoodsView(root, container, splitResults, taobaoItems, longClickListener, messageView)) {
            return true;
        } else {
            // j counts only the children actually added, so container.getChildAt(j - 1) is always
            // the previous child.
            int j = 0;
            for (CharSequence splitResult : splitResults) {
                //三个视图：多图卡片、单图卡片、文本
                String tempContent = splitResult.toString().trim();
                if (TextUtils.isEmpty(tempContent)) {
                    continue;
                }
                View multiGoodsView;
                // Looks the trimmed segment up among the values of taobaoItems; a match gets a
                // goods card, anything else becomes a TextView.
                int index = taobaoItems.indexOfValue(tempContent);
                if (index != -1) {
                    Goods goods = getGoodsFromCache(tempContent);
                    multiGoodsView = renderPool.acquire(MULTI_ITEM_NAME, MessageViewRenderType.NONE);
                    if (multiGoodsView == null) {
                        multiGoodsView = LayoutInflater.from(Env.getApplication()).inflate(R.layout.si, container, false);
                    }
                    // Goods already known from the caches are bound at once; otherwise the image
                    // gets a placeholder foreground and the view with id aaa is shown until
                    // renderChildViews delivers data.
                    if (goods != null) {
                        renderMultiGoodsCard(multiGoodsView, goods);
                    } else {
                        TUrlImageView mPictureView = (TUrlImageView) multiGoodsView.findViewById(R.id.bds);
                        mPictureView.setPlaceHoldForeground(context.getResources().getDrawable(R.drawable.kj));
                        multiGoodsView.findViewById(R.id.aaa).setVisibility(View.VISIBLE);
                    }
                } else {
                    // Own and peer messages share the text colour and differ only in link colour;
                    // long text is ellipsized at the end.
                    multiGoodsView = new TextView(Env.getApplication());
                    if (isSelf) {
                        ((TextView) multiGoodsView).setTextColor(Env.getApplication().getResources().getColor(R.color.va));
                        ((TextView) multiGoodsView).setLinkTextColor(Env.getApplication().getResources().getColor(R.color.vc));
                    } else {
                        ((TextView) multiGoodsView).setTextColor(Env.getApplication().getResources().getColor(R.color.va));
                        ((TextView) multiGoodsView).setLinkTextColor(Env.getApplication().getResources().getColor(R.color.vd));
                    }
                    ((TextView) multiGoodsView).setTextSize(TypedValue.COMPLEX_UNIT_PX, Env.getApplication().getResources().getDimensionPixelSize(R.dimen.q2));
                    ((TextView) multiGoodsView).setText(splitResult);
                    ((TextView) multiGoodsView).setEllipsize(TextUtils.TruncateAt.END);
                }
                // Spacing rule: the first child has no top margin; 10 dp goes above a child when
                // it or the child before it is text, and 20 dp between two goods cards.
                if (j > 0) {
                    LinearLayout.LayoutParams linkParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (multiGoodsView instanceof TextView || container.getChildAt(j - 1) instanceof TextView) {
                        linkParams.topMargin = DensityUtil.dip2px(context, 10);
                    } else {
                        linkParams.topMargin = DensityUtil.dip2px(context, 20);
                    }
                    container.addView(multiGoodsView, linkParams);
                } else {
                    container.addView(multiGoodsView);
                }

                // The height is set on the params object the container already holds, so it
                // applies when the new child is first laid out.
                if (index != -1) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) multiGoodsView.getLayoutParams();
                    if (splitResults.size() == 1) {
                        linearParams.height = singleGoodsCardHeight;
                    } else {
                        linearParams.height = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.n9);
                    }
                }
                j++;
            }
            return false;
        }
    }

    /**
     * Looks the item id up in cache first and reports a hit synchronously through onSuccess; only
     * a miss calls goodsService.listGoods, whose answer comes through the same callback.
     */
    public void inflateGoodsItemView(String url, RequestCallback requestCallback) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("inflateGoodsItemView.(Ljava/lang/String;Lcom/taobao/message/kit/tools/callback/RequestCallback;)V", new Object[]{this, url, requestCallback});
        } else {
            String id = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url);
            if (null != cache.get(id)) {
                requestCallback.onSuccess(cache.get(id));
            } else {
                goodsService.listGoods(TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url), requestCallback);
            }
        }
    }

    /**
     * Looks up goods for a link from memory and then from the goods service's cache, without a
     * network request; an id that cannot be extracted returns null at once.
     */
    public Goods getGoodsFromCache(String itemLink) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Goods) $ipChange.ipc$dispatch("getGoodsFromCache.(Ljava/lang/String;)Lcom/taobao/message/datasdk/ext/model/Goods;", new Object[]{this, itemLink});
        } else {
            String id = TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(itemLink);
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            Goods goods = cache.get(id);
            if (goods == null) {
                goods = goodsService.listGoodsFromCache(id);
            }
            if (null != goods) {
                // A hit marks the link as loaded, so needReRequestGoodsInfo skips it afterwards.
                goodsRequestResult.put(itemLink, true);
            }
            return goods;
        }
    }

    /**
     * Both cache methods and getCacheKey cast originMessage to Message and key by its code, so a
     * MessageVO holding anything else throws ClassCastException.
     */
    public View getCachedGoodsView(MessageVO messageVO) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (View) $ipChange.ipc$dispatch("getCachedGoodsView.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Landroid/view/View;", new Object[]{this, messageVO});
        } else {
            Message message = (Message) messageVO.originMessage;
            return goodsViewCache.get(message.getCode());
        }
    }

    public void saveCachedGoodsView(MessageVO messageVO, View view) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("saveCachedGoodsView.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Landroid/view/View;)V", new Object[]{this, messageVO, view});
        } else {
            Message message = (Message) messageVO.originMessage;
            goodsViewCache.put(message.getCode(), view);
        }
    }

    public MsgCode getCacheKey(MessageVO messageVO) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (MsgCode) $ipChange.ipc$dispatch("getCacheKey.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/MsgCode;", new Object[]{this, messageVO});
        } else {
            Message message = (Message) messageVO.originMessage;
            return message.getCode();
        }
    }

    /**
     * Returns the goods already cached for the message, or rebuilds it from the goodsExt list in
     * the message's local ext.
     */
    public Goods getGoodsFromMessage(MessageVO messageVO) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (Goods) $ipChange.ipc$dispatch("getGoodsFromMessage.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)Lcom/taobao/message/datasdk/ext/model/Goods;", new Object[]{this, messageVO});
        } else {
            Message message = (Message) messageVO.originMessage;
            if (goodsInMsgCache.get(message.getCode()) != null) {
                return goodsInMsgCache.get(message.getCode());
            }
            if (message.getLocalExt() != null && message.getLocalExt().get("goodsExt") != null) {
                List<Map<String, String>> goodsList = NewMessageExtUtil.getGoodsExt(message.getLocalExt());
                if (goodsList != null) {
                    for (Map<String, String> goodsMap : goodsList) {
                        if (goodsMap != null) {
                            Goods goods = new Goods();
                            goods.id = goodsMap.get("goodsId");
                            goods.title = goodsMap.get("title");
                            goods.price = goodsMap.get("price");
                            goods.pic_url = goodsMap.get("picUrl");
                            goods.shopName = goodsMap.get("shopName");
                            goods.sellCount = goodsMap.get("sellCount");
                            // An entry counts only with id, title, picture, price and shop name
                            // all non-empty; sellCount is optional. Example: an entry without
                            // price makes the method return null at once, while goods cached from
                            // earlier entries in the list stay cached.
                            if (!TextUtils.isEmpty(goods.id) && !TextUtils.isEmpty(goods.title) &&
                                    !TextUtils.isEmpty(goods.pic_url) && !TextUtils.isEmpty(goods.price) && !TextUtils.isEmpty(goods.shopName)) {
                                // Only the first complete entry becomes the message's goods, but
                                // every complete entry is cached by its item id.
                                if (goodsInMsgCache.get(message.getCode()) == null) {
                                    goodsInMsgCache.put(message.getCode(), goods);
                                }
                                cache.put(goods.id, goods);
                            } else {
                                return null;
                            }
                        }
                    }
                }
            }
            return goodsInMsgCache.get(message.getCode());
        }
    }

    /**
     * Writes a loaded goods back into the message's goodsExt and, when anything changed, hands it
     * to the save-goods open point registered for this flow's identifier and datasourceType;
     * without such an open point nothing is written.
     */
    public void updateGoodsInfo(final MessageVO messageVO, Goods goods, String url) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateGoodsInfo.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;Lcom/taobao/message/datasdk/ext/model/Goods;Ljava/lang/String;)V", new Object[]{this, messageVO, goods, url});
            return;
        }
        Message message = (Message) messageVO.originMessage;
        String identify = ((MessageFlowComponent) messageFlow).getRuntimeContext().getIdentifier();
        String bizType = ((MessageFlowComponent) messageFlow).getRuntimeContext().getParam().getString("datasourceType");
        NewMessageSaveGoodsOpenPoint openPoint = GlobalContainer.getInstance().get(NewMessageSaveGoodsOpenPoint.class, identify, bizType);
        if (openPoint == null) {
            return;
        }
        // When goodsExt is missing, a new list is stored, and a missing local ext map is created.
        List<Map<String,String>> goodsList = NewMessageExtUtil.getGoodsExt(message.getLocalExt());
        if (goodsList == null) {
            goodsList = new ArrayList<>();
            message.setLocalExtValue("goodsExt", goodsList);
        }
        //现阶段ext只存一条
        Map<String, String> goodsMap = null;
        // Only one entry is kept: a list of exactly one map is updated in place; any other size,
        // such as an empty new list or two old entries, is cleared and replaced by one new map.
        if (goodsList.size() == 1) {
            goodsMap = goodsList.get(0);
        } else {
            goodsMap = new HashMap<>();
            goodsList.clear();
            goodsList.add(goodsMap);
        }

        boolean updated = false;
        // A field is copied only when the goods has a non-empty value that differs from the stored
        // one. Example: stored title "A" and goods title "B" stores "B" and sets updated; an empty
        // goods title keeps "A".
        if (!TextUtils.isEmpty(goods.id) && !TextUtils.equals(goods.id, goodsMap.get("goodsId"))) {
            goodsMap.put("goodsId", goods.id);
            updated = true;
        }
        if (!TextUtils.isEmpty(goods.title) && !TextUtils.equals(goods.title, goodsMap.get("title"))) {
            goodsMap.put("title", goods.title);
            updated = true;
        }
        if (!TextUtils.isEmpty(goods.pic_url) && !TextUtils.equals(goods.pic_url, goodsMap.get("picUrl"))) {
            goodsMap.put("picUrl", goods.pic_url);
            updated = true;
        }
        if (!TextUtils.isEmpty(goods.price) && !TextUtils.equals(goods.price, goodsMap.get("price"))) {
            goodsMap.put("price", goods.price);
            updated = true;
        }
        if (!TextUtils.isEmpty(goods.sellCount) && !TextUtils.equals(goods.sellCount, goodsMap.get("sellCount"))) {
            goodsMap.put("sellCount", goods.sellCount);
            updated = true;
        }
        if (!TextUtils.isEmpty(goods.shopName) && !TextUtils.equals(goods.shopName, goodsMap.get("shopName"))) {
            goodsMap.put("shopName", goods.shopName);
            updated = true;
        }

        // When nothing changed the open point is not called.
        if (updated) {
            openPoint.updateMessageGoodsInfo(message, Arrays.asList(goods), Arrays.asList(url));
        }
    }

    public void openPage(String url) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("openPage.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        PageHandler pageHandler = GlobalContainer.getInstance().get(PageHandler.class);
        // Opens the URL through the registered PageHandler, or through Nav from the stored context
        // when none is registered.
        if (null == pageHandler) {
            Nav.from(context).toUri(url);
        } else {
            pageHandler.open(new PageInfo(Uri.parse(url), null), null);
        }
    }

}
